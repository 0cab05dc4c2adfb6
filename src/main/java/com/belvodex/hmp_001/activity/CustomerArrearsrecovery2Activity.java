/*
 * Shows debt recovery totals for one person and period. onCreate sets Year and Month to the
 * current date, replaces them and the other query fields with any non-empty intent extras, and
 * then starts a background task. That task passes those fields to ZSMP01_GETTotal_DEBT and fills
 * five text views from the returned output map. Tapping the detail row sends the same fields on to
 * CustomerArrearsCustomer, so the list it opens uses the same query as the totals shown here.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.asynctask.CustomerAR_AsyncTask;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.tt.android.util.TTStringUtil;

import java.util.Date;
import java.util.Map;

public class CustomerArrearsrecovery2Activity extends BaseActivity implements OnClickListener {

	// 基础UI相关变量
	private TextView tv_DEBT_Amount, tv_Month_Income, tv_Month_Received, tv_year_Income, tv_Year_Received;

	private LinearLayout lay_detail;

	private WaitLayer waitLayer;

	private String Operate_Type = "1", PERNR_NUM = "", PERNR_NAME = "", Yearstart = "", Monthstart = "", Yearend = "",
			Monthend = "", Year = "", Month = "";

	private SAPService sapService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.customerarrearsrecoveryfg);

		setTitle("欠款回收");
		setRightImage(R.drawable.search);
		// Although it shows the search image, the right title button only closes this screen.
		setRightListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		sapService = new SAPService(this);
		intiGUI();
		Date currentDate = new Date();
		Date now = TTStringUtil.getDateFromStr(TTStringUtil.getCurrentDate());
		Year = TTStringUtil.getYear(now) + "";
		// Java evaluates this left to right, so the month is incremented as an int before it
		// becomes text: a getMonth result of 2 yields "3", not "21".
		Month = TTStringUtil.getMonth(now) + 1 + "";
		Intent i = getIntent();
		// An extra replaces its default only when it is non-null and non-empty, so a missing
		// "Year" keeps the current year and a missing "PERNR_NUM" keeps "".
		if (!TTStringUtil.isNullorEmpty(i.getStringExtra("Operate_Type"))) {
			Operate_Type = i.getStringExtra("Operate_Type");
		}
		if (!TTStringUtil.isNullorEmpty(i.getStringExtra("Year"))) {
			Year = i.getStringExtra("Year");
		}
		if (!TTStringUtil.isNullorEmpty(i.getStringExtra("Month"))) {
			Month = i.getStringExtra("Month");
		}
		if (!TTStringUtil.isNullorEmpty(i.getStringExtra("PERNR_NUM"))) {
			PERNR_NUM = i.getStringExtra("PERNR_NUM");
		}
		if (!TTStringUtil.isNullorEmpty(i.getStringExtra("PERNR_NAME"))) {
			PERNR_NAME = i.getStringExtra("PERNR_NAME");
		}
		// waitLayer has to be assigned before the task is built, because the task's constructor
		// hands it to the base task.
		waitLayer = getWaitLayer();
		new CustomerARFAsyncTask().execute();

	}

	private void intiGUI() {
		lay_detail = (LinearLayout) findViewById(R.id.lay_detail);

		tv_DEBT_Amount = (TextView) findViewById(R.id.tv_DEBT_Amount);
		tv_Month_Income = (TextView) findViewById(R.id.tv_Month_Income);
		tv_Month_Received = (TextView) findViewById(R.id.tv_Month_Received);
		tv_year_Income = (TextView) findViewById(R.id.tv_year_Income);
		tv_Year_Received = (TextView) findViewById(R.id.tv_Year_Received);
		lay_detail.setOnClickListener(this);
	}

	/**
	 * Runs the totals query off the UI thread through DoBack and shows the result in updateview.
	 * It reads the activity's fields when it runs, not when it is created.
	 */
	class CustomerARFAsyncTask extends CustomerAR_AsyncTask {

		public CustomerARFAsyncTask() {
			super(waitLayer);
		}

		@Override
		public void updateview(BaseInputEntity<SAPOutputEntity> result) {
				// The views change only when both the result and its out map are non-null.
				// Otherwise they keep their current text.
				if (result != null) {
					if (result.getResult().getOutField() != null) {
						Map<String, String> out_map = result.getResult().getOutField();
						tv_DEBT_Amount.setText(out_map.get("DEBT_AMOUNT"));
						tv_Month_Income.setText(out_map.get("MONTH_INCOME"));
						tv_Month_Received.setText(out_map.get("MONTH_RECEIVED"));
						tv_year_Income.setText(out_map.get("YEAR_INCOME"));
						tv_Year_Received.setText(out_map.get("YEAR_RECEIVED"));
					}
				}

		}

		@Override
		public BaseInputEntity<SAPOutputEntity> DoBack() {
			// If the service call throws, the stack trace is printed and this empty entity is
			// returned in its place.
			BaseInputEntity<SAPOutputEntity> result = new BaseInputEntity<SAPOutputEntity>();
			try {
				result = sapService.ZSMP01_GETTotal_DEBT(Operate_Type, PERNR_NUM, PERNR_NAME, Year, Month);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_detail:
			Intent intent=new Intent();
			intent.putExtra("PERNR_NUM", PERNR_NUM);
			// The name is sent under the key "PERNR_REALNAME", which differs from the "PERNR_NAME"
			// key this screen reads.
			intent.putExtra("PERNR_REALNAME", PERNR_NAME);
			intent.putExtra("Operate_Type", Operate_Type);
			intent.putExtra("Year", Year);
			intent.putExtra("Month", Month);
			intent.setClass(this, CustomerArrearsCustomer.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
