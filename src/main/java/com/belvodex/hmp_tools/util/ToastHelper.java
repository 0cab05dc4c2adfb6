/*
 * Shows the given message as a short toast on the given context.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具.
 */
public class ToastHelper {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
