package com.belvodex.hmp_001.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager over a customer's pages (profile, history): CustomAdapter under the name its screen uses.
 */
public class CustomerInfoAdapter extends CustomAdapter {

	public CustomerInfoAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
