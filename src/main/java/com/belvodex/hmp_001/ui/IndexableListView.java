/*
 * Draws the adapter's section labels in a strip barWidth wide on the right, giving each an equal
 * share of the content height. A touch that starts in that strip becomes a setSelection jump to
 * the section under the finger. getSections gates all of this: with the bar off, a
 * non-SectionIndexer adapter, or no sections, drawing and touch fall through to ListView.
 * onInterceptTouchEvent claims a down in the strip so child rows do not take it. onTouchEvent
 * records in indexTouched that the gesture began there and follows moves until up or cancel.
 */
package com.belvodex.hmp_001.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with an index bar (the adapter's sections, e.g. A-Z) down its right edge. Touching a
 * letter jumps to that section. setFastScrollEnabled(true) shows the bar; the adapter must be a
 * SectionIndexer.
 */
public class IndexableListView extends ListView {
	private boolean indexEnabled;
	private boolean indexTouched;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barWidth;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp; at density 3.0 the strip is 60 px wide.
		barWidth = 20 * getResources().getDisplayMetrics().density;
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// scaledDensity makes the label size follow the user's font scale setting as well as
		// screen density.
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// Does not call super, so ListView's own fast scroller is untouched and the flag only
		// switches this bar on and off.
		indexEnabled = enabled;
		invalidate();
	}

	private Object[] getSections() {
		ListAdapter adapter = getAdapter();
		if (!indexEnabled || !(adapter instanceof SectionIndexer)) {
			return null;
		}
		Object[] sections = ((SectionIndexer) adapter).getSections();
		return sections == null || sections.length == 0 ? null : sections;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (sections == null) {
			return;
		}
		// Each label gets an equal slot: 26 sections over 520 px of content height give 20 px
		// each.
		float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) sections.length;
		for (int i = 0; i < sections.length; i++) {
			// x is the middle of the strip. The baseline sits at slot top plus (h + textSize) / 2.
			// With h = 20 and text size 22, label 2 has its baseline at top padding + 40 + 21.
			canvas.drawText(String.valueOf(sections[i]), getWidth() - barWidth / 2,
					getPaddingTop() + h * i + (h + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getSections() != null && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth() - barWidth) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = getSections();
		if (sections == null) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Only the down decides whether the gesture belongs to the bar; later moves that leave
			// the strip keep jumping between sections.
			indexTouched = ev.getX() > getWidth() - barWidth;
		}
		if (!indexTouched) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			indexTouched = false;
			return true;
		}
		float h = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) sections.length;
		// With h = 20 and y 75 px below the top padding, the section is 3. Touches above or below
		// the bar clamp to the first or last section.
		int section = (int) ((ev.getY() - getPaddingTop()) / h);
		section = Math.max(0, Math.min(sections.length - 1, section));
		setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
		return true;
	}
}
