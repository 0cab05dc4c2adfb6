/*
 * Shows one equal-width tab per page of a ViewPager and keeps the tab marks in step with the pager
 * in both directions. setViewPager builds the tabs from the adapter's titles and hooks each tab's
 * click to setCurrentItem. It also registers a page listener that calls select, and select
 * recolours every tab by comparing its index with the page shown. The pager needs its adapter
 * before setViewPager is called, because the tabs are built once from it and are not rebuilt when
 * the adapter's count changes.
 */
package com.belvodex.hmp_tools.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;

/**
 * 页签: one tab per page of a ViewPager, titled by the adapter's page titles. Tapping a tab shows
 * its page, and the page shown marks its tab.
 */
public class TabPageIndicator extends HorizontalScrollView {

	/**
	 * Holds only the tab TextViews, so select can cast each child to TextView and use its index as
	 * the page position.
	 */
	private final LinearLayout tabLayout;
	/**
	 * Kept in a field so the tab click listeners can reach the pager that was set.
	 */
	private ViewPager viewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With fill-viewport on, the tab row is stretched to at least the indicator's width, which
		// lets the weighted tabs share that width.
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Clears tabs from an earlier call, so the count always matches the current adapter.
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// 12dp converted to pixels for the current screen, e.g. 24 px at density 2.0; used on all
		// four sides of each tab.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			// The loop counter is copied to a final local so each click listener keeps its own
			// page index.
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			// A page without a title still gets a tab, with empty text.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives every tab the same share of the row: with four tabs each
			// gets a quarter.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the tab of the page already shown, because the listener only fires on later page
		// changes.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		// A position outside 0..count-1 leaves every tab unmarked.
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			// The selected tab takes the title colour and every other tab the gray one.
			tab.setTextColor(getResources().getColor(i == position ? R.color.hmp_tools_title_bg : R.color.hmp_tools_gray));
		}
	}
}
