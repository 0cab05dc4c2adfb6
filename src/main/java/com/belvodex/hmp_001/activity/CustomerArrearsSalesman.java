/*
 * Lists the salespeople of one office with their outstanding amounts and shows a running total.
 * onCreate reads the office name (used as title), office number, operation type, year and month
 * from the intent, binds an adapter to list and starts a single background query through
 * SAPService. updateview copies the first response table into list, sums the REMAIN_MONEY values
 * into tv_count and refreshes the adapter. Tapping a row opens CustomerArrearsCustomer for that
 * salesperson with the same operation type and period.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class CustomerArrearsSalesman extends BaseActivity{
	private ListView list_Salesman;
	private SAPService sapService;
	private WaitLayer waitLayer;
	private List<HashMap<String, String>> list;
	private MyCustomArrearsAdapter MyCustomArrearsAdapter;
	private TextView tv_count;
	/**
	 * Query parameters; empty unless the intent supplies values, except Year and Month, which
	 * default to the current date.
	 */
	private String Office_NUM="";
	private String Operate_Type="";
	private String Year="";
	private String Month="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_customerarrearssalesman);
		Date date=new Date();
		date= TTStringUtil.getDateFromStr(TTStringUtil.getCurrentDate());
		Year=TTStringUtil.getYear(date)+"";
		Month=(TTStringUtil.getMonth(date)+1)+"";
		Intent intent= getIntent();
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Office_NAME"))) {
			setTitleText(intent.getStringExtra("Office_NAME"));
		}
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Office_NUM"))) {
			Office_NUM=intent.getStringExtra("Office_NUM");
		}
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Operate_Type"))) {
			Operate_Type=intent.getStringExtra("Operate_Type");
		}
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Year"))) {
			Year=intent.getStringExtra("Year");
		}
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Month"))) {
			Month=intent.getStringExtra("Month");
		}
		waitLayer = getWaitLayer();
		sapService = new SAPService(this);
		hideRightButton();
		intiGUI();
		// The query runs once from onCreate, so this screen does not refresh when the user comes
		// back from the next screen.
		intiDATA();
	}
	private void intiDATA() {
		addview();
		CustomerARSalesman_AsyncTask customerARSalesman_AsyncTask = new CustomerARSalesman_AsyncTask();
		customerARSalesman_AsyncTask.execute();
	}
	private void addview() {
		// The adapter is bound to this exact list object; updateview therefore clears and refills
		// it in place so notifyDataSetChanged sees the new rows.
		list=new ArrayList<HashMap<String,String>>();
		MyCustomArrearsAdapter=new MyCustomArrearsAdapter(this, list);
		list_Salesman.setAdapter(MyCustomArrearsAdapter);

		list_Salesman.setDividerHeight(0);
		
		list_Salesman.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent();
				// arg2 is the tapped position, used directly as an index into list; the
				// salesperson's number and name, plus the same operation type and period, are
				// passed on.
				intent.putExtra("PERNR_NUM", list.get(arg2).get("PERNR_NUM"));
				intent.putExtra("PERNR_REALNAME",list.get(arg2).get("name"));
				intent.putExtra("Operate_Type",Operate_Type);
				intent.putExtra("Year",Year);
				intent.putExtra("Month",Month);
				intent.setClass(CustomerArrearsSalesman.this, CustomerArrearsCustomer.class);
				startActivity(intent);
			}
		});
	}
	private void intiGUI() {
		list_Salesman = (ListView)findViewById(R.id.list_salesman);
		tv_count = (TextView)findViewById(R.id.tv_count);
		
	}
	/* 查询业务员汇总欠款 */
	class CustomerARSalesman_AsyncTask extends CustomerAR_AsyncTask {

		public CustomerARSalesman_AsyncTask( ) {
			super(waitLayer);
		}


		@Override
		public BaseInputEntity<SAPOutputEntity> DoBack() {
			BaseInputEntity<SAPOutputEntity>output= new BaseInputEntity<SAPOutputEntity>();
			try {
				//输入参数
				   /******参数       说明**********
				    Operate_Type   操作类型
				   Office_NUM     公司编码
				   MIRGCODE       营销人员编码 
				   Year           年
				   Month          月
				  *******************************************/
				output = sapService.ZSMP01_GET_SALEMAN_DEBT(Operate_Type,Office_NUM,VehicleApp.VMS_SN , Year, Month);
			} catch (Exception e) {
				// Any exception is printed and the empty output entity created above is returned.
				e.printStackTrace();
			}
			return  output;
		}

		@Override
		public void updateview(BaseInputEntity<SAPOutputEntity> output) {
			if (output != null) {
				List<List<Map<String,String>>> outInfo = new ArrayList<List<Map<String,String>>>();
				List<Map<String,String>> itemresult = new ArrayList<Map<String,String>>();
				outInfo= output.getResult().getOutTable();
				// Only the first table of the response is read.
				itemresult=outInfo.get(0);
					list.clear();
					BigDecimal bigDecimal=new BigDecimal(0);
					for (int i = 0; i < itemresult.size(); i++) {
						// Each row is mapped to the keys the adapter list uses: name, value and
						// PERNR_NUM.
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("name", itemresult.get(i).get("PERNR_REALNAME"));
						item.put("value", itemresult.get(i).get("REMAIN_MONEY"));
						item.put("PERNR_NUM", itemresult.get(i).get("PERNR_NUM"));
						list.add(item);
						// Rows with a null REMAIN_MONEY are still listed but left out of the
						// total.
						if (itemresult.get(i).get("REMAIN_MONEY")!=null) {
							// pprice is the amount with minus signs removed; positive amounts are
							// added and negative ones subtracted, so the total is the signed sum,
							// e.g. 120.5 and -20 give 100.5, while zero changes nothing.
							String pprice=itemresult.get(i).get("REMAIN_MONEY").replace("-", "");
							if (Float.parseFloat(itemresult.get(i).get("REMAIN_MONEY"))>0) {
								bigDecimal=bigDecimal.add(new BigDecimal(pprice)) ;
							}
							else if(Float.parseFloat(itemresult.get(i).get("REMAIN_MONEY"))==0){
							}
							else if(Float.parseFloat(itemresult.get(i).get("REMAIN_MONEY"))<0){
								 bigDecimal=bigDecimal.subtract(new BigDecimal(pprice)) ;
							}  
							
						}
						
					}
					MyCustomArrearsAdapter.notifyDataSetChanged();
					// The total is shown as BigDecimal text, which keeps the decimal places of the
					// inputs.
					tv_count.setText(bigDecimal.toString()+"");
			}
			// With no rows, the whole content is swapped for the no-data layout.
			if (list == null || list.size() == 0) {
				setContentView(R.layout.viewnodata);
			}
		}

	}
	
}
