package com.belvodex.hmp_001.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomAdapter for callers that hold their pages in a List. The pages are the same fragment
 * instances, in the same order.
 */
public class BasePagerAdapter extends CustomAdapter {

	public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, new ArrayList<Fragment>(fragments));
	}
}
