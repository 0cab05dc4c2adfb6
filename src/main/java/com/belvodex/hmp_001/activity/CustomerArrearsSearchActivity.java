/*
 * Builds the search form for customer arrears and opens CustomerArrearsrecovery2Activity with the
 * chosen filters. The form holds an operate type from three toggle labels, a start month from a
 * month-only date picker, a customer key and a salesman label. The salesman label is filled from
 * the VehicleApp globals, either at once or after a CustomerAR_AsyncTask finishes. The salesman
 * list is fetched only on demand through salesOrderMethod (request type 21), kept in Salesman, and
 * offered in a dialog by onGetResultAcion.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.asynctask.CustomerAR_AsyncTask;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.tt.android.util.TTStringUtil;

import java.util.Date;

public class CustomerArrearsSearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_back,tv_pj,tv_zc,tv_zl,tv_YearMonthstart,tv_YearMonthend,tv_Salesman;
	private Button btn_submit;
	private SalesOrderMethod salesOrderMethod;
	private EditText edt_matnr;
	
	/**
	 * This is the value sent if no toggle is tapped, and it is the same value tv_zc sets.
	 */
	private String Operate_Type = "1";
	/**
	 * YearMonthDatestart holds the year, month and day strings from splitting the current date on
	 * "-". The date listener writes index 2, so the split must give at least three parts.
	 */
	private String[] YearMonthDatestart,YearMonthDateend,Salesman;
	private static String nosalman = "没有销售员";
	private WaitLayer waitLayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setTitleContentView(R.layout.app_main_title_search2, R.layout.activity_customer_arrears_search);
		salesOrderMethod = new SalesOrderMethod(this);
		waitLayer = getWaitLayer();
		intiGUI();
		intiDATA();
		// Only when both globals are non-empty is the label shown as "VMS-VMS_SN" straight away.
		// Otherwise the anonymous task does nothing in DoBack and sets the label from the globals
		// once it completes, using whatever they hold at that point.
		if(!TTStringUtil.isNullorEmpty(VehicleApp.VMS_SN)&&!TTStringUtil.isNullorEmpty(VehicleApp.VMS)){
			tv_Salesman.setText(VehicleApp.VMS+"-"+VehicleApp.VMS_SN);
		}else{
			new CustomerAR_AsyncTask(waitLayer, this) {
				@Override
				public void updateview(BaseInputEntity<SAPOutputEntity> result) {
					tv_Salesman.setText(VehicleApp.VMS+"-"+VehicleApp.VMS_SN);
				}
				@Override
				public com.belvodex.hmp_tools.entity.BaseInputEntity<SAPOutputEntity> DoBack() {
					return null;
				}
			}.execute();
		}
	}

	private void intiDATA() {		
		
	}

	private void intiGUI() {
		edt_matnr = (EditText) findViewById(R.id.edt_matnr);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_pj = (TextView) findViewById(R.id.tv_pj);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_zl = (TextView) findViewById(R.id.tv_zl);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		tv_YearMonthstart = (TextView) findViewById(R.id.tv_YearMonthstart);
		tv_YearMonthend = (TextView) findViewById(R.id.tv_YearMonthend);
		tv_Salesman = (TextView) findViewById(R.id.tv_Salesman);
		
		tv_Salesman.setOnClickListener(this);

		// The tags keep the full date string, which later seeds the picker, while the text shows
		// only the year and month.
		YearMonthDatestart = TTStringUtil.getCurrentDate().split("-");
		YearMonthDateend = TTStringUtil.getCurrentDate().split("-");
		
		tv_YearMonthstart.setText(YearMonthDatestart[0]+"年"+YearMonthDatestart[1]+"月");
		tv_YearMonthstart.setTag(TTStringUtil.getCurrentDate());
		tv_YearMonthstart.setOnClickListener(this);
		
		tv_YearMonthend.setText(YearMonthDateend[0]+"年"+YearMonthDateend[1]+"月");
		tv_YearMonthend.setTag(TTStringUtil.getCurrentDate());
		tv_YearMonthend.setOnClickListener(this);

		tv_back.setOnClickListener(this);
		tv_zc.setOnClickListener(this);
		tv_pj.setOnClickListener(this);
		tv_zl.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Salesman:
			// A SALEROLE of "3" makes tapping the label do nothing, so the salesman cannot be
			// changed.
			if(!(VehicleApp.SALEROLE.equals("3"))){
				// A cached non-empty list is shown directly. A null or empty list triggers a type
				// 21 request instead, and onGetResultAcion opens the dialog when the result
				// arrives.
				if(Salesman!=null){
					if(Salesman.length>0){
						new AlertDialog.Builder(this).setTitle("选择销售员").setIcon(R.drawable.apply_nu)
						.setItems(Salesman, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tv_Salesman.setText(Salesman[which]);
								dialog.dismiss();
							}
						}).show();
					}else {
						//销售员 
						salesOrderMethod.getMyAsyncTask(this.getWaitLayer(),
								21, null,
								onGetResultAcion);
					}
				}else {
					// 销售员
					salesOrderMethod.getMyAsyncTask(this.getWaitLayer(),
							21, null,
							onGetResultAcion);
				}
				
			}
			break;
		case R.id.tv_YearMonthstart:
			DatePickerDialog.OnDateSetListener ttdate = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					// DatePicker months are zero-based, so 1 is added. Picking index 2 shows month
					// 3 and stores "3" in YearMonthDatestart[1], without zero padding.
					tv_YearMonthstart.setText(year+"年"+(monthOfYear + 1)+"月");
					tv_YearMonthstart.setTag(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth);
					YearMonthDatestart[0] = year+"";
					YearMonthDatestart[1] = (monthOfYear + 1)+"";
					YearMonthDatestart[2] = dayOfMonth+"";
				}
			};

			// The picker opens on the date kept in the tag and falls back to the current date if
			// the tag is null or empty.
			Date date;
			if (tv_YearMonthstart.getTag() != null
					&& !tv_YearMonthstart.getTag().toString().equals("")) {
				date = TTStringUtil.getDateFromStr(tv_YearMonthstart.getTag()
						.toString());
			} else {
				date = new Date();
			}
			TTAlertDatePickerDialog datePickerDialog = new TTAlertDatePickerDialog(
					this, ttdate, TTStringUtil.getYear(date),
					TTStringUtil.getMonth(date), TTStringUtil.getDay(date));
			// Hiding the third spinner leaves only year and month to choose, which matches the
			// month-level label.
			datePickerDialog.hideDay();
			datePickerDialog.show();
			break;
		// Each toggle sets Operate_Type ("1", "2" or "3") and passes itself first to changetv_back
		// so that it is the one highlighted.
		case R.id.tv_zc:
			Operate_Type = "1";
			changetv_back(tv_zc, tv_pj, tv_zl);
			break;
		case R.id.tv_pj:
			Operate_Type = "2";
			changetv_back(tv_pj, tv_zl, tv_zc);
			break;
		case R.id.tv_zl:
			Operate_Type = "3";
			changetv_back(tv_zl, tv_zc, tv_pj);
			break;
		case R.id.btn_submit:
			Intent intent=new Intent();
			intent.setClass(this, CustomerArrearsrecovery2Activity.class);
			intent.putExtra("Operate_Type", Operate_Type);
			// Only the start year and month are sent; tv_YearMonthend does not feed into the
			// intent.
			intent.putExtra("Year", YearMonthDatestart[0]);
			intent.putExtra("Month", YearMonthDatestart[1]);
			intent.putExtra("CUSTOMERKEY", edt_matnr.getText().toString());
			// The label is split into name and number on "-". For "ABC-1001", PERNR_NAME is "ABC"
			// and PERNR_NUM is "1001". A label with no "-" gives a single-space number, and an
			// empty label gives a single space for both.
			String[] PERNR = tv_Salesman.getText().toString().split("-");
			intent.putExtra("PERNR_NUM", (TTStringUtil.isNullorEmpty(tv_Salesman.getText().toString())||PERNR.length<2)?" ":PERNR[1]);
			intent.putExtra("PERNR_NAME", (TTStringUtil.isNullorEmpty(tv_Salesman.getText().toString())||PERNR.length<1)?" ":PERNR[0]);
			startActivity(intent);
			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The first view gets the red background and white text, and the other two are reset to grey
	 * with black text, so exactly one toggle looks selected.
	 */
	private void changetv_back(TextView a, TextView b, TextView c) {
		a.setBackgroundColor(Color.parseColor("#C70025"));
		b.setBackgroundColor(Color.parseColor("#CCC9CA"));
		c.setBackgroundColor(Color.parseColor("#CCC9CA"));
		a.setTextColor(Color.parseColor("#FFFFFF"));
		b.setTextColor(Color.parseColor("#000000"));
		c.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * A null result only shows the get_error toast. Type 21 is the only type handled, and any
	 * other type is ignored.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		// 21 销售员
		@Override
		public void getResult(Object result, int type) {
			if (result != null) {
				switch (type) {
				case 21:
					// Every result entry is offered. A result with no entries gives only the
					// nosalman placeholder, and picking it just closes the dialog.
					if (((String[]) result).length > 0) {
						// The entries are copied into Salesman so that later taps on the label
						// reuse them without a new request.
						Salesman = new String[((String[]) result).length];
						for (int i = 0; i < Salesman.length; i++) {
							Salesman[i] = ((String[]) result)[i];
						}
						if (Salesman != null) {
							if(Salesman.length>0){
								new AlertDialog.Builder(CustomerArrearsSearchActivity.this).setTitle("选择销售员").setIcon(R.drawable.apply_nu)
								.setItems(Salesman, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										tv_Salesman.setText(Salesman[which]);
										dialog.dismiss();
									}
								}).show();
							}
						}
					} else {
						// This placeholder array has length 1, so later taps show it again from
						// the cache rather than fetching the list again.
						Salesman = new String[] { nosalman };
						new AlertDialog.Builder(CustomerArrearsSearchActivity.this).setTitle("选择销售员").setIcon(R.drawable.apply_nu)
						.setItems(Salesman, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
					}
					break;
				}
			} else {
				Toast.makeText(CustomerArrearsSearchActivity.this, R.string.get_error,Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The hide methods reach into the picker's view tree: child 0 of child 0 is cast to a
	 * ViewGroup, and its child at index 0, 1 or 2 is hidden. They need that tree to hold a
	 * ViewGroup there with at least three children; otherwise the cast or the lookup fails. Each
	 * method returns the dialog so calls can be chained.
	 */
	class TTAlertDatePickerDialog extends DatePickerDialog {

		public TTAlertDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		public TTAlertDatePickerDialog hideYear() {
			ViewGroup mSpinners = (ViewGroup) ((ViewGroup) this
					.getDatePicker().getChildAt(0)).getChildAt(0);
			mSpinners.getChildAt(0).setVisibility(View.GONE);
			return this;
		}

		public TTAlertDatePickerDialog hideMonth() {
			ViewGroup mSpinners = (ViewGroup) ((ViewGroup) this
					.getDatePicker().getChildAt(0)).getChildAt(0);
			mSpinners.getChildAt(1).setVisibility(View.GONE);
			return this;
		}

		public TTAlertDatePickerDialog hideDay() {
			ViewGroup mSpinners = (ViewGroup) ((ViewGroup) this
					.getDatePicker().getChildAt(0)).getChildAt(0);
			mSpinners.getChildAt(2).setVisibility(View.GONE);
			return this;
		}
	}
}
