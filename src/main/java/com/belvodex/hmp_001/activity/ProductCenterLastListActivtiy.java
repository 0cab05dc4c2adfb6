/*
 * Lists products either for one series or for a search, as chosen by the taskFlag extra.
 * LazyListFragment calls getData to load a BaseInputEntity of ProductListItem and builds its
 * adapter through initAdapter. Taps are reported through onItemClick, which opens
 * ProductCenterDetailActivtiy with the extras that screen reads.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.ProductcenterLastListAdapter;
import com.belvodex.hmp_001.service.impl.NewProductCenterService;
import com.belvodex.hmp_001.vo.newproductcenter.ProdcutCenterSearchEntitry;
import com.belvodex.hmp_001.vo.newproductcenter.ProductListItem;
import com.belvodex.hmp_tools.activity.HlmipBaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import java.util.List;

public class ProductCenterLastListActivtiy extends HlmipBaseActivity {

	public static final int NORMAL_TASK=0;
	public static final int SEARCH_TASK=1;

	/**
	 * NORMAL_TASK loads by seriesID and SEARCH_TASK uses searchEnitry; any other value makes
	 * getData return null.
	 */
	private int taskFlag=NORMAL_TASK;
	private String seriesID;
	private ProdcutCenterSearchEntitry searchEnitry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_center_last_list);
		initVariable();
		initContentView();
	}

	@Override
	public void initVariable() {
		// getInt returns 0, which is NORMAL_TASK, when the extra is absent, but the intent must
		// carry an extras bundle.
		taskFlag=getIntent().getExtras().getInt("taskFlag");
		seriesID=getIntent().getExtras().getString("seriesID");
		// Read only in SEARCH_TASK mode, so it may be absent in normal mode.
		searchEnitry=(ProdcutCenterSearchEntitry) getIntent().getExtras().getSerializable("searchEntitry");
	}

	@Override
	public void initContentView() {
		LazyListFragment lazyListFragment = new LazyListFragment((new LazyListFragment.ICallBack(){
			@Override
			public Object getData() {
				BaseInputEntity<List<ProductListItem>> result=null;
				switch(taskFlag){
					case NORMAL_TASK:
						result=new NewProductCenterService(ProductCenterLastListActivtiy.this).getProductList(seriesID);
						break;
					case SEARCH_TASK:
						result=new NewProductCenterService(ProductCenterLastListActivtiy.this).searchProductList(searchEnitry);
						break;
				}
				
				return result;
			}

			@Override
			public LazyListFragment.LazyListAdapter initAdapter(List result) {
				return new ProductcenterLastListAdapter(ProductCenterLastListActivtiy.this, result);
			}
			
			@Override
			public void onItemClick(List data, int position) {
				Intent intent=new Intent();
				// The keys productID and productPic must match those read in
				// ProductCenterDetailActivtiy.initVariable.
				intent.putExtra("productID", ((ProductListItem)data.get(position)).getProductID());
				intent.putExtra("productPic", ((ProductListItem)data.get(position)).getProductPic());
				intent.setClass(ProductCenterLastListActivtiy.this, ProductCenterDetailActivtiy.class);
				startActivity(intent);

			}
		}),true);
		// The fragment is placed into R.id.container, and from then on the callbacks above drive
		// loading and item clicks.
		getSupportFragmentManager().beginTransaction().add(R.id.container, lazyListFragment).commit();
	}
}
