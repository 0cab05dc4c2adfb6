/*
 * Keeps one shared helper for the "user" database and makes sure its four tables exist. The first
 * getInstance call runs the constructor. The constructor stores the DBManager in a static field
 * and then calls createTable, which reads that field, so this order is required. Later calls
 * ignore their context argument and return the same helper. getSQLiteTemplate and getDbManager
 * both work over that single manager.
 */
package com.belvodex.hmp_001.util;

import android.content.Context;

import com.belvodex.hmp_tools.db.DBManager;
import com.belvodex.hmp_tools.db.DataBaseConfig;
import com.belvodex.hmp_tools.db.SQLiteTemplate;

public class DBSQLHelper {
	
	private final String TAG=this.getClass().getSimpleName();
	
	private static DBManager dbManager=null;
	private static DBSQLHelper dbSqlHelper=null;
	//订单车型配置信息表
	public static final String ORDER_PRODUCT="OrderProduct";
	//订单车型配置子表
	public static final String VEHICLE_CONFIG="VehicleConfig";

	//收藏新产品表
	public static final String COLLECT_PRODUCT = "CollectProduct";
	//历史新产品表
	public static final String HISTORY_PRODUCT = "HistoryProduct";
	
	/**
	 * Order product rows require equipmentid and Mantr. The table has no primary key, so duplicate
	 * rows are allowed.
	 */
	public static String creatOrderProduct="Create Table IF NOT EXISTS["+ORDER_PRODUCT+"] " +
			"(equipmentid text not null," +
			"Mantr text not null," +
			"ProductCount text," +
			"ProductPrice text," +
			"Freight text," +
			"specialText text," +
			"specialPrice text," +
			"VehicleAppendix text," +
			"flag text," +
			"ItemNumber text)";
	
	/**
	 * Vehicle config rows use the same two required columns as the order product table.
	 */
	public static String creatVehicleConfig="Create Table IF NOT EXISTS["+VEHICLE_CONFIG+"] " +
			"(equipmentid text not null," +
			"Mantr text not null," +
			"ConfigID text," +
			"ConfigText text," +
			"ConfigValue text," +
			"ValueText text,"+
			"ItemNumber text,"+
			"isNotStandard text)";

	//新产品收藏主表
	public static String creatCollectProduct="Create Table IF NOT EXISTS["+COLLECT_PRODUCT+"] " +
			"(id INTEGER PRIMARY KEY, " +
			"matnr text unique not null, " +
			"productimg text, " +
			"productname text)";
	//新产品历史主表
	public static String creatHistoryProduct="Create Table IF NOT EXISTS["+HISTORY_PRODUCT+"] " +
			"(id INTEGER PRIMARY KEY, " +
			"matnr text unique not null, " +
			"productimg text, " +
			"productname text)";

	
	static private void createTable(){
		// Tables are created in declaration order through one template over the shared manager.
		SQLiteTemplate st = SQLiteTemplate.getInstance(dbManager,false);
		// IF NOT EXISTS makes repeated runs harmless, but it leaves an existing table unchanged,
		// so columns added here later will not appear in a database that already exists.
		st.execSQL(creatOrderProduct);
		st.execSQL(creatVehicleConfig);
		st.execSQL(creatCollectProduct);
		st.execSQL(creatHistoryProduct);
	}
	
	private DBSQLHelper(Context context){
        // Opens the database named "user" at DataBaseConfig.Version. Only the first caller's
        // context reaches this line.
        dbManager= DBManager.getInstance(context, DataBaseConfig.Version, "user", "");
        createTable();
	}
	
	public static DBSQLHelper getInstance(Context context){
		// The context is used only when the helper is first created.
		if(dbSqlHelper==null)
			dbSqlHelper=new DBSQLHelper(context);
		return dbSqlHelper;
	}

	 public DBManager getDbManager() {
		 return dbManager;
	 }

	public SQLiteTemplate getSQLiteTemplate() {
		return SQLiteTemplate.getInstance(dbManager,false);
	}
	
}
