package com.belvodex.hmp_001.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomAdapter over the sales operation tabs, with titles[i] as the title of page i. The pages
 * are the same fragment instances as given.
 */
public class SalesOperationFragmentAdapter extends CustomAdapter {
	private String[] titles;

	public SalesOperationFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm, new ArrayList<Fragment>(fragments));
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
