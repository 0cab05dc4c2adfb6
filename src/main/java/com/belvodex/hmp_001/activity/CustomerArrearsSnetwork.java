/*
 * Lists the arrears of each office for one operate type and month, and shows their net total. The
 * filters come from intent extras, falling back to the current year and month and to an empty
 * type. A CustomerAR_AsyncTask subclass calls SAPService.ZSMP01_GET_OFFICE_DEBT in the background
 * and refills the list that the adapter shows. Tapping a row opens CustomerArrearsSalesman for
 * that office with the same filters.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.MyCustomArrearsAdapter;
import com.belvodex.hmp_001.asynctask.CustomerAR_AsyncTask;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.tt.android.util.TTStringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerArrearsSnetwork extends BaseActivity {
	private ListView list_snetwork;
	private TextView tv_count;
	private SAPService sapService;
	private String Operate_Type = "";
	private String Year = "";
	private String Month = "";
	private MyCustomArrearsAdapter MyCustomArrearsAdapter;
	private WaitLayer waitLayer;
	private LinearLayout LinearLayout_snetwork;
	/**
	 * The same list instance is shared by the adapter, the row click handler and updateview, which
	 * clears and refills it.
	 */
	private List<HashMap<String, String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_customerarrearssnetwork);
		hideRightButton();
		setTitleText("欠款回收");
		Date date = new Date();
		// The month from getMonth is treated as zero-based, the same way it seeds the date picker
		// on the search screen, so 1 is added to get the one-based month strings that screen
		// sends.
		date = TTStringUtil.getDateFromStr(TTStringUtil.getCurrentDate());
		Year = TTStringUtil.getYear(date) + "";
		Month = TTStringUtil.getMonth(date) + 1 + "";
		Intent intent = getIntent();
		// An extra replaces its default only when it is non-empty.
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Operate_Type"))) {
			Operate_Type = intent.getStringExtra("Operate_Type");
		}
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Year"))) {
			Year = intent.getStringExtra("Year");
		}
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Month"))) {
			Month = intent.getStringExtra("Month");
		}

		waitLayer = this.getWaitLayer();
		sapService = new SAPService(this);
		intiGUI();

		intiDATA();

	}

	/**
	 * addview must run before the task starts, because updateview writes into the list and adapter
	 * that it creates.
	 */
	private void intiDATA() {

		addview();
		new CustomerAROffice_AsyncTask().execute();

	}

	private void addview() {
		list = new ArrayList<HashMap<String, String>>();
		MyCustomArrearsAdapter = new MyCustomArrearsAdapter(this, list);
		list_snetwork.setAdapter(MyCustomArrearsAdapter);
		list_snetwork.setDividerHeight(0);

		list_snetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();

				// The row position indexes list directly. The keys read here are the ones
				// updateview writes for each office.
				intent.putExtra("Office_NUM",
						list.get(position).get("Office_NUM"));
				intent.putExtra("Office_NAME", list.get(position).get("name"));
				intent.putExtra("Operate_Type", Operate_Type);
				intent.putExtra("Year", Year);
				intent.putExtra("Month", Month);
				intent.setClass(CustomerArrearsSnetwork.this,
						CustomerArrearsSalesman.class);
				startActivity(intent);

			}
		});

	}

	private void intiGUI() {
		list_snetwork = (ListView) findViewById(R.id.list_snetwork);
		tv_count = (TextView) findViewById(R.id.tv_count);
	}

	class CustomerAROffice_AsyncTask extends CustomerAR_AsyncTask {

		public CustomerAROffice_AsyncTask() {
			super(waitLayer);
		}

		@Override
		public BaseInputEntity<SAPOutputEntity> DoBack() {
			BaseInputEntity<SAPOutputEntity> result = new BaseInputEntity<SAPOutputEntity>();
			try {
				// The request always uses the logged-in VMS_SN and VMS globals as the salesman.
				String PERNR_NUM = VehicleApp.VMS_SN;
				String PERNR_NAME = VehicleApp.VMS;
				result = sapService.ZSMP01_GET_OFFICE_DEBT(Operate_Type,
						PERNR_NUM, PERNR_NAME, Year, Month);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public void updateview(BaseInputEntity<SAPOutputEntity> result) {
			if (result != null) {
				List<Map<String, String>> itemlist = new ArrayList<Map<String, String>>();
				List itemresult;
				// Only the first output table is read. Each of its row maps is copied into name,
				// value and Office_NUM entries for the adapter.
				itemresult = (List) result
						.getResult().getOutTable();
				itemlist = (List<Map<String, String>>) itemresult.get(0);
				list.clear();
				BigDecimal all = new BigDecimal(0);
				for (int i = 0; i < itemlist.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", itemlist.get(i).get("OFFICE_NAME"));
					map.put("value", itemlist.get(i).get("REMAIN_MONEY"));
					map.put("Office_NUM", itemlist.get(i).get("OFFICE_NUM"));
					list.add(map);
					// Float is used only to find the sign, and BigDecimal sums the magnitude with
					// its "-" removed. Positive rows are added, negative rows subtracted and zero
					// rows skipped. For example, "120.50" and "-20.50" give 100.00.
					if (itemlist.get(i).get("REMAIN_MONEY") != null) {
						String preeprice = itemlist.get(i).get("REMAIN_MONEY")
								.replace("-", "");
						if (Float.parseFloat(itemlist.get(i)
								.get("REMAIN_MONEY")) > 0) {
							all = all.add(new BigDecimal(preeprice));
						} else {
							if (Float.parseFloat(itemlist.get(i).get(
									"REMAIN_MONEY")) != 0) {
								if (Float.parseFloat(itemlist.get(i).get(
										"REMAIN_MONEY")) < 0) {
									all = all.subtract(new BigDecimal(preeprice));
								}

							}

						}

					}

				}
				MyCustomArrearsAdapter.notifyDataSetChanged();
				tv_count.setText(all.toString() + "");

			}
			// An empty list replaces the whole screen with the no-data layout. This also happens
			// when the result is null, since the list then stays empty from addview.
			if (list == null || list.size() == 0) {
				setContentView(R.layout.viewnodata);
			}
		}

	}
}
