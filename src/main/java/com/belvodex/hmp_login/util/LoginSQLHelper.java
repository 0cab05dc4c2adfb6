package com.belvodex.hmp_login.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvodex.hmp_tools.entity.UserInfo;
import com.google.gson.Gson;

/**
 * The sign-in module's local database: the signed-in user (with the menu list), kept as the JSON
 * the server sent.
 */
public class LoginSQLHelper extends SQLiteOpenHelper {

	private static LoginSQLHelper instance;

	private LoginSQLHelper(Context context) {
		super(context.getApplicationContext(), "hmp_login.db", null, 1);
	}

	public static synchronized LoginSQLHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LoginSQLHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE login_user (UserName TEXT PRIMARY KEY, UserInfo TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Saves the signed-in user; it replaces the user signed in before.
	 */
	public void saveUserInfo(UserInfo userInfo) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("UserName", userInfo.get_user().getUserName());
		values.put("UserInfo", new Gson().toJson(userInfo));
		db.beginTransaction();
		try {
			db.delete("login_user", null, null);
			db.insert("login_user", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The signed-in user, or null when nobody has signed in.
	 */
	public UserInfo getUserInfoList() {
		Cursor cursor = getReadableDatabase().query("login_user", new String[] { "UserInfo" }, null, null, null,
				null, null);
		try {
			return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), UserInfo.class) : null;
		} finally {
			cursor.close();
		}
	}
}
