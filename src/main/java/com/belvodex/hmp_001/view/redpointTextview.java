/*
 * Text view that hides itself whenever its text is null or empty and shows itself otherwise, so
 * setting text alone decides whether it appears.
 */
package com.belvodex.hmp_001.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

public class redpointTextview extends TextView {

	public redpointTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public redpointTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public redpointTextview(Context context) {
		super(context);
	}

	@Override
	public void setText(final CharSequence text, final BufferType type) {
		super.setText(text, type);
		// The null check comes first because calling toString on a null text would throw.
		if (text == null || TTStringUtil.isNullorEmpty(text.toString())) {
			setVisibility(View.GONE);
			TTLogUtil.i("GONE");
		} else {
			setVisibility(View.VISIBLE);
			TTLogUtil.i("VISIBLE" + text.toString());
		}
	}
}
