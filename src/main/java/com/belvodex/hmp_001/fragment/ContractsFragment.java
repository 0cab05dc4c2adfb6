/*
 * Builds the contracts page once in onCreate. It inflates R.layout.contracts, finds the
 * contractsList ListView, and sets a ContractInfoAdapter over a new, empty customer list.
 * onCreateView then hands back that same view each time.
 */
package com.belvodex.hmp_001.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.ContractInfoAdapter;
import com.belvodex.hmp_001.util.Log;
import com.belvodex.hmp_001.vo.custom.AbsCustom;

import java.util.ArrayList;

public class ContractsFragment extends BaseFragment {
	private View mView;
	private ListView contractInfo;
	private AbsCustom absCustomer;
	private ArrayList<AbsCustom> absCustomerList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	protected void init() {
		Log.e("start contract", "%%%%%%%%%%%%");
		LayoutInflater li = getActivity().getLayoutInflater();
		// Runs in onCreate, so the activity must already exist. The view pager is passed only for
		// layout parameters, because attachToRoot is false.
		mView = li.inflate(R.layout.contracts, (ViewGroup) getActivity().findViewById(R.id.custmoerManagerViewPager), false);
		contractInfo = (ListView) mView.findViewById(R.id.contractsList);
		
		absCustomer = new AbsCustom() {
			
		};
		absCustomerList = new ArrayList<AbsCustom>();
		
		// The adapter starts on an empty list, so the page shows no rows.
		contractInfo.setAdapter(new ContractInfoAdapter(absCustomerList,getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same view is returned every time. A view that still has a parent cannot be added
		// again, so it is removed from any earlier parent first.
		ViewGroup viewGroup = (ViewGroup) mView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(mView);
		}
		return mView;
	}

	
}
