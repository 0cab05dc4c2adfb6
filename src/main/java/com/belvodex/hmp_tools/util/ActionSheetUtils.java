/*
 * Finds the FragmentActivity behind a context and shows an action sheet with a cancel button and
 * one call button; choosing the call button opens the dialer with the number.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.view.ActionSheet;

/**
 * 操作菜单工具.
 */
public class ActionSheetUtils {

	/**
	 * An action sheet offering to call the number; choosing it opens the dialer with the number.
	 * The context must be, or wrap, a FragmentActivity.
	 */
	public static void showActionSheet(Context context, final String phone) {
		// Unwraps one base context per step until it reaches a FragmentActivity or a context that
		// is not a wrapper.
		while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		// If no FragmentActivity was found, this cast throws ClassCastException.
		final FragmentActivity activity = (FragmentActivity) context;
		ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
				.setCancelButtonTitle(activity.getString(R.string.hmp_tools_cancel))
				.setOtherButtonTitles(activity.getString(R.string.hmp_tools_call) + phone)
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// The index is not checked because the sheet has only one other button;
						// ACTION_DIAL only fills in the number, so the user still places the call.
						activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}

					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}
				}).show();
	}
}
