package com.belvodex.hmp_001.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager over the given tab fragments (CustomAdapter under the name its screens use).
 */
public class TasksFragmentAdapter extends CustomAdapter {

	public TasksFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
