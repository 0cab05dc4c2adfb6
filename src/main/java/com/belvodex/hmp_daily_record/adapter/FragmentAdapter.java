/*
 * Serves a view pager from a fixed fragment list: position n returns the list's n-th fragment, and
 * the page count is the list size.
 */
package com.belvodex.hmp_daily_record.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面适配器: one pager page per fragment of the list.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Kept as given, not copied.
	 */
	private List<Fragment> fragments;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
