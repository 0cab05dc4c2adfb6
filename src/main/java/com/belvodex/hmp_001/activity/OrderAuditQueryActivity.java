/*
 * Collects order-audit search criteria and hands them to OrderAuditActivity. onCreate inflates the
 * layout, binds views and reads the incoming approval flag. initView then requests the salesperson
 * list asynchronously and wires every control. The list arrives in onGetResultAcion, which fills
 * the spinner with a leading placeholder entry. The date text views open DatePickerDialogs, the
 * two status tabs switch approvalFlag between "0" and "1", and the scan icon launches
 * CaptureActivity, whose barcode comes back through onActivityResult into the vehicle number
 * field. Search copies all fields into the launching intent and starts the result screen with it.
 */
package com.belvodex.hmp_001.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.UtilManager;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;

import java.util.Calendar;

public class OrderAuditQueryActivity extends BaseActivity {
	private SalesOrderMethod salesOrderMethod;
	private EditText customerNameET,orderNumberET,VehicleNumber;
	private Spinner salesMan;
	private TextView startDateTV,endDateTV,pendingApprovalTV,approvalTV;
	private Button cancelBtn,searchBtn;
	private ImageView imgbtn_qr;
	
	private String[] salerList;
	
	/**
	 * Click-action codes passed to MyOnClickListener; STARTDATE and ENDDATE also decide which
	 * picker showDateDialog builds.
	 */
	private final int STARTDATE=1,ENDDATE=2,PENDINGAPPROVAL=3,APPROVAL=4,CANCAL=5,SEARCH=6;
	
