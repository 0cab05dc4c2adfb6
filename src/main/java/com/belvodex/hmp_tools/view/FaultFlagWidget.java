/*
 * Renders an attachment bit mask as an icon and a label. setFlagType tests the bits 1, 2, 4 and 8
 * in that order, joins the names of the set ones with spaces, and falls back to the none text when
 * no bit matches. A zero mask also greys the text and dims the icon to 40% alpha.
 */
package com.belvodex.hmp_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;

/**
 * 附件标记: shows which kinds of attachment a record has. The flag type adds up the kinds present
 * (1 text, 2 picture, 4 voice, 8 video); 0 means none.
 */
public class FaultFlagWidget extends LinearLayout {

	/**
	 * KINDS and KIND_NAMES are parallel: index i of one pairs with index i of the other.
	 */
	private static final int[] KINDS = { 1, 2, 4, 8 };
	private static final int[] KIND_NAMES = { R.string.hmp_tools_flag_text, R.string.hmp_tools_flag_picture,
			R.string.hmp_tools_flag_voice, R.string.hmp_tools_flag_video };

	private final ImageView iconView;
	private final TextView textView;
	private int flagType;

	public FaultFlagWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(context);
		iconView.setImageResource(android.R.drawable.ic_menu_upload);
		addView(iconView);
		textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(textView);
		// Starts every new widget in the none state.
		setFlagType(0);
	}

	public void setFlagType(int flagType) {
		this.flagType = flagType;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < KINDS.length; i++) {
			// Bits above 8 are ignored; 5 (1 + 4) yields the text name, a space, then the voice
			// name.
			if ((flagType & KINDS[i]) != 0) {
				sb.append(sb.length() > 0 ? " " : "").append(getContext().getString(KIND_NAMES[i]));
			}
		}
		textView.setText(sb.length() > 0 ? sb.toString() : getContext().getString(R.string.hmp_tools_flag_none));
		textView.setTextColor(getResources().getColor(flagType == 0 ? R.color.hmp_tools_gray : R.color.hmp_tools_title_bg));
		iconView.setAlpha(flagType == 0 ? 0.4f : 1f);
	}

	public int getFlagType() {
		return flagType;
	}
}
