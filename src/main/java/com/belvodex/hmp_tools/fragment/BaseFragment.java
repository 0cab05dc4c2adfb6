package com.belvodex.hmp_tools.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 基础Fragment: subclasses inflate rootView in onCreateView and call initVariable and
 * initContentView themselves.
 */
public abstract class BaseFragment extends Fragment {

	protected View rootView;

	public abstract void initVariable();

	public abstract void initContentView();
}
