/*
 * Lists customers with an outstanding balance for one employee and period, fetched through
 * SAPService, with a local name filter and a running total. Intent extras set the title, employee
 * number, operate type, year and month; year and month default to the current date. Fetched rows
 * fill list. SearchLocal copies the matching rows into listshow, which the adapter displays, and
 * writes their summed values to tv_count. Tapping a row opens CustomerArrearsCustomerDetails with
 * that customer and the same period.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.MyCustomArrearsAdapter;
import com.belvodex.hmp_001.asynctask.CustomerAR_AsyncTask;
import com.belvodex.hmp_001.service.impl.SAPService;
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

public class CustomerArrearsCustomer extends BaseActivity {
	private ListView list_Customer;
	private TextView tv_count;
	private LinearLayout back;
	private ImageView search;
	private EditText input_edit;
	private SAPService sapService;
	private WaitLayer waitLayer;
	private MyCustomArrearsAdapter MyCustomArrearsAdapter;
	/**
	 * list holds every fetched row under the keys name, value and Customer_NUM. listshow is the
	 * filtered subset shown by the adapter; the adapter keeps this same instance, so it is cleared
	 * and refilled in place.
	 */
	private List<HashMap<String, String>> list;
	private List<HashMap<String, String>> listshow;
	private String PERNR_NUM="";
	private String Operate_Type="";
	private String Year="";
	private String Month="";
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.app_main_title_search,R.layout.customerarrearscustomer);
		Date date=new Date();
		date=TTStringUtil.getDateFromStr(TTStringUtil.getCurrentDate());
		 Year=TTStringUtil.getYear(date)+"";
		 // Java evaluates left to right, so the additions are numeric before the string join: a
		 // getMonth value of 4 becomes "5", not "41".
		 Month=TTStringUtil.getMonth(date)+1+"";
		Intent intent = getIntent();
				if(!TTStringUtil.isNullorEmpty(intent.getStringExtra("PERNR_REALNAME"))){
					setTitleText(intent.getStringExtra("PERNR_REALNAME"));
				}
		if(!TTStringUtil.isNullorEmpty(intent.getStringExtra("PERNR_NUM"))){
			PERNR_NUM=intent.getStringExtra("PERNR_NUM").toString();
		}
		if(!TTStringUtil.isNullorEmpty(intent.getStringExtra("Operate_Type"))){
			Operate_Type=intent.getStringExtra("Operate_Type").toString();
		}
		if(!TTStringUtil.isNullorEmpty(intent.getStringExtra("Year"))){
			Year=intent.getStringExtra("Year");
		}
		if(!TTStringUtil.isNullorEmpty(intent.getStringExtra("Month"))){
			Month=intent.getStringExtra("Month");
		}
		waitLayer = getWaitLayer();
		sapService = new SAPService(this);
		// The views must be found before the title bar listeners and addview use them. addview
		// must also create list before any search click reads it.
		intiGUI();
		initTileBar();
		intiDATA();
	}
	/**
	 * 初始化TILE Bar
	 */
	private void initTileBar() {
		input_edit.setHint("输入客户名称");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// If the last fetch produced no rows, the search button fetches again from the
				// service instead of filtering.
				if(list.size()==0)
				{
					new CustomerARCustomer_AsyncTask().execute();
				}
				else
				{
					SearchLocal();
				}
				}
		});
	}
	
	protected void SearchLocal() {
		// Keeps rows whose name contains the search text, so an empty search keeps every row. Each
		// row needs a non-null name, and any value present must parse as a number. The total adds
		// positive values and subtracts the magnitude of negative ones, e.g. "120.50" and "-20"
		// give 100.50; zero adds nothing.
		listshow.clear();
		String search=input_edit.getText().toString();
		BigDecimal decimal=new BigDecimal(0);
		for (HashMap<String, String> item : list) {
			if(item.get("name").toString().contains(search))
			{
				listshow.add(item);
				if(item.get("value")!=null)
				{
					String preeprice =item.get("value").toString().replace("-", "");
					if(Float.parseFloat(item.get("value").toString())>0)
					{
						decimal=decimal.add(new BigDecimal(preeprice));
					}
					else if(Float.parseFloat(item.get("value").toString())<0)
					{
						decimal=decimal.subtract(new BigDecimal(preeprice));
					}
				}
			}
		}
		MyCustomArrearsAdapter.notifyDataSetChanged();
		tv_count.setText(decimal.toString()+"");
	}

	/**
	 * 初始化GUI
	 */
	private void intiGUI() {
		list_Customer = (ListView) findViewById(R.id.list_customer);
		tv_count = (TextView) findViewById(R.id.tv_count);
		back = (LinearLayout) findViewById(R.id.backBtn);
		search = (ImageView) findViewById(R.id.img_searchMatnr);
		input_edit = (EditText) findViewById(R.id.edt_matnr);
	}
	/**
	 * 初始化DATA
	 */
	private void intiDATA() {
		addview();
		new CustomerARCustomer_AsyncTask().execute();
	}
	private void addview(){
		list = new ArrayList<HashMap<String,String>>();
		listshow = new ArrayList<HashMap<String,String>>();
		MyCustomArrearsAdapter=new MyCustomArrearsAdapter(this, listshow);
		list_Customer.setAdapter(MyCustomArrearsAdapter);
		list_Customer.setDividerHeight(0);
		list_Customer.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent=new Intent();
				// The position indexes listshow because that is the list the adapter shows.
				intent.putExtra("Customer_NUM", listshow.get(arg2).get("Customer_NUM"));
				intent.putExtra("Customer_NAME", listshow.get(arg2).get("name"));
				intent.putExtra("PERNR_NUM", PERNR_NUM);
				intent.putExtra("Operate_Type", Operate_Type);
				intent.putExtra("Year", Year);
				intent.putExtra("Month", Month);
				intent.setClass(CustomerArrearsCustomer.this, CustomerArrearsCustomerDetails.class);
				startActivity(intent);
			}
		});
	}
	
	class CustomerARCustomer_AsyncTask extends CustomerAR_AsyncTask {

		public CustomerARCustomer_AsyncTask() {
			super(waitLayer);
		}

		@Override
		public BaseInputEntity<SAPOutputEntity> DoBack() {
			BaseInputEntity<SAPOutputEntity> entity = new BaseInputEntity<SAPOutputEntity>();
			/****** 调用webservice 来获取数据 ******/
			try {
				entity = sapService.ZSMP01_GET_Customer_DEBT(Operate_Type, PERNR_NUM, Year, Month);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return entity;
		}

		@Override
		public void updateview(BaseInputEntity<SAPOutputEntity> result) {
			// Reads only the first output table and rebuilds list from its CUSTOMER_NAME,
			// REMAIN_MONEY and CUSTOMER_NUM columns. SearchLocal then reapplies whatever text is
			// in the search field.
			if(result!=null){
				HashMap<String, String> hashMap;
				List<Map<String,String>> itemresult=new ArrayList<Map<String,String>>();
				itemresult=result.getResult().getOutTable().get(0);
				list.clear();
				listshow.clear();
				for (int i = 0; i < itemresult.size(); i++) {
					hashMap=new HashMap<String, String>();
					hashMap.put("name", itemresult.get(i).get("CUSTOMER_NAME"));
					hashMap.put("value", itemresult.get(i).get("REMAIN_MONEY"));
					hashMap.put("Customer_NUM", itemresult.get(i).get("CUSTOMER_NUM"));
					list.add(hashMap);
				}
				SearchLocal();
				
				}
			// With no rows, the whole content view is replaced by the no-data layout, which also
			// happens after a search-triggered refetch that still returns nothing.
			if (list == null || list.size() == 0) {
				setContentView(R.layout.viewnodata);
			}
					

				}
		}
}
