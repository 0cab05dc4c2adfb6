package com.belvodex.hmp_tools.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQL helper over a DBManager's database. Errors are thrown to the caller.
 */
public class SQLiteTemplate {

	private final DBManager manager;
	/** Run each statement in its own transaction. */
	private final boolean isTransaction;

	private SQLiteTemplate(DBManager manager, boolean isTransaction) {
		this.manager = manager;
		this.isTransaction = isTransaction;
	}

	public static SQLiteTemplate getInstance(DBManager manager, boolean isTransaction) {
		return new SQLiteTemplate(manager, isTransaction);
	}

	public void execSQL(String sql) {
		SQLiteDatabase db = manager.openDatabase();
		if (!isTransaction) {
			db.execSQL(sql);
			return;
		}
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Number of rows of the table, or of those matching selection (a WHERE clause without the
	 * word WHERE) when it is not null.
	 */
	public Integer getCount(String table, String selection) {
		return Integer.valueOf((int) DatabaseUtils.queryNumEntries(manager.openDatabase(), table, selection));
	}
}
