/*
 * Builds a bottom action sheet in code. Builder.show packs the cancel title, the button titles and
 * the outside-touch flag into the fragment's arguments, sets the listener on the new instance, and
 * adds the fragment through a transaction. onCreateDialog reads those arguments back and lays out
 * one button per title, then a cancel button, full width at the bottom of a transparent window. A
 * title button clears isCancel before dismissing, so the listener's onDismiss can tell a choice
 * from a cancel. The cancel button, back and an outside touch all leave isCancel true.
 */
package com.belvodex.hmp_tools.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部操作菜单: buttons slid up from the bottom of the screen, one per title, and a cancel button
 * under them. A button click reports its index (in title order) and closes the sheet.
 */
public class ActionSheet extends DialogFragment {

	private static final String ARG_CANCEL = "cancel";
	private static final String ARG_OTHERS = "others";
	private static final String ARG_OUTSIDE = "outside";

	private ActionSheetListener mListener;
	/**
	 * Stays true unless a title button was clicked, and is passed to the listener when the dialog
	 * goes away.
	 */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// A screen embedded in an ActivityGroup shows dialogs through its parent's window.
		Dialog dialog = new Dialog(getActivity().getParent() != null ? getActivity().getParent() : getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		int gap = dp(8);
		panel.setPadding(gap, gap, gap, gap);
		String[] titles = args.getStringArray(ARG_OTHERS);
		// A null title array gives a sheet with only the cancel button.
		for (int i = 0; titles != null && i < titles.length; i++) {
			// The first button gets no top margin and each later one a 1 px gap, so the white
			// buttons show thin lines between them; titles {"A","B"} report indices 0 and 1.
			panel.addView(button(titles[i], Color.rgb(0x00, 0x7A, 0xFF), clickOf(i)), itemParams(i == 0 ? 0 : 1));
		}
		// The cancel button sits 8 dp below the last title button and only dismisses, so isCancel
		// stays true.
		panel.addView(button(args.getString(ARG_CANCEL), Color.RED, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		}), itemParams(gap));
		dialog.setContentView(panel);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// False unless the Builder was told otherwise, since its field starts false.
		dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_OUTSIDE));
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs for every way the dialog closes, so the listener hears each dismissal, chosen or
		// cancelled.
		super.onDismiss(dialog);
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	private View.OnClickListener clickOf(final int index) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must come before the dismiss so onDismiss reports a choice and not a cancel.
				isCancel = false;
				if (mListener != null) {
					// The listener gets the click before it gets the dismiss callback.
					mListener.onOtherButtonClick(ActionSheet.this, index);
				}
				dismissAllowingStateLoss();
			}
		};
	}

	private TextView button(String text, int color, View.OnClickListener listener) {
		TextView button = new TextView(getActivity());
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(Color.WHITE);
		button.setMinHeight(dp(48));
		button.setOnClickListener(listener);
		return button;
	}

	private LinearLayout.LayoutParams itemParams(int topMargin) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = topMargin;
		return params;
	}

	private int dp(int value) {
		// Converts dp to pixels by the display density and truncates; 8 dp at density 2 gives 16
		// px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public static class Builder {
		private final FragmentManager fragmentManager;
		private String cancelButtonTitle;
		private String[] otherButtonTitles;
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		private Builder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet();
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL, cancelButtonTitle);
			args.putStringArray(ARG_OTHERS, otherButtonTitles);
			args.putBoolean(ARG_OUTSIDE, cancelableOnTouchOutside);
			sheet.setArguments(args);
			sheet.mListener = listener;
			// commitAllowingStateLoss lets show run after the host has saved its state, but the
			// added sheet may then be lost on restore.
			fragmentManager.beginTransaction().add(sheet, "actionSheet").commitAllowingStateLoss();
			return sheet;
		}
	}

	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
