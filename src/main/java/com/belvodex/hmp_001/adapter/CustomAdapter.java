/*
 * Supplies a ViewPager with fragments taken in order from a list, and FragmentPagerAdapter keeps
 * each created fragment in the FragmentManager.
 */
package com.belvodex.hmp_001.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * FragmentPagerAdapter版的Fragment状态保持
 */
public class CustomAdapter extends FragmentPagerAdapter {
	public ArrayList<Fragment> al_fgm1;
	/**
	 * This constructor leaves al_fgm1 null; it must be assigned before getItem or getCount runs.
	 */
	public CustomAdapter(FragmentManager fm) {
		super(fm);
	}
	public CustomAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		al_fgm1 = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return al_fgm1.get(position);
	}

	@Override
	public int getCount() {
		return al_fgm1.size();
	}


}
