package com.belvodex.hmp_tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库管理: one open helper per database name. Its users create their own tables.
 */
public class DBManager {

	private static final Map<String, DBManager> managers = new HashMap<String, DBManager>();

	private final SQLiteOpenHelper helper;

	private DBManager(Context context, int version, String dbName) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * The manager of database dbName, in the folder path, or in the app's database folder when
	 * path is empty.
	 */
	public static synchronized DBManager getInstance(Context context, int version, String dbName, String path) {
		String name = path == null || path.length() == 0 ? dbName : new File(path, dbName).getPath();
		DBManager manager = managers.get(name);
		if (manager == null) {
			manager = new DBManager(context, version, name);
			managers.put(name, manager);
		}
		return manager;
	}

	/**
	 * The database, readable and writable. It stays open; callers close only their cursors.
	 */
	public SQLiteDatabase openDatabase() {
		return helper.getWritableDatabase();
	}
}
