/*
 * Shows one sales order's details and lets an approver accept or reject it. onCreate reads the
 * passed SalesOrder and "Flag" extras, then starts request 17 through SalesOrderMethod. Its result
 * arrives in onGetResultAcion, which fills the header fields, the product ListView through
 * ListAdapter, and the check-result panel. The approve and reject buttons send request 18 through
 * the same callback, which shows the server message, returns RESULT_OK with "isok" set, and
 * finishes. Both buttons depend on the salesOrder field that request 17 fills, and the
 * code-to-label lookups depend on initData having run first.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.ListHeightUtil;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.product.ConfigureItemLists;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.salesorder.CheckOrder;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此界面用来显示某个订单的详情信息
 */

public class OrderAuditDetailsActivity extends BaseActivity{
	
	/**
	 * Same text as the extra key put into the result Intent in the request 18 branch, so a caller
	 * can read the outcome through this constant.
	 */
	public static final String IS_OK = "isok";
	
	private ImageView imageView;
	private ListView listView = null;
	/**
	 * Rows shown by ListAdapter; the callback replaces this whole list with the fetched order's
	 * product list when request 17 returns.
	 */
	private List<OrderProduct> list = new ArrayList<OrderProduct>();
	private TextView TextView1,TextView2,TextView3,TextView4,TextView5,TextView6,TextView7,TextView8;
	private TextView ddlxTV , ghqdTV, remarkTV,inlocationTV;
	private RelativeLayout remarkRL,bottomActionRL;
	private SalesOrderMethod salesOrderMethod;
	private SalesOrder order;
	/**
	 * Overwritten from the "Flag" extra in onCreate; only "0" shows the bottom approve/reject bar.
	 */
	private String flag = "0";//为0时显示审批操作
	/**
	 * Order-type and supply-channel tables, filled by initData, that map codes to display labels.
	 */
	private Map<String, String> ddlxMap;
	private Map<String, String> ghqdMap;
	private Button button1 ,button2;
	/**
	 * Stays null until request 17 returns a result; both button handlers check it and show
	 * get_error instead of sending.
	 */
	private SalesOrder salesOrder ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitleContentView(R.layout.vms_so_approval2_main);
		setTitleText(R.string.order_details);
		hideRightButton();
		VehicleApp.getInstance_3().addActivity(this);
		// Runs before the request at 107 is started, so the lookup maps exist by the time the
		// callback reads them.
		initData();
		TextView1 = (TextView) findViewById(R.id.textView16);
		TextView2 = (TextView) findViewById(R.id.textView19);
		TextView3 = (TextView) findViewById(R.id.textView20);
		TextView4 = (TextView) findViewById(R.id.textView21);
		TextView5 = (TextView) findViewById(R.id.textView22);
		TextView6 = (TextView) findViewById(R.id.textView23);
		TextView7 = (TextView) findViewById(R.id.textView41);
		TextView8 = (TextView) findViewById(R.id.textView42);
		remarkRL = (RelativeLayout)findViewById(R.id.remarkRL);
		// Hidden by default; the callback shows it only when the fetched order has a non-empty
		// remark.
		remarkRL.setVisibility(View.GONE);
		ddlxTV = (TextView)findViewById(R.id.ddlxTV);
		ghqdTV = (TextView)findViewById(R.id.ghqdTV);
		remarkTV = (TextView)findViewById(R.id.remarkTV);
		inlocationTV= (TextView)findViewById(R.id.inlocationTV);
		bottomActionRL = (RelativeLayout)findViewById(R.id.RelativeLayout30);
		button1 = (Button)findViewById(R.id.button1);
		button2 = (Button)findViewById(R.id.button2);
		imageView = (ImageView)findViewById(R.id.imageView1);
		listView = (ListView)findViewById(R.id.listView1);
		
