/*
 * Shows payment records for one audit status at a time in a SalesOutstandingHistoryFragment placed
 * in hkjl_layout. Each radio button picks a status string from resources and puts a new fragment
 * instance for it into the container. checkStatus is sent to SalesOutstandingHistoryQueryActivity,
 * and a search that returns 200 passes its result list to the current fragment instead of
 * replacing it.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.fragment.SalesOutstandingHistoryFragment;
import com.belvodex.hmp_001.util.Log;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderPay;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.List;

/**
 * 
 * @方法功能说明：回款记录Activity
 */
public class SalesOutstandingHistoryActivity extends BaseActivity {
	/**
	 * Request code for the query screen; together with result code 200 it marks a search result in
	 * onActivityResult.
	 */
	public static final int SEARCHCODE = 1;
	FragmentManager fragmentMgr;
	/* RadioGroup */
	RadioGroup radioGroup;
	/**
	 * The status currently shown; it starts as no_submit to match the radio button checked in
	 * initView.
	 */
	String checkStatus = "";
	/* 布局对象 */
	LinearLayout hkjl_layout;
	RadioButton radio_nosub, radio_waitadt, radio_passed, radio_rejected;
	/* Fragment */
	SalesOutstandingHistoryFragment salesOutstandingHistoryFragment=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListener();
	}

	private void initView() {
		setTitleContentView(R.layout.sales_outstanding_history);
		setTitleText("回款记录");
		hkjl_layout = (LinearLayout) findViewById(R.id.hkjl_layout);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio_nosub = (RadioButton) findViewById(R.id.radio_nosub);
		radio_waitadt = (RadioButton) findViewById(R.id.radio_waitadt);
		radio_passed = (RadioButton) findViewById(R.id.radio_passed);
		radio_rejected = (RadioButton) findViewById(R.id.radio_rejected);
		// This is checked before setListener installs the change listener, so the listener adds no
		// fragment here; the first fragment is added explicitly below.
		radio_nosub.setChecked(true);

		fragmentMgr = getSupportFragmentManager();
		checkStatus = getString(R.string.no_submit);
		
		salesOutstandingHistoryFragment=SalesOutstandingHistoryFragment.newInstance(checkStatus);
		FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
		//替换
		fragmentTransaction.replace(R.id.hkjl_layout, salesOutstandingHistoryFragment);
		fragmentTransaction.show(salesOutstandingHistoryFragment).commit();
		
	}

	private void setListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Every status change builds a new fragment, so the fields set after an earlier
            // search, such as keepSearch, are not carried over.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                	//未提交
                	case R.id.radio_nosub:
                		checkStatus = getString(R.string.no_submit);
                		salesOutstandingHistoryFragment =SalesOutstandingHistoryFragment.newInstance(checkStatus);
                		break;
                	//待审核	
                	case R.id.radio_waitadt:
                		checkStatus = getString(R.string.wait_audit);
                		salesOutstandingHistoryFragment =SalesOutstandingHistoryFragment.newInstance(checkStatus);
                		break;
                	//已通过		
                	case R.id.radio_passed:
                		checkStatus = getString(R.string.already_passed);
                		salesOutstandingHistoryFragment =SalesOutstandingHistoryFragment.newInstance(checkStatus);
                		break;
                	//已拒绝	
                	case R.id.radio_rejected:
                		checkStatus = getString(R.string.already_rejected);
                		salesOutstandingHistoryFragment =SalesOutstandingHistoryFragment.newInstance(checkStatus);
                		break;

                	default:
                		break;
                }
                // An unknown id keeps the previous instance, which is then replaced into the
                // container again.
                if (salesOutstandingHistoryFragment!= null) {
                    FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
                    fragmentTransaction.replace(R.id.hkjl_layout, salesOutstandingHistoryFragment);
                    fragmentTransaction.show(salesOutstandingHistoryFragment).commit();
                }
            }
        });

		rigthButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SalesOutstandingHistoryActivity.this,SalesOutstandingHistoryQueryActivity.class);
				// The query screen gets the current status, so its search is expected to match the
				// records shown.
				intent.putExtra("checkStatus", checkStatus);
				startActivityForResult(intent, SEARCHCODE);
			}
		});
		
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only a search that returns 200 is handled; any other result leaves the fragment as it
		// is.
		if (arg0 == SEARCHCODE && arg1 == 200) {
			// 获取查询后数据
			@SuppressWarnings("unchecked")
			List<SalesOrderPay> list = (List<SalesOrderPay>) arg2.getSerializableExtra("data");
			Log.v("Tag", "list--->" + list.toString());
			if (salesOutstandingHistoryFragment!= null) {
				//重新加载fragment
				salesOutstandingHistoryFragment.refreshData(list);
				// Set after refreshData, on the same fragment instance that received the search
				// results.
				salesOutstandingHistoryFragment.keepSearch = true;
			}
		}

	}
}
