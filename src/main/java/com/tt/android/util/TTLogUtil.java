package com.tt.android.util;

import android.util.Log;

/**
 * 日志工具: info lines under one tag.
 */
public class TTLogUtil {

	private static final String TAG = "TTLog";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
