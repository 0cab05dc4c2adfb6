/*
 * Shows a message as a short toast on the given context.
 */
package com.tt.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具.
 */
public class TTDialogUtil {

	public static void showMyToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
