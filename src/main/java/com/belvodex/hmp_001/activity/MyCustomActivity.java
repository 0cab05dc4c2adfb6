/*
 * Shows a customer page and a contact page in a ViewPager and keeps them in step with a two-button
 * RadioGroup in both directions. A checked radio button moves the pager, and a page swipe checks
 * the matching button. The right title button opens AddCustomerActivity with "AcitonFlag" set to
 * "0".
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.CustomAdapter;
import com.belvodex.hmp_001.fragment.ContactFragment;
import com.belvodex.hmp_001.fragment.CustomFragment;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 我的客户界面
 */
public class MyCustomActivity extends BaseActivity {
	
	private ViewPager customPagers;
	
	private RadioGroup titleGroup;
	
	private ArrayList<Fragment> customPartsFragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_mycustom);
		// The list must exist before initView, which adds the two fragments to it.
		customPartsFragmentList = new ArrayList<Fragment>();
		initView();
	}
	/**
	 * 页面加载
	 */
	private void initView(){
		setTitleText(R.string.myCustom);
		setRightImage(R.drawable.add_custom);
		rigthButton.setVisibility(View.VISIBLE);
		rigthButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到增加客户页面
				Intent intent = new Intent();
				intent.putExtra("AcitonFlag", "0");
				intent.setClass(MyCustomActivity.this, AddCustomerActivity.class);
				startActivity(intent);
			}
		});
		
		titleGroup = (RadioGroup)findViewById(R.id.title_group);
		customPagers = (ViewPager)findViewById(R.id.customPagers);
		
		CustomFragment customFragment = new CustomFragment(false);
		ContactFragment contactFragment = new ContactFragment();
		// The order added here fixes the page indexes 0 and 1 that onCheckedChanged and
		// onPageSelected use.
		customPartsFragmentList.add(customFragment);
		customPartsFragmentList.add(contactFragment);
		CustomAdapter customAdapter = new CustomAdapter(getSupportFragmentManager(),customPartsFragmentList );
		customPagers.setAdapter(customAdapter);
		customPagers.setOnPageChangeListener(viewPagerChange);
		titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.customList:
					customPagers.setCurrentItem(0, true);
					break;
				case R.id.contactList:
					customPagers.setCurrentItem(1, true);
					break;
				default:
					break;
				}
			}
		});
	}
	
	ViewPager.OnPageChangeListener viewPagerChange = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			// The page index is used as the RadioGroup child index, so the button order in the
			// layout must match the page order. Checking the button then fires onCheckedChanged,
			// which moves to the page that is already current.
			int id = titleGroup.getChildAt(arg0).getId();
			titleGroup.check(id);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		
		}
	};

}
