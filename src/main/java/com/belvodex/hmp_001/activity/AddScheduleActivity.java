/*
 * Shows a form for creating or editing a schedule entry (date, customer, contact, phone, remark,
 * type and, for delivery, vehicles), checks it and submits it through ScheduleService on a
 * background task. Startup fetches the deliverable vehicles into carList, tags the type radio
 * buttons with codes "1" to "5", fills the form from an optional "schedule" extra and registers a
 * receiver for the getLinkManInfo action that fills the customer and contact fields. All paths
 * write into the one shared scheduleIntroduce, which CreateScheduleAsyncTask then sends. After a
 * successful create with type "3", the user may go on to CustomerGradingActivity with the chosen
 * vehicles and the received contact.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.service.impl.ScheduleService;
import com.belvodex.hmp_001.vo.custom.AbsCustom;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_001.vo.schedule.Schedule;
import com.belvodex.hmp_001.vo.schedule.ScheduleIntroduce;
import com.belvodex.hmp_001.vo.schedule.VehicleDeliver;
import com.belvodex.hmp_daily_record.entitry.VMSNo;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class AddScheduleActivity extends BaseActivity {
	private EditText telNumberEditText, remarkEditText, customerNameEditText,
			linkManEditText, addressEditText,otherScheduleTypeEditText;
	private Button cancelBtn, confirmBtn;
	private TextView scheduleDateTextView,selectVehicleTextView;
	private ImageView selectClientImageView;
	private LinearLayout deliveryVehicleLinearLayout;
	private RadioGroup scheduleTypeRadioGroup;
	private ScheduleService scheduleService;
	/**
	 * Request built up from several places: showViewWithData and the receiver set the ids,
	 * checkContent and the confirm handler set the rest, and this same instance is handed to
	 * CreateScheduleAsyncTask.
	 */
	private ScheduleIntroduce scheduleIntroduce;
	private GetLxrReceiver receiver;
	/**
	 * Last contact payload received by GetLxrReceiver; it stays null until a broadcast arrives and
	 * is forwarded to the grading screen as is.
	 */
	private ContactInCustomVo cic;
	/**
	 * carList stays null until the vehicle fetch succeeds; selectCarList holds the very VMSNo
	 * instances picked in the dialog, so matching against carList is by reference, not by value.
	 */
	private List<VMSNo> carList,selectCarList=new ArrayList<VMSNo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.addsc_th_tab1);
		setTitleText("我的日程");
		scheduleService = new ScheduleService(this);
		scheduleIntroduce = new ScheduleIntroduce();
		hideRightButton();
		// Views must be looked up before initData and setListener use them, and scheduleIntroduce
		// must already exist because showViewWithData writes into it.
		initView();
		initData();
		initIntentFilter();
		setListener();
		
	}

	private void initView() {
		scheduleDateTextView = (TextView) findViewById(R.id.textview_schedule_date);
		customerNameEditText = (EditText) findViewById(R.id.edittext_customer_name);
		addressEditText = (EditText) findViewById(R.id.edittext_address);
		linkManEditText = (EditText) findViewById(R.id.edittext_link_man);
		telNumberEditText = (EditText) findViewById(R.id.edittext_tel_number);
		remarkEditText = (EditText) findViewById(R.id.edittext_remark);
		selectClientImageView = (ImageView) findViewById(R.id.imageview_select_client);
		deliveryVehicleLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_delivery_vehicle);
		selectVehicleTextView = (TextView) findViewById(R.id.textview_select_vehicle);
		scheduleTypeRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_schedule_type);
		otherScheduleTypeEditText = (EditText) findViewById(R.id.edittext_other_schedule_type);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
	}

	private void initIntentFilter() {
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.belvodex.hmp_001.getLinkManInfo");
		receiver = new GetLxrReceiver();
		// The RECEIVER_NOT_EXPORTED flag exists only from API 33, so older releases use the
		// two-argument overload; with the flag, only broadcasts from this app reach the receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(receiver, filter2, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter2);
		}
	}

	private void initData() {
		// Defaults the date to today; a schedule passed in the intent overwrites it just below.
		scheduleDateTextView.setText(getToday("yyyy-MM-dd"));
		// The tags must be set before checkContent reads the checked button's tag as the work
		// type.
		setScheduleTypeDate(scheduleTypeRadioGroup);
		// 获取送车可选车辆
		new GetDeliverVMSNoListAsyncTask().executeTask();
		// 获取活动传递的参数，根据参数显示界面数据，如果传过来数据是null的话，则显示初始状态。
		Schedule schedule = (Schedule) this.getIntent().getSerializableExtra("schedule");
		showViewWithData(schedule);
	}
	
	/**
	 * Function:根据Intent传过来的Schedule对象显示界面的数据
	 */
	private void showViewWithData(Schedule schedule) {
		// Only ids and work type go into scheduleIntroduce here; the text fields are read back
		// from the views on confirm. The radio group is not checked from the schedule, so
		// checkContent later replaces this work type with whatever button is checked.
		if (schedule != null) {
			scheduleDateTextView.setText(schedule.getPlanDate());
			customerNameEditText.setText(schedule.getCName());
			addressEditText.setText(schedule.getAddress());
			linkManEditText.setText(schedule.getLinkManName());
			telNumberEditText.setText(schedule.getLinkManTel());
			remarkEditText.setText(schedule.getPlanContent());
			scheduleIntroduce.setScheduleId(schedule.getScheduleId());
			scheduleIntroduce.setLinkManId(schedule.getLinkManId());
			scheduleIntroduce.setCustomerId(schedule.getCustId());
			scheduleIntroduce.setWorkType(schedule.getWorkType());
		}
	}
	
	private void setListener() {
		scheduleDateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDatePicker(scheduleDateTextView);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selectClientImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("selectStatus", true);
				intent.setClass(AddScheduleActivity.this,
						SelectClientActivity.class);
				startActivity(intent);
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// checkContent(true) both validates and writes type, customer, contact, phone and
				// vehicle list into scheduleIntroduce; only after it passes are date, address,
				// remark and the free-text type copied. The free-text type is copied even while
				// its field is hidden.
				if (checkContent(true)) {
					scheduleIntroduce.setPlanDate(scheduleDateTextView.getText()
							.toString());
					scheduleIntroduce.setAddress(addressEditText.getText().toString());
					scheduleIntroduce.setPlanContent(remarkEditText.getText().toString());
					scheduleIntroduce.setWorkTypeEx(otherScheduleTypeEditText.getText().toString());
					// The wait layer is closed in CreateScheduleAsyncTask.onPostExecute, whatever
					// the result.
					showWaitLayer();
					new CreateScheduleAsyncTask(scheduleIntroduce).executeTask();
				}

			}
		});
		// Only the deliver button shows the vehicle picker and only the other button shows the
		// free-text type. Hiding the picker does not clear selectCarList.
		scheduleTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取变更后的选中项的ID
                switch (checkedId) {
                case R.id.radiobutton_deliver:
                	deliveryVehicleLinearLayout.setVisibility(View.VISIBLE);
                	otherScheduleTypeEditText.setVisibility(View.GONE);
					break;
                case R.id.radiobutton_other:
                	otherScheduleTypeEditText.setVisibility(View.VISIBLE);
                	deliveryVehicleLinearLayout.setVisibility(View.GONE);
					break;
				default:
					deliveryVehicleLinearLayout.setVisibility(View.GONE);
                	otherScheduleTypeEditText.setVisibility(View.GONE);
					break;
				}
			}
		});
		selectVehicleTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If the fetch has not finished or did not succeed, an empty list is used, so the
				// dialog opens with no items.
				if (carList==null) {
					carList=new ArrayList<VMSNo>();
				}
				 final String[] items =createrCarNumArray(carList);
				 // Pre-checks the entries already in selectCarList, so reopening the dialog keeps
				 // earlier picks.
				 boolean[] selected=createrSelectedArray(carList,selectCarList);
				 new AlertDialog.Builder(AddScheduleActivity.this).setMultiChoiceItems(
						 items,selected, new DialogInterface.OnMultiChoiceClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		                        // 更新指定item的数据
		                        if(isChecked){
		                            // which is a position in items, which createrCarNumArray
		                            // builds in carList order, so carList.get(which) is the tapped
		                            // vehicle.
		                            selectCarList.add(carList.get(which));   
		                        }else{
		                            selectCarList.remove(carList.get(which));
		                        }
		                    }
		                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        // Builds the label in selection order with three spaces after each
		                        // number; picking A1 then B2 gives "A1   B2   ".
		                        String str="";
		                        for(int i=0;i<selectCarList.size();i++){
		                            str=str+selectCarList.get(i).getVehicleNumber()+"   ";
		                        }
		                        selectVehicleTextView.setText(str);
		                    }
		                }).create().show();
			}
		
		});
	}

	/**
	 * Function:动态设置日程类型
	 * @param scheduleTypeRadioGroup
	 */
	private void setScheduleTypeDate(RadioGroup scheduleTypeRadioGroup) {
		RadioButton visitRadioButton = (RadioButton) scheduleTypeRadioGroup.findViewById(R.id.radiobutton_visit);
		RadioButton contractRadioButton = (RadioButton) scheduleTypeRadioGroup.findViewById(R.id.radiobutton_contract);
		RadioButton deliverRadioButton = (RadioButton) scheduleTypeRadioGroup.findViewById(R.id.radiobutton_deliver);
		RadioButton invoiceRadioButton = (RadioButton) scheduleTypeRadioGroup.findViewById(R.id.radiobutton_invoice);
		RadioButton otherRadioButton = (RadioButton) scheduleTypeRadioGroup.findViewById(R.id.radiobutton_other);
		// These tags are the work type codes sent to the server; "3" (deliver) is the value
		// checkContent and onPostExecute test for.
		visitRadioButton.setTag("1");
		contractRadioButton.setTag("2");
		deliverRadioButton.setTag("3");
		invoiceRadioButton.setTag("4");
		otherRadioButton.setTag("5");
	}
	
	/**
	 * With false it returns true without checking or writing anything. With true, checks run in
	 * order (type, vehicles for delivery, customer, contact, phone); the first failure shows a
	 * toast and returns false, and scheduleIntroduce is written only when all pass.
	 */
	public boolean checkContent(boolean clickStatus) {
		if (!clickStatus) {
			return true;
		}
		// With nothing checked the id is -1, the lookup finds no view and the null check below
		// rejects it.
		RadioButton clickRadioButton = (RadioButton) scheduleTypeRadioGroup.findViewById(scheduleTypeRadioGroup.getCheckedRadioButtonId());
		// All spaces are removed, not just the ends; "138 0013 8000" becomes "13800138000", and a
		// field of only spaces counts as empty.
		String customerNameString = customerNameEditText.getText().toString().replace(" ", "");
		String linkManString = linkManEditText.getText().toString().replace(" ", "");
		String telNumberString = telNumberEditText.getText().toString().replace(" ", "");
		if (clickRadioButton == null) {
			ToastHelper.showToast(AddScheduleActivity.this, "请选择日志类型");
			return false;
		}
		if ("3".equals((String)clickRadioButton.getTag())&&selectCarList.size()==0
				) {
			ToastHelper.showToast(AddScheduleActivity.this, "请选择需要交付的车辆");
			return false;
		}
		if ("".equals(customerNameString)) {
			ToastHelper.showToast(AddScheduleActivity.this, "请填写客户名称");
			return false;
		}
		if ("".equals(linkManString)) {
			ToastHelper.showToast(AddScheduleActivity.this, "请填写联系人");
			return false;
		}
		if ("".equals(telNumberString)) {
			ToastHelper.showToast(AddScheduleActivity.this, "请填写联系电话");
			return false;
		}
		scheduleIntroduce.setWorkType((String)clickRadioButton.getTag());
		scheduleIntroduce.setCustomerName(customerNameString);
		scheduleIntroduce.setLinkMan(linkManString);
		scheduleIntroduce.setLinkManTel(telNumberString);
		// The vehicle list is sent whatever the type, so picks made before switching away from
		// deliver stay in the request.
		scheduleIntroduce.setList(getSelectVehicleList(selectCarList));
		return true;
	}

	/**
	 * Fills customer name, id and address from the broadcast payload; each broadcast replaces cic.
	 */
	public class GetLxrReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			String action = intent.getAction();
			Log.e("接收到广播-->action：", String.valueOf(action));
			if ("com.belvodex.hmp_001.getLinkManInfo".equals(action)) {
				cic = (ContactInCustomVo) intent
						.getSerializableExtra("data");
				customerNameEditText.setText(cic.getCustName());
				scheduleIntroduce.setCustomerId(cic.getCustId());
				addressEditText.setText(cic.getAddress());
				ArrayList<AbsCustom> list = cic.getLinkMans();
				// Each pass overwrites the same fields, so the last contact in the list wins; an
				// empty list leaves the contact fields and linkManId as they were.
				for (int i = 0; i < list.size(); i++) {
					linkManEditText.setText(list.get(i).getContactsName());
					telNumberEditText
					.setText(list.get(i).getContactTelphone());
					scheduleIntroduce.setLinkManId(list.get(i).getLinkManId());
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initIntentFilter.
		this.unregisterReceiver(receiver);
	}

	private class CreateScheduleAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<String>> {
		private ScheduleIntroduce scheduleIntroduce;
		public CreateScheduleAsyncTask(ScheduleIntroduce scheduleIntroduce) {
			this.scheduleIntroduce = scheduleIntroduce;
		}

		@Override
		protected BaseInputEntity<String> doInBackground(Void... params) {
			return scheduleService.CreateSchedule(scheduleIntroduce);
		}

		@Override
		protected void onPostExecute(BaseInputEntity<String> result) {
			super.onPostExecute(result);
			closeWaitLayer();
			// A null result or payload shows nothing and leaves the form open for another try; tag
			// "1" is the success case that closes it or offers grading.
			if (result != null && result.getResult() != null) {
				Toast.makeText(AddScheduleActivity.this, result.getMessage(),
						Toast.LENGTH_SHORT).show();
				if ("1".equals(result.getTag())) {
					//创建日程成功之后跳转页面判断,创建的日程是否含有“送车”日程
					if ("3".equals(scheduleIntroduce.getWorkType())
							 ) {
						DialogInterface.OnClickListener sureListener=new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent=new Intent();
								intent.setClass(AddScheduleActivity.this, CustomerGradingActivity.class);
								intent.putExtra("selectList",(java.io.Serializable) selectCarList);
								// cic is still null when no contact broadcast has arrived, for
								// example when the form was filled from a passed-in schedule.
								intent.putExtra("cic",cic);
								startActivity(intent);
								finish();
							}
						};
						DialogInterface.OnClickListener cancelListener=new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						};
						
						showDlg("提示", "是否进行客户评级", sureListener,cancelListener);
					} else {
						finish();
					}
				}
			}
		}
	}
	/**
	 * 弹出Dialog
	 */
	public void showDlg(String msgTitle, String message,
			DialogInterface.OnClickListener sure_listener,
			DialogInterface.OnClickListener cancel_listener) {
		// The positive button runs sure_listener and the negative runs cancel_listener; dismissing
		// the dialog any other way runs neither, so the activity stays open.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(msgTitle).setMessage(message)
				.setPositiveButton("确定", sure_listener).setNegativeButton("取消", cancel_listener)
				.create().show();
	}
	 /***
     * 创建车系数组
     */
    public String[] createrCarNumArray(List<VMSNo> list){
    	// Each entry reads "number--type", and index i matches carList position i, which the
    	// dialog's which index relies on.
    	String[] string=new String[list.size()];
    	for (int i = 0; i < list.size(); i++) {
    		string[i] = carList.get(i).getVehicleNumber()+"--"+carList.get(i).getVehicleType();
		}
    	return string;
    }
    /**
     * Marks position i as selected when that exact object is in selectList; equal but separate
     * objects would not match.
     */
    private boolean[] createrSelectedArray(List<VMSNo> dataList,List<VMSNo> selectList) {
    	boolean[] selected = new boolean[dataList.size()];
		for (int i = 0; i <dataList.size(); i++) {
			for (int j = 0; j < selectList.size(); j++) {
				if (dataList.get(i)== selectList.get(j)) {
					selected[i] = true;
				}
			}
		}
		return selected;
	}
    
	/**
	 * Maps each picked vehicle's number and type into a VehicleDeliver; a null input gives an
	 * empty list.
	 */
	private List<VehicleDeliver> getSelectVehicleList(List<VMSNo> dataList) {
		List<VehicleDeliver> list = new ArrayList<VehicleDeliver>();
		if (dataList != null) {
			for (VMSNo vmno : dataList) {
				VehicleDeliver vehicleDeliver = new VehicleDeliver();
				vehicleDeliver.setProductNum(vmno.getVehicleNumber());
				vehicleDeliver.setProductType(vmno.getVehicleType());
				list.add(vehicleDeliver);
			}
		} else {
			return list;
		}
		return list;

	}
	/**
	 * carList is replaced only on a non-null result tagged "1"; otherwise it stays null and the
	 * picker falls back to an empty list.
	 */
	private class GetDeliverVMSNoListAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<List<VMSNo>>> {
		@Override
		protected BaseInputEntity<List<VMSNo>> doInBackground(Void... params) {
			return scheduleService.getDeliverVMSNoList();
		}
		
		@Override
		protected void onPostExecute(BaseInputEntity<List<VMSNo>> result) {
			super.onPostExecute(result);
			if (result != null && result.getResult() != null) {
				if("1".equals(result.getTag())){
					carList=result.getResult();
				}
			}
		}
	}
	
}
