/*
 * Screen for creating or editing a payment record against one customer's orders. The intent extra
 * "flag" picks the mode. In "create" mode it builds one order row per passed Item. In "history"
 * mode it asks SalesOutstandingMethod to load an existing record and fills the form when that
 * result arrives. Save and submit both collect the form fields and each row's entered amount into
 * one JSON object and send it through the same method; they differ only in ActionFlag "0" or "1".
 * Every request reports back to the shared onGetResultAcion callback, which dispatches on the type
 * code the request was sent with.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.SalesOutstandingMethod;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderPay;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 销售回款
 */
public class CreateSalesOutstandingActivity extends BaseActivity{
	private TextView client_name,data_show,edit_hkfs;
	private LinearLayout dd_info;
	private EditText edit_fkf,edit_ph,edit_yfk,edit_remake;
	private Button btn_cancel,btn_save,btn_submit;
	private SalesOrderPay salesOrderPay;
	/**
	 * Used only in create mode, where the first element supplies the customer name (getF_text2)
	 * and customer number (getF_text1).
	 */
	private List<Group> f_selector;
	/**
	 * Order items kept in the same order as the rows in dd_info, because getChildData pairs row i
	 * with selector.get(i).
	 */
	private List<Item> selector;
	/**
	 * Either "create" or "history" from the intent. Any other value leaves the form unfilled, and
	 * saveAndSubmit then takes the edit branch.
	 */
	private String flag = "";
	private SalesOutstandingMethod salesOutstandingMethod;
	/**
	 * These codes are sent with each request and come back as the result type. The history load is
	 * sent as SAVEORSUBMIT_FAILURE, so that branch receives a SalesOrderPay rather than a failure.
	 * SAVEORSUBMIT_SUCCESS is also the result code handed to the caller.
	 */
	public final static int SAVEORSUBMIT_SUCCESS = 4;
	public final static int SAVEORSUBMIT_FAILURE = 5;
	public final static int CANCEL = 6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.create_sales_outstanding);
		salesOutstandingMethod=new SalesOutstandingMethod(this);
		hideRightButton();
		initView();
		setListener();
	}
	private void initView() {
		client_name = (TextView) findViewById(R.id.client_name);
		data_show = (TextView) findViewById(R.id.data_show);
		dd_info = (LinearLayout) findViewById(R.id.dd_info);
		edit_fkf = (EditText) findViewById(R.id.edit_fkf);
		edit_hkfs = (TextView) findViewById(R.id.edit_hkfs);
		edit_ph = (EditText) findViewById(R.id.edit_ph);
		edit_yfk = (EditText) findViewById(R.id.edit_yfk);
		edit_remake = (EditText) findViewById(R.id.edit_remake);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_save= (Button) findViewById(R.id.btn_save);
		btn_submit= (Button) findViewById(R.id.btn_submit);
		data_show.setText(getToday("yyyy-MM-dd"));
		// The literal-first equals calls below stay false without throwing when the extra is
		// absent and flag is null.
		flag=getIntent().getStringExtra("flag");
		if("create".equals(flag)){
			setTitleText("创建回款单");
			f_selector=(List<Group>)getIntent().getSerializableExtra("f_selector");
			selector=(List<Item>)getIntent().getSerializableExtra("selector");
			// Requires f_selector to be non-null and non-empty.
			client_name.setText(f_selector.get(0).getF_text2());
			if(selector.size()>0){
				// Rows are appended in list order, so the index of each view matches its index in
				// selector.
				for(int i=0;i<selector.size();i++){
					addDdInfoView(dd_info, selector.get(i));
				}
			}
		}else if("history".equals(flag)){
			setTitleText("修改回款单");
			salesOrderPay=(SalesOrderPay)getIntent().getSerializableExtra("salesOrderPay");
			// The load runs asynchronously. Until setDataToView runs, the form shows only today's
			// date.
			salesOutstandingMethod.getTask(getWaitLayer(), SAVEORSUBMIT_FAILURE, salesOrderPay.getPaymentNum(), onGetResultAcion);
		}
	}
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		
		@Override
		public void getResult( Object result, int type) {
			
			// Type 3 is the reply to updating an existing record and SAVEORSUBMIT_SUCCESS is the
			// reply to a create; both carry a MyResult. Only a tag of "1" closes the screen. Any
			// other tag just shows the message and keeps the form open for another try.
			switch (type) {
			case 3:
			case(SAVEORSUBMIT_SUCCESS):
				
				String message = ((MyResult)result).getMessage();
				Toast.makeText(CreateSalesOutstandingActivity.this, message, Toast.LENGTH_LONG).show();
				if("1".equals(((MyResult)result).getTag())){
					setResult(SAVEORSUBMIT_SUCCESS);
					finish();
				}
				break;
				
			case(SAVEORSUBMIT_FAILURE):
				salesOrderPay=(SalesOrderPay)result;
				setDataToView(salesOrderPay);
				break;	
				
			default:
				break;
			}
		}
	};
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
		}};

	/**
	 * Replaces selector with the loaded record's items so that later index pairing in getChildData
	 * uses the same list that built the rows.
	 */
	private void setDataToView(SalesOrderPay sop) {
		client_name.setText(sop.getCustomerName());
		data_show.setText(sop.getPaymentDate());
		edit_fkf.setText(sop.getPayer());
		edit_hkfs.setText(sop.getPaymentWay());
		edit_ph.setText(sop.getTicketNum());
		edit_yfk.setText(sop.getPayAmount());
		edit_remake.setText(sop.getRemark());
		selector=sop.getList();
		if(selector!=null){
			for(Item tmp:selector){
				addDdInfoView(dd_info, tmp);
			}
		}
		
	}
	private void setListener() {
		data_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openDatePicker(data_show);
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edit_hkfs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CreateSalesOutstandingActivity.this).setItems(R.array.salesOutstandingSipnnerData, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edit_hkfs.setText(getResources().getStringArray(R.array.salesOutstandingSipnnerData)[which]);
					}
				}).show();
			}
		});
		btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String Payer=edit_fkf.getText().toString();
				String PaymentWay=edit_hkfs.getText().toString();
				String HK_Date=data_show.getText().toString();
				String TicketNum=edit_ph.getText().toString();
				String AdvanceCharge=edit_yfk.getText().toString();
				String Remark=edit_remake.getText().toString();
				String ActionFlag="0";
				// The only check made: if the payment way still shows the placeholder "请选择...",
				// the request is refused with a toast. The other fields may be empty.
				if("请选择...".equals(PaymentWay)){
					Toast.makeText(CreateSalesOutstandingActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
				}else{
					saveAndSubmit(Payer, PaymentWay, HK_Date, TicketNum, AdvanceCharge, ActionFlag, Remark);
				}
			}
		});
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String Payer=edit_fkf.getText().toString();
				String PaymentWay=edit_hkfs.getText().toString();
				String HK_Date=data_show.getText().toString();
				String TicketNum=edit_ph.getText().toString();
				String AdvanceCharge=edit_yfk.getText().toString();
				String Remark=edit_remake.getText().toString();
				String ActionFlag="1";
				if("请选择...".equals(PaymentWay)){
					Toast.makeText(CreateSalesOutstandingActivity.this, "请填写完整信息", Toast.LENGTH_SHORT).show();
				}else{
					saveAndSubmit(Payer, PaymentWay, HK_Date, TicketNum, AdvanceCharge, ActionFlag, Remark);
				}
			}
		});
	}
	/**
	 * The "List" entry is the JSONArray from getChildData. In create mode the request is sent as
	 * SAVEORSUBMIT_SUCCESS with the customer name and number; otherwise it is sent as type 3 with
	 * the existing PaymentNum. The reply reaches the matching case of onGetResultAcion.
	 */
	public void saveAndSubmit(String Payer, String PaymentWay,
			String HK_Date, String TicketNum, 
			String AdvanceCharge, String ActionFlag, String Remark){
		JSONObject params = new JSONObject();
		JsonHelper.setStringValue(params, "Payer", Payer);
		JsonHelper.setStringValue(params, "PaymentWay", PaymentWay);
		JsonHelper.setStringValue(params, "HK_Date", HK_Date);
		JsonHelper.setStringValue(params, "TicketNum", TicketNum);
		JsonHelper.setStringValue(params, "AdvanceCharge", AdvanceCharge);
		JsonHelper.setStringValue(params, "ActionFlag", ActionFlag);
		JsonHelper.setStringValue(params, "Remark", Remark);
		JsonHelper.setStringValue(params, "List", getChildData());
		int type;
		if("create".equals(flag)){
			JsonHelper.setStringValue(params, "CustomerName", f_selector.get(0).getF_text2());
			JsonHelper.setStringValue(params, "CustomerNum", f_selector.get(0).getF_text1());
			type=SAVEORSUBMIT_SUCCESS;
		}else{
			JsonHelper.setStringValue(params, "PaymentNum", salesOrderPay.getPaymentNum());
			type=3;
		}
		salesOutstandingMethod.getTask(getWaitLayer(), type, params, onGetResultAcion);
		}
	/**
	 * Walks the row views by index. If dd_info holds more rows than selector, selector.get(i)
	 * throws IndexOutOfBoundsException. PayAmount comes from the row's editable field, and every
	 * other value comes from the Item.
	 */
	public JSONArray getChildData(){
		JSONArray jsons=new JSONArray();
		for(int i=0;i<dd_info.getChildCount();i++){
			View view=dd_info.getChildAt(i);
			EditText hke_et=(EditText) view.findViewById(R.id.hke_et);
			Item item=selector.get(i);
			JSONObject json=new JSONObject();
			JsonHelper.setStringValue(json, "DPNum", item.getText2());
			JsonHelper.setStringValue(json, "EC_VBELN", item.getText3());
			JsonHelper.setStringValue(json, "ContractNO", item.getText4());
			JsonHelper.setStringValue(json, "FOrderNum", item.getText5());
			JsonHelper.setStringValue(json, "InvoiceNum", item.getText6());
			JsonHelper.setStringValue(json, "TotalAmount", item.getText7());
			JsonHelper.setStringValue(json, "PayAmount", hke_et.getText().toString());
			jsons.put(json);
		}
		return jsons;
	}
	public void addDdInfoView(ViewGroup f_view,Item item){
		View view=LayoutInflater.from(this).inflate(R.layout.dd_info_layout, null);
		TextView ddh=(TextView) view.findViewById(R.id.ddh);
		TextView xspz=(TextView) view.findViewById(R.id.xspz);
		TextView zje=(TextView) view.findViewById(R.id.zje);
		TextView syje=(TextView) view.findViewById(R.id.syje);
		EditText hke_et=(EditText) view.findViewById(R.id.hke_et);
		// Every row uses the same id hke_et. With state saving on, Android would restore one saved
		// value into all rows, so saving is turned off here.
		hke_et.setSaveEnabled(false);
		ddh.setText("DP订单号："+item.getText2());
		xspz.setText("销售凭证："+item.getText3());
		zje.setText("总金额："+item.getText7());
		// In create mode the remaining amount is text9, and it is prefilled as the full payment.
		// In history mode text8 is the amount already paid on this record and is added back, e.g.
		// remaining 300.00 plus paid 200.00 shows 500.00 with 200.00 prefilled. Both texts must be
		// numeric and non-null, or BigDecimal throws.
		if("create".equals(flag)){
			syje.setText("剩余金额："+item.getText9());
			hke_et.setText(item.getText9());
		}else if("history".equals(flag)){
			BigDecimal syjeF=new BigDecimal(item.getText9().trim());
			BigDecimal yhjeF=new BigDecimal(item.getText8().trim());
			syje.setText("剩余金额："+syjeF.add(yhjeF).toPlainString());
			hke_et.setText(item.getText8());
		}
		f_view.addView(view);
	}
}
