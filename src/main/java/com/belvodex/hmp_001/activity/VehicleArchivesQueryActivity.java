/*
 * Builds a search form for vehicle archive records and, on submit, packs its fields into a string
 * map that is sent to MyOrderExaminationActivity with the flag "search". The form has free-text
 * fields, a vehicle number field that a scanner activity can fill, a staff spinner fed from the
 * "salerList" intent extra, and two date views. The date views keep each other filled through text
 * watchers. onResume wipes the form each time, carrying over only a code returned by the scanner
 * through the scannedCode field. Submission needs at least one non-blank field and, when both
 * dates are set, an accepted date order.
 */
package com.belvodex.hmp_001.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;
import com.tt.android.view.TTDatePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VehicleArchivesQueryActivity extends BaseActivity{
	/**
	 * Prompt entry at index 0 followed by the salerList entries; stays null when the intent
	 * carries no salerList.
	 */
	private String []saler;
	private String []state;
	private String[] salerList;//员工编码列表
	private EditText VehicleNumber;//车架号
	private ImageView imgbtn_qr;//扫描二维码
	private Spinner spinner1;//员工他编码
	private Spinner spinner2;
	private EditText text1;
	private EditText text2;
	private EditText text3;
	private EditText text4;
	private TextView startDateTV;
	private TextView endDateTV;
	private CustomArrayAdapter adapter1;
	private CustomArrayAdapter adapter2;
	private boolean Firstcheckdate = true;
	/**
	 * Barcode handed back by the scanner, held only until the next onResume copies it into
	 * VehicleNumber.
	 */
	private String scannedCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_vehicle_query3_search1);
		setTitleText(R.string.search);
		hideRightButton();
		// Must run before any listener or onResume uses startDateTV and endDateTV, because it is
		// where those fields are looked up.
		intiGUI();
		VehicleNumber=(EditText) findViewById(R.id.VehicleNumber);
		imgbtn_qr=(ImageView)findViewById(R.id.imgbtn_qr);
		imgbtn_qr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					Intent intent = new Intent();
					intent.setClass(VehicleArchivesQueryActivity.this, CaptureActivity.class);
					// Request code 10001 is matched in onActivityResult to pick up the scanned
					// code.
					startActivityForResult(intent, 10001);
				} catch (Exception e) {
					Toast.makeText(VehicleArchivesQueryActivity.this, "扫码失败", Toast.LENGTH_LONG).show();
				}
			
			}
		});

		

		spinner1 = (Spinner)findViewById(R.id.spinner1);
		spinner2 = (Spinner)findViewById(R.id.spinner2);
		text1=(EditText) findViewById(R.id.editText1);
		text2=(EditText) findViewById(R.id.editText2);
		text3=(EditText) findViewById(R.id.editText3);
		text4=(EditText) findViewById(R.id.editText4);
		salerList = getIntent().getStringArrayExtra("salerList");
		if(salerList != null){
			// One slot larger than salerList so the prompt can sit at index 0; for example, three
			// staff entries give a four-item spinner.
			saler= new String[salerList.length+1];
			saler[0]= getString(R.string.qxz);
			for (int i=0; i<salerList.length; i++) {
				if(i == salerList.length){
					saler[i+1]=" ";
				}else{
					saler[i+1]=salerList[i];
				}
			}
			adapter1 = new CustomArrayAdapter(getApplicationContext(), saler);
			spinner1.setAdapter(adapter1);
			spinner1.setSelection(0); 
			spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long id) {
					if(position!=0){
						// Picking any entry except the prompt (0) prefills both date fields.
							 startDateTV.setText(TTStringUtil.getDate(0, TTStringUtil.getCurrentDate(), Calendar.MONTH, 30));
							 endDateTV.setText(TTStringUtil.getDate(1, TTStringUtil.getCurrentDate(), Calendar.MONTH, 1));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}

			}); 
			spinner1.setVisibility(View.VISIBLE);
		}
		adapter2 = new CustomArrayAdapter(getApplicationContext(), saler);
		spinner2.setAdapter(adapter2);
		spinner2.setSelection(0); 
		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}

		}); 
		spinner1.setVisibility(View.VISIBLE);
		Button btn = (Button)findViewById(R.id.button1);
		btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Joins every criterion after a fixed "NU" prefix. If all fields are empty or only
				// spaces, removing the spaces leaves exactly "NU", which means no criterion was
				// entered.
				String str="NU"+text1.getText().toString()
						+text2.getText().toString()
						+text3.getText().toString()
						+text4.getText().toString()
						+VehicleNumber.getText().toString()
						+startDateTV.getText().toString()
						+endDateTV.getText().toString();
				str=str.replace(" ", "");
				if(str.equals("NU")){
					Toast.makeText(VehicleArchivesQueryActivity.this, "至少填入一项查询条件", Toast.LENGTH_SHORT).show();
				}else{
					// The order check runs only when both dates are present. Because the watchers
					// fill the other date whenever one is set, this is normally both dates or
					// neither.
					if(!"".equals(startDateTV.getText().toString()) && !"".equals(endDateTV.getText().toString())){
						int diffStartAndEnd =  TTStringUtil.compareDate(startDateTV.getText().toString(), endDateTV.getText().toString());//校验开始结束日期
						// compareDate results below 1 are accepted; any other result is rejected
						// with the start-after-end message.
						if(diffStartAndEnd<1){
							startsearch();
						}else{
							Toast.makeText(VehicleArchivesQueryActivity.this, "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
						}
						
					}else{
						startsearch();
					}
					
				}
				
			}
		});
	}
	/**
	 * Collects the form into string criteria and opens the result screen with the map as a
	 * Serializable extra. The code-like fields are uppercased but the customer name is not, and
	 * FIRST_SEARCH is always "0".
	 */
	protected void startsearch() {
		 Map<String, String> map=new HashMap<String,String>();
		
		 map.put("CUSTOMERNAME", text1.getText().toString());
		 map.put("MATNR",text2.getText().toString().toUpperCase());
		 map.put("DPNUM", text3.getText().toString().toUpperCase());
		 map.put("CONTRACTNUM", text4.getText().toString().toUpperCase());
		 map.put("SERNR", VehicleNumber.getText().toString().toUpperCase());
		 map.put("FIRST_SEARCH", "0");
		 String selMuhuandailv = "";
		 // If getSelectedItem() returns null because the spinner has no entries, the exception is
		 // caught here and selMuhuandailv stays empty, so no SALESMAN is sent.
		 try {
				if(TTStringUtil.isNullorEmpty(spinner1.getSelectedItem().toString()))
				{
					selMuhuandailv="";
				}
				else 
				{
					selMuhuandailv = spinner1.getSelectedItem().toString();
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
		 // Adds SALESMAN only for a real staff entry, not the prompt, and sends the text after the
		 // first hyphen: an entry "A-B" gives "B", so entries are expected to contain a hyphen.
		 if(!" ".equals(selMuhuandailv) && !("".equals(selMuhuandailv))&&!getString(R.string.qxz).equals(selMuhuandailv))
			 map.put("SALESMAN", selMuhuandailv.split("-")[1]);
		 // An empty date view sends an empty string; otherwise the shown date is reformatted by
		 // datatostr.
		 map.put("BDATE", startDateTV.getText().toString().equals("")? "" : datatostr(startDateTV));
		 map.put("EDATE",  endDateTV.getText().toString().equals("")? "" : datatostr(endDateTV));
		 Intent intent = new Intent();
		 intent.setClass(VehicleArchivesQueryActivity.this,  MyOrderExaminationActivity.class);
		 intent.putExtra("flag", "search");
		 intent.putExtra("map", (Serializable) map);
		 startActivity(intent); 
	}
	
	/**
	 * 将textView里的string转成string date转成string
	 */
	protected String datatostr(TextView date) {
		// Parses the shown text with TTStringUtil.getDateFromStr, formats it as yyyy-MM-dd and
		// strips the dashes, so the result is an eight-digit yyyyMMdd string.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String retDate =format.format(TTStringUtil.getDateFromStr((date.getText().toString()))).replace("-", "");
		return retDate;
	}
	/**
	 * Looks up and clears both date views, then wires their watchers and pickers. The watchers are
	 * attached after the clearing, so the initial setText calls do not reach them.
	 */
	private void intiGUI() {
		startDateTV = (TextView) findViewById(R.id.startDateTV);
		endDateTV = (TextView) findViewById(R.id.endDateTV);
		startDateTV.setText("");
		endDateTV.setText("");
		startDateTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Setting a start date while the end is empty fills the end with the current date.
				// That setText fires the end watcher, which then does nothing because the start is
				// already non-empty.
				if(!TTStringUtil.isNullorEmpty(startDateTV.getText().toString())&&endDateTV.getText().toString().equals("")){
					endDateTV.setText(TTStringUtil.getCurrentDate());
				}
			}
		});
		endDateTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Setting only an end date copies it into the start, giving a one-day range.
				if(!TTStringUtil.isNullorEmpty(endDateTV.getText().toString())&&startDateTV.getText().toString().equals("")){
					startDateTV.setText(endDateTV.getText().toString());
				}
			}
		});
		startDateTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The wrapper built around startDateTV is passed below as the date-set listener of
				// the DatePickerDialog.
				TTDatePickerDialog ttdate = new TTDatePickerDialog(startDateTV);
				Date date ;
				// An empty view opens the picker at today; otherwise it opens at the date parsed
				// from the shown text.
				if(startDateTV.getText() == null || startDateTV.getText().toString().equals("")){
					date = new Date();
				}else{
					date = TTStringUtil.getDateFromStr(startDateTV.getText().toString());
					TTLogUtil.i("tvStartDate:"+startDateTV.getText().toString());
				}
				DatePickerDialog formdate;
				formdate = new DatePickerDialog(VehicleArchivesQueryActivity.this, ttdate,TTStringUtil.getYear(date), TTStringUtil.getMonth(date),TTStringUtil.getDay(date));
				formdate.show();
			}
		});
		endDateTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TTDatePickerDialog ttdate2 = new TTDatePickerDialog(endDateTV);
				Date dateEnd;
				if (endDateTV.getText() == null || endDateTV.getText().toString().equals("")) {
					dateEnd = new Date();
				} else {
					dateEnd = TTStringUtil.getDateFromStr(endDateTV.getText().toString());
				}
				DatePickerDialog formdate;
				formdate = new DatePickerDialog(VehicleArchivesQueryActivity.this,ttdate2,TTStringUtil.getYear(dateEnd),TTStringUtil.getMonth(dateEnd),TTStringUtil.getDay(dateEnd));
				formdate.show();
			}
		});
	}
	 @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		 	super.onActivityResult(requestCode, resultCode, data);  
	        // Only results for request 10001 with RESULT_OK are used. The code is stored rather
	        // than shown because onResume, which runs after this callback, rewrites VehicleNumber
	        // from scannedCode.
	        if (requestCode == 10001 && resultCode == RESULT_OK) {  
	            if (data != null) {  
	            	if (data.hasExtra("barCode")) {  
	            		String barCode = data.getStringExtra("barCode");
	            		scannedCode = barCode;
		        	}
	            }  
	        } 
	        
	    }

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the form each time the screen comes to the front, keeping only a code just
		// returned by the scanner. Clearing the dates does not
		// trigger the autofill watchers, because they act only on non-empty text. spinner2 is not
		// reset.
		startDateTV.setText("");
		endDateTV.setText("");
		spinner1.setSelection(0);
		text1.setText("");
		text2.setText("");
		text3.setText("");
		text4.setText("");
		VehicleNumber.setText(scannedCode != null ? scannedCode : "");
		// Cleared so that a later return to this screen starts with an empty vehicle number.
		scannedCode = null;
	}
	/**
	 * Spinner adapter over a plain String array. Each row is a black TextView with 10-pixel
	 * padding, and the drop-down uses BaseAdapter's default, which builds its rows through
	 * getView.
	 */
	private class CustomArrayAdapter extends BaseAdapter implements SpinnerAdapter {
	    String[] objects;
	    Context ctx;

	    public CustomArrayAdapter(Context ctx, String[] objects) {
	        this.objects = objects;
	        this.ctx = ctx;
	    }

	    @Override
	    public int getCount() {
	        // A null array, as when no salerList was passed, gives an empty spinner.
	        return objects == null ? 0 : objects.length;
	    }

	    @Override
	    public String getItem(int position) {
	        return objects[position];
	    }

	    @Override
	    public long getItemId(int arg0) {
	        // Every item reports id 0; the code here works with positions, not ids.
	        return 0;
	    }
	    

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // convertView is not reused; each call builds a new TextView.
	        TextView textView = new TextView(ctx);
	        String text = getItem(position);
	        textView.setText(text);
	        textView.setPadding(10, 10, 10, 10);
	        textView.setTextColor(getResources().getColor(R.color.black));
	        return textView;
	    }

	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return super.getDropDownView(position, convertView, parent);
	    }
	}
}
