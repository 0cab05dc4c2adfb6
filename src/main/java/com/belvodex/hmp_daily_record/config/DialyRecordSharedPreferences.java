package com.belvodex.hmp_daily_record.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手写日志设置: the daily-record settings, kept in the "DialyRecord" preferences.
 */
public class DialyRecordSharedPreferences {

	private SharedPreferences preferences;

	private DialyRecordSharedPreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("DialyRecord", Context.MODE_PRIVATE);
	}

	/**
	 * A light wrapper over the preferences file, so each call may make a new one.
	 */
	public static DialyRecordSharedPreferences getInstance(Context context) {
		return new DialyRecordSharedPreferences(context);
	}

	/**
	 * The value saved under key, or defValue when none is saved.
	 */
	public String getDialyRecordSharedPreferences(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setDialyRecordSharedPreferences(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
