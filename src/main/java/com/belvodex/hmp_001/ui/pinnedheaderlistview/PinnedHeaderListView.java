package com.belvodex.hmp_001.ui.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter that keeps the header of the top section drawn at the
 * top of the list while its rows scroll by; the next header pushes it up.
 */
public class PinnedHeaderListView extends ListView {
	private View pinnedHeader;
	private int pinnedSection = -1;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof SectionedBaseAdapter) || getAdapter().getCount() == 0 || getChildCount() == 0) {
			return;
		}
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		View firstChild = getChildAt(0);
		// The first row's own header is already in place when it is at the top.
		if (adapter.isSectionHeader(first) && firstChild.getTop() >= 0) {
			return;
		}
		int section = adapter.getSectionForPosition(first);
		if (section != pinnedSection || pinnedHeader == null) {
			pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, this);
			pinnedSection = section;
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		pinnedHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
		int offset = 0;
		// The header of the next section pushes the pinned one up as it reaches it.
		for (int i = 1; i < getChildCount(); i++) {
			if (adapter.isSectionHeader(first + i)) {
				offset = Math.min(0, getChildAt(i).getTop() - pinnedHeader.getMeasuredHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}
}
