/*
 * Shows two swipeable tabs, favourites and history, each a LazyListFragment that loads its items
 * with SalesOrderMethod.sqliteSelectAction using its own code and displays them with
 * MyProductAdapter. Tapping an item opens VehicleDetailMainActivity with the chosen Product and
 * the two gonghuoqudao extras passed on from this activity's own intent.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.MyProductAdapter;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.service.impl.VehicleHistoryCollectService;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;
import com.belvodex.hmp_tools.view.TabPageIndicator;

import java.util.List;

public class CollectAndHistoryActivity extends Hlmip001BaseActivity {
	@Bind(R.id.pager)
	ViewPager pager;
	@Bind(R.id.tabs)
	TabPageIndicator tabs;
	private MyPagerAdapter adapter;
	private SalesOrderMethod salesOrderMethod;
	private VehicleHistoryCollectService service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_and_history);
		ButterKnife.bind(this);
		initVariable();
		initContentView();
	}
	@Override
	public void initVariable() {
		pager = (ViewPager) findViewById(R.id.pager);
		tabs = (TabPageIndicator) findViewById(R.id.tabs);
		// Built on the support fragment manager to match the support ViewPager and fragments.
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		salesOrderMethod= new SalesOrderMethod(this);
		service=new VehicleHistoryCollectService(this);
	}
	@Override
	public void initContentView() {
		pager.setAdapter(adapter);
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// reload them.
		pager.setOffscreenPageLimit(2);
		tabs.setViewPager(pager);
	}
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Title order must match the indices in getItem: 0 is favourites, 1 is history.
		 */
		private final String[] TITLES = { "收藏", "历史"};
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public Fragment getItem(int i) {
			if (i== 0) {
				return new LazyListFragment(new LazyListFragment.ICallBack() {

					@Override
					public Object getData() {
						  // The query result is wrapped with tag "1" every time, whatever the
						  // query returned.
						  BaseInputEntity result = new
						  BaseInputEntity();
						  
						  Object products =
						  salesOrderMethod.sqliteSelectAction(200009,
								  null); 
						  result.setTag("1"); 
						  result.setResult(products);
						  return result;
					}

					@Override
					public LazyListFragment.LazyListAdapter initAdapter(List resultList) {
						return new MyProductAdapter(CollectAndHistoryActivity.this,
								resultList);
					}

					@Override
					public void onItemClick(List data, int position) {
						Intent intent = new Intent();
						// Both extras are passed on unchanged; if the launching intent lacks them,
						// null is stored.
						intent.putExtra("gonghuoqudao", getIntent().getStringExtra("gonghuoqudao"));
						intent.putExtra("gonghuoqudao_value", getIntent().getStringExtra("gonghuoqudao_value"));
						intent.setClass(CollectAndHistoryActivity.this,
								VehicleDetailMainActivity.class);
						Bundle bundle = new Bundle();
						// The cast assumes the loaded list holds Product objects.
						Product product = (Product) data.get(position);
						bundle.putSerializable("product", product);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				
				}, true);
			} else if (i == 1) {
				return new LazyListFragment(new LazyListFragment.ICallBack() {

					@Override
					public Object getData() {
						  // Same wrapping as the first tab, using a different query code.
						  BaseInputEntity result = new
						  BaseInputEntity(); Object
						  products =
						  salesOrderMethod.sqliteSelectAction(200010,
								  null);
						  result.setTag("1"); result.setResult(products);
						  return result;
					}
			
					@Override
					public LazyListFragment.LazyListAdapter initAdapter(List resultList) {
						return new MyProductAdapter(CollectAndHistoryActivity.this,
								resultList);
					}

					@Override
					public void onItemClick(List data, int position) {
						Intent intent = new Intent();
						intent.putExtra("gonghuoqudao", getIntent().getStringExtra("gonghuoqudao"));
						intent.putExtra("gonghuoqudao_value", getIntent().getStringExtra("gonghuoqudao_value"));
						intent.setClass(CollectAndHistoryActivity.this,
								VehicleDetailMainActivity.class);
						Bundle bundle = new Bundle();
						Product product = (Product) data.get(position);
						bundle.putSerializable("product", product);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				
				}, true);
			}
		// Reached only for positions other than 0 and 1, which getCount of 2 keeps the pager from
		// asking for.
		return null;
		
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}
	}

}
