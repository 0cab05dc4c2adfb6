/*
 * Shows one grading page for each entry in the serializable "selectList" extra, with a customer
 * summary from the "cic" extra above a ViewPager. onCreate calls initView, initData and setAdapter
 * in that order. initData fills the views that initView looks up, and setAdapter reads the list
 * that initData loads.
 */
package com.belvodex.hmp_001.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.fragment.CustomerGradingFragment;
import com.belvodex.hmp_001.util.Log;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_daily_record.entitry.VMSNo;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerGradingActivity extends BaseActivity {

	List<Fragment> fList;//存放fragment对象
	ViewPager viewPager;
	TextView cust_name;
	TextView dist_name;
	TextView industry_name;
	TextView linkman_name;
	TextView phone_num;
	List<VMSNo> list;
	ContactInCustomVo cic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.customer_grading_layout);
		initView();
		initData();
		setAdapter();
	}

	private void initView() {
		setTitleText(R.string.customer_grading);
		hideRightButton();
		viewPager= (ViewPager) findViewById(R.id.viewPager);
		dist_name= (TextView) findViewById(R.id.dist_name);
		cust_name= (TextView) findViewById(R.id.cust_name);
		linkman_name= (TextView) findViewById(R.id.linkman_name);
		phone_num= (TextView) findViewById(R.id.phone_num);
		industry_name= (TextView) findViewById(R.id.industry_name);
	}

	public void initData(){
		// list is not null-checked, and setAdapter reads its size and iterates over it, so callers
		// must supply this extra.
		list = (List<VMSNo>) getIntent().getSerializableExtra("selectList");
		cic= (ContactInCustomVo) getIntent().getSerializableExtra("cic");
		// When cic is present it needs at least one link man, because the first contact's name and
		// phone number are read.
		if(cic!=null){
			cust_name.setText(cic.getCustName());
			linkman_name.setText(cic.getLinkMans().get(0).getContactsName());
			phone_num.setText(cic.getLinkMans().get(0).getContactTelphone());
			industry_name.setText(cic.getIndustryTypeName());
		}

	}

	private void setAdapter(){
		fList= new ArrayList<Fragment>();
		Log.v("log", "list---->"+list.size());
		for(VMSNo vn : list){
			// Each VMSNo gets its own fragment, and all of them share the same cic.
			CustomerGradingFragment cgf=new CustomerGradingFragment(vn,cic);
			fList.add(cgf);
		}
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fList));
		// The offscreen limit equals the page count, so every grading page stays alive once it has
		// been created.
		viewPager.setOffscreenPageLimit(fList.size());
	}


	/**
	 * Serves pages by position directly from the list it is given, so page order and count follow
	 * that list exactly.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter{

		List<Fragment> list;
		public MyPagerAdapter(FragmentManager fm,List<Fragment> list) {
			super(fm);
			this.list=list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

}
