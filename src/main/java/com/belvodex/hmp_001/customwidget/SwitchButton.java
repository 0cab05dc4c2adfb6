/*
 * Draws a two-state switch whose state lives in checked. performClick flips the state, redraws and
 * calls the listener; setChecked only stores the state and redraws. onDraw takes the track colour
 * and the thumb side from checked.
 */
package com.belvodex.hmp_001.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap toggles it and tells the
 * listener; setChecked changes the state without telling the listener.
 */
public class SwitchButton extends View {

	public interface OnCheckedChangeListener {
		void checkedChange(boolean isChecked);
	}

	private boolean checked;
	private OnCheckedChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so that taps reach performClick.
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.checkedChange(checked);
		}
		// The listener has already seen the new state; super then runs any OnClickListener.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50 by 28 dp unless the parent fixes the size; for example, at density 2 that is
		// 100 by 56 pixels.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(checked ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xCC, 0xCC, 0xCC));
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		// The thumb radius is r minus 2 pixels, leaving a rim of track; its centre is at r when
		// off and at w - r when on.
		canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
	}
}
