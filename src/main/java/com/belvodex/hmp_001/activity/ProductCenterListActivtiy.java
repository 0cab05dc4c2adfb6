/*
 * Top-level series browser: LazyListFragment fetches the root series list through getData and
 * shows it with ProductcenterListAdapter. onItemClick opens ProductCenterSubListActivtiy with the
 * tapped series' ID.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.ProductcenterListAdapter;
import com.belvodex.hmp_001.service.impl.NewProductCenterService;
import com.belvodex.hmp_001.vo.newproductcenter.Series;
import com.belvodex.hmp_tools.activity.HlmipBaseActivity;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import java.util.List;

public class ProductCenterListActivtiy extends HlmipBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_center_list);
		getSupportActionBar().hide();
		initVariable();
		initContentView();
	}

	/**
	 * Left empty because this screen reads nothing from its intent.
	 */
	@Override
	public void initVariable() {

	}

	@Override
	public void initContentView() {
		LazyListFragment lazyListFragment = new LazyListFragment((new LazyListFragment.ICallBack(){
			@Override
			public Object getData() {
				return new NewProductCenterService(ProductCenterListActivtiy.this).getRootSeriesList();
			}

			@Override
			public LazyListFragment.LazyListAdapter initAdapter(List result) {
				return new ProductcenterListAdapter(ProductCenterListActivtiy.this, result);
			}
			
			@Override
			public void onItemClick(List data, int position) {
				Intent intent=new Intent();
				intent.setClass(ProductCenterListActivtiy.this, ProductCenterSubListActivtiy.class);
				// seriesID is the only extra handed to the sub-list screen.
				intent.putExtra("seriesID", ((Series)data.get(position)).getSeriesID());
				startActivity(intent);
			
			}
		}),true);
		// The fragment is placed into R.id.container, where the callbacks above drive loading and
		// item clicks.
		getSupportFragmentManager().beginTransaction().add(R.id.container, lazyListFragment).commit();
	}
}
