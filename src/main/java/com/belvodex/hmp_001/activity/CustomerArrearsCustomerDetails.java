/*
 * Shows one customer's account details for a salesperson and a period, as summary figures plus a
 * list of month rows grouped into blocks. onCreate reads the customer, salesperson, operation
 * type, year and month from the intent, binds the views and shows the customer name. Each onResume
 * starts a background query through SAPService with those parameters. Its updateview step stores
 * the response's out table and out fields in list and outfield, then calls intiDATA, which fills
 * the summary texts and rebuilds the block views from scratch.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerArrearsCustomerDetails extends BaseActivity{
	private LinearLayout Linear_content;
	private SAPService sapService;
	private WaitLayer waitLayer;
	private List<List<Map<String, String>>> list;
	private TextView INCOME_YEAR,INCOME_MONTH,RECEIVE_YEAR,RECEIVE_MONTH;
	private String Customer_NUM,Customer_NAME;
	private TextView tv_customer;
	private String  PERNR_NUM;
	/**
	 * Default operation type sent to the query unless the intent carries a non-empty Operate_Type.
	 */
	private String Operate_Type="1";
	private String Year="";
	private String Month="";
	/**
	 * Single-value results of the last query (income and received amounts for the year and month);
	 * replaced by each response and read by intiDATA.
	 */
	Map<String, String> outfield=new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.customerarrearscustomerdetails);
		setTitleText("账款详情");
		Date date=new Date();
		// Year and Month default to the current date, and Month adds 1 to the value
		// TTStringUtil.getMonth returns; both are overwritten below when the intent supplies
		// non-empty values.
		date= TTStringUtil.getDateFromStr(TTStringUtil.getCurrentDate());
		Year=TTStringUtil.getYear(date)+"";
		Month=(TTStringUtil.getMonth(date)+1)+"";
		//页面初始化
		Intent intent= getIntent();
		// Each extra is copied only when non-empty, so a missing one leaves the field's default,
		// which is null for the customer and salesperson fields.
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Customer_NUM"))) {
			Customer_NUM=intent.getStringExtra("Customer_NUM");
		}
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("Customer_NAME"))) {
			Customer_NAME=intent.getStringExtra("Customer_NAME");
		}
		if (!TTStringUtil.isNullorEmpty(intent.getStringExtra("PERNR_NUM"))) {
			PERNR_NUM=intent.getStringExtra("PERNR_NUM");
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

		hideRightButton();
		waitLayer = getWaitLayer();
		sapService = new SAPService(this);
		intiGUI();
		initDATA();
	}
	private void initDATA() {
		tv_customer.setText(Customer_NAME);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The query runs on every resume, not just once, so returning to this screen refreshes the
		// figures; a new task object is created for each run.
		CustomerARCustomerDetails_AsyncTask customerARCustomerDetails_AsyncTask = new CustomerARCustomerDetails_AsyncTask();
		customerARCustomerDetails_AsyncTask.execute();
	}
	private void intiGUI() {
		Linear_content = (LinearLayout)findViewById(R.id.Linear_content);
		list=new ArrayList<List<Map<String,String>>>();
		tv_customer=(TextView)findViewById(R.id.tv_customer);
		INCOME_YEAR=(TextView)findViewById(R.id.tv_year_Income);
		INCOME_MONTH=(TextView)findViewById(R.id.tv_Month_Income);
		RECEIVE_YEAR=(TextView)findViewById(R.id.tv_Year_Received);
		RECEIVE_MONTH=(TextView)findViewById(R.id.tv_Month_Received);
	}
	private void intiDATA() {
		// A summary field keeps its previous text when the response value is null or empty.
		if (!TTStringUtil.isNullorEmpty(outfield.get("INCOME_MONTH"))) {
			INCOME_MONTH.setText(outfield.get("INCOME_MONTH"));
		}
		if (!TTStringUtil.isNullorEmpty(outfield.get("INCOME_YEAR"))) {
			INCOME_YEAR.setText(outfield.get("INCOME_YEAR"));
		}
		if (!TTStringUtil.isNullorEmpty(outfield.get("RECEIVE_YEAR"))) {
			RECEIVE_YEAR.setText(outfield.get("RECEIVE_YEAR"));
		}
		if (!TTStringUtil.isNullorEmpty(outfield.get("RECEIVE_MONTH"))) {
			RECEIVE_MONTH.setText(outfield.get("RECEIVE_MONTH"));
		}
		// Clearing first keeps repeated refreshes from stacking duplicate blocks.
		Linear_content.removeAllViews();
		if (list!=null&&list.size()>0) {
			
			// Each inner list of the response table becomes one block and each map in it one row;
			// e.g. a table holding two lists with 3 and 1 maps yields two blocks with 3 and 1
			// rows.
			for (int i = 0; i <list.size(); i++) {
				View view=LayoutInflater.from(this).inflate(R.layout.customerarrearcontent, null);
				TextView tvYear=(TextView)view.findViewById(R.id.tv_year);
				LinearLayout item=(LinearLayout)view.findViewById(R.id.arrearscdlist_content);
				for (int j = 0; j < list.get(i).size(); j++) {
					Map<String, String> itemsinfo=list.get(i).get(j);
					View viewlist=LayoutInflater.from(this).inflate(R.layout.arrearslist_content_item, null);
					TextView tv_month=(TextView)viewlist.findViewById(R.id.tv_month);
					ImageView img_cricle =(ImageView)viewlist.findViewById(R.id.img_cricle);
					TextView tv_shouru=(TextView)viewlist.findViewById(R.id.tv_shouru);
					TextView tv_huikuan=(TextView)viewlist.findViewById(R.id.tv_tv_huikuan);
					View iView =(View)viewlist.findViewById(R.id.viwe_i);
					// The row shows MONTH with a 月 suffix, plus the payment and income amounts as
					// raw strings.
					tv_month.setText(itemsinfo.get("MONTH")+"月");
					tv_huikuan.setText(itemsinfo.get("PAYMENT_MONEY"));
					tv_shouru.setText(itemsinfo.get("INCOME_MONEY"));
					
					try {
						// A payment that parses to zero switches the marker to the grey circle; a
						// null or non-numeric value throws, is swallowed, and leaves the layout's
						// default image.
						if (Float.parseFloat(itemsinfo.get("PAYMENT_MONEY"))==0) {
							img_cricle.setImageResource(R.drawable.grey_circle);
						}
						} catch (Exception e) {
					}
					
					// The connector view under the last row of a block is hidden.
					if(j==list.get(i).size()-1){
						iView.setVisibility(View.INVISIBLE);
					}
					item.addView(viewlist);
				}
				Linear_content.addView(view);
			}
		}
		
	}
	/* 查询客户账款详情 */
	class CustomerARCustomerDetails_AsyncTask extends CustomerAR_AsyncTask {

		public CustomerARCustomerDetails_AsyncTask( ) {
			super(waitLayer);
		}

		@Override
		public BaseInputEntity<SAPOutputEntity> DoBack() {
			BaseInputEntity<SAPOutputEntity> output = new BaseInputEntity<SAPOutputEntity>();
			try {
				//输入参数
				   /******参数           说明**********
				   Operate_Type      操作类型
				   PERNR_NUM         销售员编号
				   Customer_NUM      账户号
				   Year              年
				   Month             月
				  *******************************************/
				output =  sapService.ZSMP01_GET_CUSTOMER_PAYMENT(Operate_Type, PERNR_NUM, Customer_NUM, Year, Month);
			} catch (Exception e) {
				// Any exception is printed and the empty output entity created above is returned
				// instead.
				e.printStackTrace();
			}

			return output;
		}

		@Override
		public void updateview(BaseInputEntity<SAPOutputEntity> result) {
			// The old list is cleared before being replaced by the response's out table; when
			// result is null nothing is redrawn and the screen keeps its earlier content.
			list.clear();
			if (result != null) {
					list=result.getResult().getOutTable();
					outfield=result.getResult().getOutField();
					intiDATA();
			}
		}

	}
}
