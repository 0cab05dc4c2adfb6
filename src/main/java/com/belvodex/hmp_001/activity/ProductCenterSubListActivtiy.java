/*
 * Shows the products of one series in a lazily loading list fragment and opens the result list for
 * the series tapped. The series ID comes from the intent that started this screen, and the
 * fragment's callback uses it to fetch the list.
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

public class ProductCenterSubListActivtiy extends HlmipBaseActivity {
	private String	seriesID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_center_sub_list);

		initVariable();
		initContentView();
	}

	@Override
	public void initVariable() {
		// The starting intent must carry extras with "seriesID". Without any extras, getExtras()
		// returns null and this line throws.
		seriesID = getIntent().getExtras().getString("seriesID");
	}

	@Override
	public void initContentView() {
		LazyListFragment lazyListFragment = new LazyListFragment(new LazyListFragment.ICallBack() {

			@Override
			public Object getData() {
				// Runs whenever the fragment asks for data, and builds a new service bound to this
				// activity with the seriesID read in initVariable.
				return new NewProductCenterService(ProductCenterSubListActivtiy.this).getSeriesList(seriesID);
			}

			@Override
			public LazyListFragment.LazyListAdapter initAdapter(List resultList) {
				return new ProductcenterListAdapter(ProductCenterSubListActivtiy.this, resultList);
			}

			@Override
			public void onItemClick(List data, int position) {
				Intent intent = new Intent();
				intent.setClass(ProductCenterSubListActivtiy.this, ProductCenterLastListActivtiy.class);
				// taskFlag 0 plus a seriesID selects the series path in the result list. The
				// search screen uses 1 with a search entity.
				intent.putExtra("taskFlag", 0);
				// Every item in the fragment's list must be a Series, or this cast fails.
				intent.putExtra("seriesID", ((Series) data.get(position)).getSeriesID());
				startActivity(intent);
			}
		}, true);

		getSupportFragmentManager().beginTransaction().add(R.id.container, lazyListFragment).commit();
	}
}