	/**
	 * Approval status sent with the search: "0" highlights the pending tab and "1" the approved
	 * tab. initVariable replaces this initial value with the launching intent's extra.
	 */
	private String approvalFlag="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_so_approval_query);
		setTitleText("搜索");
		hideRightButton();
		initVariable();
		initView();
	}

	private void initVariable(){
		salesOrderMethod = new SalesOrderMethod(this);
		customerNameET = (EditText)findViewById(R.id.customerNameET);
		orderNumberET = (EditText)findViewById(R.id.orderNumberET);
		salesMan = (Spinner)findViewById(R.id.salesMan);
		startDateTV = (TextView)findViewById(R.id.startDateTV);
		endDateTV = (TextView)findViewById(R.id.endDateTV);
		pendingApprovalTV = (TextView)findViewById(R.id.pendingApprovalTV);
		approvalTV = (TextView)findViewById(R.id.approvalTV);
		cancelBtn = (Button)findViewById(R.id.cancelBtn);
		searchBtn = (Button)findViewById(R.id.searchBtn);
		VehicleNumber = (EditText)findViewById(R.id.VehicleNumber);
		imgbtn_qr=(ImageView)findViewById(R.id.imgbtn_qr);
	
		// If the launching intent has no approvalFlag extra, this becomes null and initView then
		// highlights neither tab.
		approvalFlag=getIntent().getStringExtra("approvalFlag");
	}
	
	private void initView(){
		setSalesman();
		startDateTV.setOnClickListener(new MyOnClickListener(STARTDATE));
		endDateTV.setOnClickListener(new MyOnClickListener(ENDDATE));
		pendingApprovalTV.setOnClickListener(new MyOnClickListener(PENDINGAPPROVAL));
		approvalTV.setOnClickListener(new MyOnClickListener(APPROVAL));
		cancelBtn.setOnClickListener(new MyOnClickListener(CANCAL));
		searchBtn.setOnClickListener(new MyOnClickListener(SEARCH));
		imgbtn_qr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setClass(OrderAuditQueryActivity.this, CaptureActivity.class);
					// Request code 10001 must match the check in onActivityResult, or the scanned
					// code is ignored.
					startActivityForResult(intent, 10001);
				} catch (Exception e) {
					Toast.makeText(OrderAuditQueryActivity.this, "扫码失败", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		// Gives the tabs the same highlight that MyOnClickListener sets, so the first screen state
		// matches the flag that was received.
		if("0".equals(approvalFlag)){
			pendingApprovalTV.setBackgroundResource(R.drawable.btnselect);
			approvalTV.setBackgroundResource(R.drawable.btnnoselect);
		}else if("1".equals(approvalFlag)){
			pendingApprovalTV.setBackgroundResource(R.drawable.btnnoselect);
			approvalTV.setBackgroundResource(R.drawable.btnselect);
		}
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Accepts only a successful scan reply that carries data; a cancelled scan leaves the
		// vehicle number unchanged.
		if (arg0==10001 && arg1 == RESULT_OK && arg2 != null) {
			if(arg2.hasExtra("barCode")) {
				String barCode = arg2.getStringExtra("barCode");
				VehicleNumber.setText(barCode);
			}
		}
	}
	
	private void setSalesman(){
		// The result is delivered later to onGetResultAcion with type 21, so the spinner stays
		// empty until it arrives.
		salesOrderMethod.getMyAsyncTask(getWaitLayer(), 21, null,onGetResultAcion);
	}
	
	/**
	 * Opens a date picker preset to today; flag decides whether the chosen date is written to the
	 * start field or the end field.
	 */
	private void showDateDialog(int flag){
		Calendar cal = Calendar.getInstance();
		int iDay = cal.get(Calendar.DATE);
		int iMonth = cal.get(Calendar.MONTH);
		int iYear = cal.get(Calendar.YEAR);
		Dialog dialog = null;
		if(flag==STARTDATE){
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, hence the +1. There is no zero padding, so month
					// index 2 and day 5 produce "<year>-3-5".
					startDateTV.setText(new StringBuilder().append(year).append("-")
                    .append((monthOfYear + 1)).append("-").append(dayOfMonth));
				}
			}, iYear, iMonth, iDay);
			dialog.setTitle("开始日期");
		}else if(flag==ENDDATE){
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					endDateTV.setText(new StringBuilder().append(year).append("-")
                    .append((monthOfYear + 1)).append("-").append(dayOfMonth));
				}
			}, iYear, iMonth, iDay);
			dialog.setTitle("结束日期");
		}
		dialog.show();
	}
	
	/**
	 * One instance per control; the flag fixed at construction selects the action taken in
	 * onClick.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int flag = 0;
		public MyOnClickListener(int flag){
			this.flag = flag;
		}
		@Override
		public void onClick(View v) {
			switch(flag){
			case STARTDATE:
				showDateDialog(flag);
				break;
			case ENDDATE:
				showDateDialog(flag);
				break;
			case PENDINGAPPROVAL:
				pendingApprovalTV.setBackgroundResource(R.drawable.btnselect);
				approvalTV.setBackgroundResource(R.drawable.btnnoselect);
				approvalFlag="0";
				break;
			case APPROVAL:
				pendingApprovalTV.setBackgroundResource(R.drawable.btnnoselect);
				approvalTV.setBackgroundResource(R.drawable.btnselect);
				approvalFlag="1";
				break;
			case CANCAL:
				finish();
				break;
			case SEARCH:
				// Reuses the intent that started this screen, so any extras it already carried are
				// forwarded too, and the keys set below replace same-named ones.
				Intent intent = getIntent();
				// The vehicle serial, typed or scanned, is upper-cased before it is sent.
				intent.putExtra("SerialNum", VehicleNumber.getText().toString().toUpperCase());
				intent.putExtra("search", "1");
				intent.putExtra("customerName", customerNameET.getText().toString());
				intent.putExtra("orderNumber", orderNumberET.getText().toString());
				// No selection, or the placeholder entry, means no salesperson filter and is sent
				// as an empty string; otherwise UtilManager.getSalesNum derives the value from the
				// displayed entry.
				if(salesMan.getSelectedItem()==null || getResources().getString(R.string.qxz).equals(salesMan.getSelectedItem().toString())){
					intent.putExtra("salesMan", "");
				}else{
					intent.putExtra("salesMan", UtilManager.getSalesNum(salesMan.getSelectedItem().toString()));
				}
				// Dates are sent as the displayed text, in the year-month-day form that
				// showDateDialog writes.
				intent.putExtra("startDate", startDateTV.getText().toString());
				intent.putExtra("endDate", endDateTV.getText().toString());
				intent.putExtra("approvalFlag", approvalFlag);
				
				intent.setClass(OrderAuditQueryActivity.this, OrderAuditActivity.class);
				startActivity(intent);
				break;
			}
		}
		
	}
	
	/**
	 * Receives asynchronous results keyed by type; a null result shows an error toast whatever the
	 * type.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		
		@Override
		public void getResult(Object result, int type) {
			if(result != null){
				switch(type){
				case 21:	//销售员列表
					salerList = (String[])result;
					if(salerList!=null){
						// The array is one longer so that index 0 holds the placeholder string;
						// three salespeople, for example, give a four-entry spinner with each name
						// shifted up by one.
						String[] salers = new String[salerList.length+1];
						salers[0] = getString(R.string.qxz);
						for(int i=0; i<salerList.length;i++){
							salers[i+1] = salerList[i];
						}
						salesMan.setAdapter(new CustomArrayAdapter(getApplicationContext(), salers));
					}
					break;
				}
			}else{
				Toast.makeText(OrderAuditQueryActivity.this, R.string.get_error, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Spinner adapter over a plain string array; getItemId returns 0 for every position.
	 */
	private class CustomArrayAdapter extends BaseAdapter implements SpinnerAdapter{  
		  
	    String[] objects;  
	    Context ctx;  
	          
	    public CustomArrayAdapter(Context ctx, String[] objects) {  
	        this.objects = objects;  
	        this.ctx = ctx;  
	    }  
	  
	    @Override  
	    public int getCount()  {  
	        return objects.length;  
	    }  
	  
	    @Override  
	    public String getItem(int position)  
	    {  
	        return objects[position];  
	    }  
	  
	    @Override  
	    public long getItemId(int position)  
	    {  
	        return 0;  
	    }  
	  
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent)  
	    {  
	        // Builds a new black, padded TextView on every call rather than reusing convertView.
	        // Drop-down rows use BaseAdapter's default, which delegates to getView.
	        TextView textView = new TextView(ctx);
	        textView.setText(getItem(position)); 
	        textView.setPadding(10, 10, 10, 10);
	        textView.setTextColor(getResources().getColor(R.color.black));
	        return textView;  
	    }  
	  
	    @Override  
	    public View getDropDownView(int position, View convertView, ViewGroup parent)  
	    {  
	    	return super.getDropDownView(position, convertView, parent);
	    }  
	} 

}
