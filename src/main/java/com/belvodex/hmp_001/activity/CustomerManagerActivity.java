/*
 * Shows one customer in two tabs, customer info and history records, and keeps the ViewPager and
 * the radio buttons in step in both directions. initGui reads custName, custID and selectStatus
 * from the intent, builds both fragments and installs the adapter. The right title button sends
 * the info fragment's ContactInCustomVo to AddCustomerActivity with the flag "1". getCustId
 * returns the customer ID, or "" when the extra is missing.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.CustomerInfoAdapter;
import com.belvodex.hmp_001.fragment.CustomerInfoFragment;
import com.belvodex.hmp_001.fragment.HistoryRecordFragment;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private String custId="";//客户ID做客户服务的查询条件
	private RadioGroup titleRadioGroup;
	private RadioButton radioCustomer, radioHistory;
	private CustomerInfoFragment customerInfoFragment = null;
	private ViewPager customerManagerViewPager;
	private ArrayList<RadioButton> titleRadioButtonGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.customerviewpagers);
		initGui();
	}

	/**
	 * 初始化界面
	 */
	protected void initGui() {
		final String custName = getIntent().getStringExtra("custName");
		// A missing custID becomes "", so neither the history fragment nor getCustId receives
		// null.
		custId=getIntent().getStringExtra("custID")==null ? "" : getIntent().getStringExtra("custID");
		customerInfoFragment = new CustomerInfoFragment(getIntent()
				.getBooleanExtra("selectStatus", false));
		// After a restore the pager shows the restored fragment, so the edit button reads that one.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		// If more than one restored fragment is a CustomerInfoFragment, the last one in the list
		// wins. Any match replaces the instance built just above.
		if (restored != null) {
			for (Fragment fragment : restored) {
				if (fragment instanceof CustomerInfoFragment) {
					customerInfoFragment = (CustomerInfoFragment) fragment;
				}
			}
		}
		setTitleText(custName == null ? "" : custName);
		setRightImage(R.drawable.editcustomerinfo_ico);
		setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The key is spelled "AcitonFlag". The info object is fetched at click time from
				// whichever fragment customerInfoFragment refers to at that moment.
				intent.putExtra("AcitonFlag", "1");
				intent.putExtra("ContactInCustomVo",
						customerInfoFragment.getContactInCustomVo());
				intent.setClass(CustomerManagerActivity.this,
						AddCustomerActivity.class);
				startActivity(intent);
			}
		});
		titleRadioButtonGroup = new ArrayList<RadioButton>();
		customerManagerViewPager = (ViewPager) this
				.findViewById(R.id.custmoerManagerViewPager);
		radioCustomer = (RadioButton) findViewById(R.id.radioCustomerInfo);
		radioHistory = (RadioButton) findViewById(R.id.radioHistory);
		titleRadioGroup = (RadioGroup) this.findViewById(R.id.titleRadioGroup);
		// The button list is in page order, so onPageSelected can check a button by page index: 0
		// is customer info and 1 is history.
		titleRadioButtonGroup.add(radioCustomer);
		titleRadioButtonGroup.add(radioHistory);
		radioCustomer.setOnClickListener(this);
		radioHistory.setOnClickListener(this);
		// Checking customer info matches the pager's starting page, which is 0.
		radioCustomer.setChecked(true);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(customerInfoFragment);
		fragmentList.add(new HistoryRecordFragment(custId));
		customerManagerViewPager
				.setAdapter(new CustomerInfoAdapter(getSupportFragmentManager(),
						fragmentList));
		customerManagerViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						titleRadioButtonGroup.get(position).setChecked(true);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent; at most one matches, because a view has a single id.
		if (v.getId() == R.id.radioCustomerInfo) {
			customerManagerViewPager.setCurrentItem(0);
		}

		if (v.getId() == R.id.radioHistory) {
			customerManagerViewPager.setCurrentItem(1);
		}
	}

	public String getCustId(){
		return custId;
	}
}