		//接受传递来的参数
		Bundle bundle = getIntent().getExtras();
		// The passed-in order is the argument of request 17 and also the source of the CheckOrder
		// panel, while the header fields come from the fetched copy.
		order =(SalesOrder) bundle.getSerializable("SalesOrder"); 
		flag = bundle.getString("Flag");
		// Any value other than "0" hides the buttons and leaves a read-only view.
		if(flag.equals("0")){
			bottomActionRL.setVisibility(RelativeLayout.VISIBLE);
		}else{
			bottomActionRL.setVisibility(RelativeLayout.GONE);
		}
		
		
		salesOrderMethod = new SalesOrderMethod(this);
		// Method code 17 loads the full order details; the result comes back to onGetResultAcion
		// with method 17.
		salesOrderMethod.getMyAsyncTask(getWaitLayer(), 17, order, onGetResultAcion);
		/*
		 * 点击按钮，审批通过
		 */		
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(salesOrder == null){
					Toast.makeText(OrderAuditDetailsActivity.this, R.string.get_error, Toast.LENGTH_SHORT).show();
					return;
				}
				// Approval sends method 18 with OkFlag "A" and an empty reject code and reason,
				// keyed by the fetched order's ID.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("DPOrderNum",salesOrder.getSalesOrderID());
				map.put("OkFlag", "A");
				map.put("RejectCode", "");
				map.put("RejectReason","");
				salesOrderMethod.getMyAsyncTask(getWaitLayer(),
						18, map, onGetResultAcion);
			}
		});
		
		/*
		 * 点击按钮后,弹出Dialog界面，提示选择驳回原因
		 */
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog view is inflated fresh on each click, so the radio choice and text
				// from an earlier dialog do not carry over.
				LayoutInflater factory = LayoutInflater.from(getApplicationContext());
				final View view = factory.inflate(R.layout.vms_so_approval3_reason, null);

				// 自定义对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(OrderAuditDetailsActivity.this);			
				builder.setView(view);
				builder.setTitle(R.string.reject_reason).setPositiveButton(
						R.string.confrim,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									RadioGroup gender = (RadioGroup) view.findViewById(R.id.gendergroup);
									// With nothing checked, the group reports -1 and the lookup
									// yields null, which the check below turns into a toast; the
									// dialog still closes, so the user must press reject again.
									RadioButton radioButton = (RadioButton) view.findViewById(gender.getCheckedRadioButtonId());
									EditText editText = (EditText)view.findViewById(R.id.editText1);	
									String rejectReason = editText.getText().toString();
									if(radioButton == null){
										Toast.makeText(OrderAuditDetailsActivity.this, R.string.reject_reason_no_empty, Toast.LENGTH_SHORT).show();
										return;
									}
									//单选按钮文字以"-"分隔，取后半部分作为驳回编码
									String input = radioButton.getText().toString();
									String[] rejectCodeInputs = input.split("-");
									// The code sent is the second "-"-separated segment of the
									// button text; for example, "a-b" gives "b" and "a-b-c" also
									// gives "b".
									String rejectCode = rejectCodeInputs[1];
									if(salesOrder == null){
										Toast.makeText(OrderAuditDetailsActivity.this, R.string.get_error, Toast.LENGTH_SHORT).show();
										return;
									}
									// Rejection uses the same method 18 payload as approval, but
									// with OkFlag "R", the chosen code and the free-text reason,
									// which may be empty.
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("DPOrderNum",salesOrder.getSalesOrderID());
									map.put("OkFlag", "R");
									map.put("RejectCode", rejectCode);
									map.put("RejectReason",rejectReason);
									salesOrderMethod.getMyAsyncTask(getWaitLayer(),
											18, map, onGetResultAcion);
								}
							}).create().show();
		

			}
		});
	}	
	

	/**
	 * When a code is missing from these tables, the matching TextView keeps whatever text its
	 * layout gave it.
	 */
	private void initData(){
		ddlxMap = new HashMap<String,String>();
		ddlxMap.put("A001", "标准订单");
		ddlxMap.put("A003", "补货订单");	
		
		ghqdMap = new HashMap<String, String>();
		ghqdMap.put("A001", "网点自采");
		ghqdMap.put("A002", "网点自有");
		ghqdMap.put("A003", "本部供货-本部");
		ghqdMap.put("A004", "本部供货-好运");
		ghqdMap.put("A005", "本部供货-宝鸡");
		ghqdMap.put("A006", "本部供货-力达");
		ghqdMap.put("A007", "本部供货-如意");
		ghqdMap.put("A008", "本部供货-衡阳");
		ghqdMap.put("A009", "本部供货-盘锦");
		ghqdMap.put("A010", "本部供货-重装");	
		ghqdMap.put("A011", "本部供货-牵引车"); 
	}
	
	/**
	 * Binds each OrderProduct to a row showing material number, name, price and count, plus
	 * optional configuration, freight and special-text sections.
	 */
	private class ListAdapter extends BaseAdapter {
		private Context mContext;// 上下文
		public ListAdapter(Context context) {
			super();
			mContext = context;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; the holder caches the lookups, so findViewById runs only when a
			// new row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.vms_so_approval2_list_item_detail, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.textView1);
				viewCache.mTextView2 = (TextView) convertView.findViewById(R.id.textView2);
				viewCache.mTextView3 = (TextView) convertView.findViewById(R.id.textView4);
				viewCache.mTextView4 = (TextView) convertView.findViewById(R.id.textView5);
				viewCache.layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout3);
				viewCache.dtyfLL = (LinearLayout)convertView.findViewById(R.id.dtyfLL);
				viewCache.tsdhwbLL = (LinearLayout)convertView.findViewById(R.id.tsdhwbLL);
				viewCache.dtyfTV = (TextView)convertView.findViewById(R.id.dtyfTV);
				viewCache.tsdhwbTV = (TextView)convertView.findViewById(R.id.tsdhwbTV);
				viewCache.dtyfTEXT = (LinearLayout) convertView.findViewById(R.id.dtyfTEXT);
				viewCache.tv_TEXT = (TextView) convertView.findViewById(R.id.tv_TEXT);
				convertView.setTag(viewCache);
			}
			ItemViewCache cache = (ItemViewCache) convertView.getTag();
			String matnr = list.get(position).getProduct().getMatnr();
			String maktx = list.get(position).getProduct().getProductName();
			cache.mTextView.setText(matnr);
			cache.mTextView2.setText(maktx);
			cache.mTextView3.setText(String.valueOf(list.get(position)
					.getProductPrice()));
			cache.mTextView4.setText(String.valueOf(list.get(position)
					.getProductCount()));
			
			// The configuration entry is shown only for products with at least one configure item.
			if (list.get(position).getProduct().getConfigureItems().size() > 0) {
				cache.layout.setVisibility(View.VISIBLE);
				
			} else {
				cache.layout.setVisibility(View.GONE);
			}
			cache.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the material number from the row's textView1 and searches list for it,
					// so when two products share a material number, the first one's configuration
					// opens.
					View parent = (View) v.getParent();
					TextView textView = (TextView) parent
							.findViewById(R.id.textView1);
					String matnr = textView.getText().toString();
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getProduct().getMatnr()
								.equals(matnr)) {
							// 打开该产品的配置项界面
							List<ConfigureItems> configList = list.get(i)
									.getProduct().getConfigureItems();
							// The configuration list goes both into the static Config.configList
							// and into the Intent, wrapped in ConfigureItemLists, with flag "2"
							// for VmsVehicleQuery5MainActivity.
							Config.configList = configList;
							ConfigureItemLists data = new ConfigureItemLists();
							data.setConfigList(configList);
							Intent intent = new Intent();
							intent.putExtra("flag", "2");
							intent.putExtra("data", data);
							intent.setClass(OrderAuditDetailsActivity.this,
									VmsVehicleQuery5MainActivity.class);
							startActivity(intent);
							break;
						}
					}
				}
			});
			// Both sections are reset first because a recycled row may still show sections from
			// the product it displayed before.
			cache.dtyfLL.setVisibility(View.GONE);
			cache.tsdhwbLL.setVisibility(View.GONE);
			String freigh = String.valueOf(list.get(position).getFreight());
			// The freight row is shown only when the freight's string form is neither empty nor
			// exactly "0.0".
			if(freigh!=null&&!"".equals(freigh)&&!"0.0".equals(freigh)){
				cache.dtyfLL.setVisibility(View.VISIBLE);
				cache.dtyfTV.setText(String.valueOf(list.get(position).getFreight()));
			}
			
			String specialText = list.get(position).getSpecialText();
			// The special-text row appears only for a non-null, non-empty text.
			if(specialText!=null&&!"".equals(specialText)){
				cache.tsdhwbLL.setVisibility(View.VISIBLE);
				cache.tsdhwbTV.setText(list.get(position).getSpecialText());
			}
			return convertView;
		}

		private class ItemViewCache {
			public TextView mTextView;
			public TextView mTextView2;
			public TextView mTextView3;
			public TextView mTextView4;
			public RelativeLayout layout;
			public LinearLayout dtyfLL;
			public LinearLayout tsdhwbLL;
			public TextView dtyfTV;
			public TextView tsdhwbTV; 
			public LinearLayout dtyfTEXT;			
			public TextView tv_TEXT;
		}
	}
	
	/**
	 * One callback serves both requests: method tells them apart, and a null result from either
	 * shows get_error.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int method) {
			if (result != null) {
				switch (method) {
				case 18: //保存审批结果
					// Any non-null result shows the server message and closes with RESULT_OK and
					// "isok" true, whatever the message says.
					MyResult mr = (MyResult)result;
					Toast.makeText(OrderAuditDetailsActivity.this, mr.getMessage(), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("isok", true);
					setResult(RESULT_OK, intent);
					OrderAuditDetailsActivity.this.finish();
					break;
				case 17: //获取订单中参数的详细信息及商品信息
					salesOrder  = (SalesOrder) result;
					list.clear();
					list = salesOrder.getProductList();
					listView.setAdapter(new ListAdapter(OrderAuditDetailsActivity.this));			
					// The list height is resized to fit its rows only when there is at least one
					// product.
					if (list.size() > 0) {
						ListHeightUtil.setListViewHeightBasedOnChildren(listView);
					}				
					TextView tv1 = (TextView) findViewById(R.id.textView2);
					TextView tv2 = (TextView) findViewById(R.id.textView4);
					TextView tv3 = (TextView) findViewById(R.id.textView5);
					TextView textView4 = (TextView) findViewById(R.id.textView8);
					
					tv1.setText(salesOrder.getSalesOrderID());
					tv2.setText(salesOrder.getContractnumber());
					tv3.setText(salesOrder.getDeliverydate());	

					//显示库存地点
					String inlocation = "";
					if (!TTStringUtil.isNullorEmpty(salesOrder.getSTOCKDESCRIBE())) {
						inlocation += salesOrder.getSTOCKDESCRIBE();
					}
					if (!TTStringUtil.isNullorEmpty(salesOrder.getSTOCKSITE())) {
						inlocation += "  " + salesOrder.getSTOCKSITE();
					}
					Log.i("库存地点3", inlocation + "地点");
					inlocationTV.setText(inlocation);
					
					
					textView4.setText(String.valueOf(salesOrder.getSaleprice()));
					
					//订单类型
					for (Map.Entry<String, String> entry : ddlxMap.entrySet()) {						
						if(entry.getKey().equals(salesOrder.getOrderType()))
						{
							ddlxTV.setText(entry.getValue());
							break;
						}
					}
					
					//供货渠道
					for (Map.Entry<String, String> entry : ghqdMap.entrySet()) {						
						if(entry.getKey().equals(salesOrder.getChannel()))
						{
							ghqdTV.setText(entry.getValue());
						}
					}					
					
					
					
					String remark = salesOrder.getRemark();
					if(remark != null && !"".equals(remark))
					{
						remarkRL.setVisibility(RelativeLayout.VISIBLE);
						remarkTV.setText(remark);
					}
					// The check panel comes from the order passed in the Intent, not the fetched
					// one, and is skipped entirely when that order has no CheckOrder.
					CheckOrder checkOrder = new CheckOrder();
					checkOrder = order.getCheckOrder();
					if(checkOrder!=null){
						TextView1.setText(checkOrder.getBase_Price());
						TextView2.setText(checkOrder.getLimitprice());
						TextView3.setText(checkOrder.getSalesPrsn_Credit());
						TextView4.setText(checkOrder.getSalemanLimit());
						TextView5.setText(checkOrder.getCust_Credit());
						TextView6.setText(checkOrder.getCustomerLimit());
						TextView7.setText(checkOrder.getStockQuan());
						TextView8.setText(checkOrder.getStockQuanEXceed());
						// warmingFlag counts how many of the four limit values read as zero,
						// spelled "0", "0.0" or "0.00"; each such value is also tinted with
						// dindan_text_color.
						int warmingFlag = 0;
						if(checkOrder.getLimitprice().equals("0") || checkOrder.getLimitprice().equals("0.0")||checkOrder.getLimitprice().equals("0.00"))
						{
							TextView2.setTextColor(getResources().getColor(R.color.dindan_text_color));
							warmingFlag++;
						}
						if(checkOrder.getSalemanLimit().equals("0") || checkOrder.getSalemanLimit().equals("0.0")||checkOrder.getSalemanLimit().equals("0.00"))
						{
							TextView4.setTextColor(getResources().getColor(R.color.dindan_text_color));	
							warmingFlag++;
						}
						if(checkOrder.getCustomerLimit().equals("0") || checkOrder.getCustomerLimit().equals("0.0")||checkOrder.getCustomerLimit().equals("0.00"))
						{
							TextView6.setTextColor(getResources().getColor(R.color.dindan_text_color));	
							warmingFlag++;
						}
						if(checkOrder.getStockQuanEXceed().equals("0") || checkOrder.getStockQuanEXceed().equals("0.0")||checkOrder.getStockQuanEXceed().equals("0.00"))
						{
							TextView8.setTextColor(getResources().getColor(R.color.dindan_text_color));	
							warmingFlag++;
						}
						// The light is green only when all four count as zero. For example, "0",
						// "0.00", "0", "0.0" gives 4 and green, while "0.000" or any non-zero
						// value drops the count and gives red.
						if(warmingFlag == 4)
						{
							imageView.setBackgroundResource(R.drawable.ico_greenlight);
						}
						else
						{
							imageView.setBackgroundResource(R.drawable.ico_redlight);
						}
					}
				
					
					

					break;
				default:
					break;
				}

			} else {
				Toast.makeText(getApplicationContext(), R.string.get_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	};
}
