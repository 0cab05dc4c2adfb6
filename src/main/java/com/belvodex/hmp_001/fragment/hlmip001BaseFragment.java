/*
 * Declares an empty abstract subclass of the tools module's BaseFragment.
 */
package com.belvodex.hmp_001.fragment;

public abstract class hlmip001BaseFragment extends com.belvodex.hmp_tools.fragment.BaseFragment {

}
