/*
 * Shows one vehicle model's detail page, where the user picks a supply channel, quantity, price
 * and options, then saves the model into a sales order and moves on to the next screen. On
 * creation a background Runnable fetches the model's options and picture and posts them to a
 * main-thread Handler. A separate task checks whether the model is deleted or configurable and
 * stores the answers in fields that the buttons consult later. Choosing a channel runs a list
 * request, a dialog, a channel check, then a web page load and a fresh option fetch. Saving runs
 * the order request, a local save of the OrderProduct, then history saves through
 * VehicleHistoryCollectService and the local store, then navigation; the static Config.configList
 * carries the fetched options into the save.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.asynctask.CustomerAR_AsyncTask;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_tools.entity.SAPInputEntity;
import com.belvodex.hmp_001.entity.ResultEntity;
import com.belvodex.hmp_001.method.ProductMethod;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.service.impl.VehicleHistoryCollectService;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import com.belvodex.hmp_001.vo.salesorder.Supplyway;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_core.util.HttpConnectionHelper;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.Download;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型详情
 * 
 */
public class VehicleDetailMainActivity extends BaseActivity {
	private ScrollView scrollView;
	private ImageView image;
	private Button btnGoToBuy;// 生成订单按钮
	private Button createSoBtn;// 生成订单按钮
	private RelativeLayout layout;// 更多配置
	private RelativeLayout rl_gonghuo;// 供货渠道选择
	private Product product;// 获得车型对象（来自车型列表）
	private TextView text;
	private EditText editText1;// 车辆数量
	private EditText editText2;// 车型价格
	private EditText editText3;// 运费
	private EditText editText4, editfork, editattach;
	private EditText editText5;// 特殊政策价格
	private EditText editText6;// 特殊政策文本
	private TextView textView4;
	private TextView tv_notice;// 经销商备注
	/**
	 * Written by the connectNet thread and read by connectHanlder after its message arrives; it
	 * stays null when the model names no picture or decoding fails, and the handler then shows a
	 * placeholder.
	 */
	private Bitmap bm;
	private LinearLayout linearLayoutTop;// 详细信息点击布局
	private ImageView collectIV;// 收藏/取消收藏图标
	private TextView collectTV;// 收藏/取消收藏文字描述
	private LinearLayout collectLL;// 收藏/取消收藏布局
	private SalesOrderMethod salesOrderMethod;// 订单方法类
	private String state = "1";// 保存后的跳转标记 (0-进入新建订单页面，1－进入dpactivity页面)
	private String infonoproduct = "抱歉，此产品SAP标识中已删除（不再生产）"
			+ "若要下单请联系您的网点管理人员";//车型的标识已经删除
	/**
	 * Null until the validity check reports the model deleted; it is then set to the same string
	 * object as infonoproduct, which both order buttons compare against to refuse ordering.
	 */
	private String notice_nothisforklift = null;
	/**
	 * Null while the model can be configured; the validity check sets it to a message, and the
	 * options row then shows that message instead of opening SelectConfigActivity.
	 */
	private String congfigclickable=null;
	/**
	 * Value code of the chosen supply channel; empty means none is chosen, which blocks the
	 * options screen and both order buttons. It is set from the intent or the channel dialog and
	 * cleared when the channel check fails.
	 */
	private String gonghuoqudao_value = "";
	private VehicleHistoryCollectService vehicleHistoryCollectService;
	private TextView textView_gonghuo;// 供货渠道
	private WebView webview;

	/**
	 * Binds the views and wires every listener; the validity check and the option/picture fetch
	 * start here and report back later, and nothing here waits for them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleContentView(R.layout.vms_so_create3_main);
		setTitleText(this.getResources().getString(R.string.product_details));
		salesOrderMethod = new SalesOrderMethod(this);
		// The right title action opens the customer screen MyCustomerActivity_1.
		setRightText("售达方");
		setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(VehicleDetailMainActivity.this,MyCustomerActivity_1.class);
				startActivity(intent);
			}
		});
		// getExtras() is dereferenced directly, so this screen must be started with the 'product'
		// extra.
		Intent intent = this.getIntent();
		product = (Product) intent.getExtras().getSerializable("product");
		// The validity check runs only when the model has a Matnr; otherwise notice_nothisforklift
		// and congfigclickable stay null and nothing is blocked by them.
		if (product != null
				&& !TTStringUtil.isNullorEmpty(product.getMatnr()))
		{
			//检测新车型是否有效与可配置，不可用的设置灰色或者提示
			ProductValidCheckAsyncTask asyncTask = new ProductValidCheckAsyncTask(getWaitLayer(), VehicleDetailMainActivity.this);
			asyncTask.execute();
		}
		vehicleHistoryCollectService = new VehicleHistoryCollectService(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		text = (TextView) findViewById(R.id.textView1);
		editText1 = (EditText) findViewById(R.id.editText1);
		editText1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text counts as 0, so it is also reset: clearing the field gives "1" with a
				// toast, and typing 1500 gives "1" too. Setting "1" re-enters this watcher, but 1
				// is in range, so it stops there.
				int num = Integer
						.parseInt((TTStringUtil.isNullorEmpty(editText1.getText().toString()) ? "0" : editText1.getText().toString()));
				if (num < 1 || num > 1000) {
					editText1.setText("1");
					editText1.setSelection(editText1.getText().toString().length());
					TTDialogUtil.showMyToast(VehicleDetailMainActivity.this, "数量取值范围1~1000");
				}
			}
		});
		editText2 = (EditText) findViewById(R.id.editText2);
		editText3 = (EditText) findViewById(R.id.editText3);
		editText4 = (EditText) findViewById(R.id.editText4);
		editText5 = (EditText) findViewById(R.id.editText5);
		editText6 = (EditText) findViewById(R.id.editText6);
		textView4 = (TextView) findViewById(R.id.textView4);
		editfork = (EditText) findViewById(R.id.editfork);
		editattach = (EditText) findViewById(R.id.editattach);
		image = (ImageView) findViewById(R.id.imageView1);
		collectLL = (LinearLayout) findViewById(R.id.collectLL);// 收藏/取消收藏布局按钮
		collectIV = (ImageView) findViewById(R.id.collectIV);// 收藏/取消收藏图标
		collectTV = (TextView) findViewById(R.id.colectTV);// 收藏/取消收藏文字描述

		textView_gonghuo = (TextView) findViewById(R.id.textView_gonghuo);
		rl_gonghuo = (RelativeLayout) findViewById(R.id.relativeLayout_gh);

		// A channel passed in by the caller is fixed: the row only explains that it can't be
		// changed, and the duplicate-model check in the order buttons applies only in this case.
		String gonghuoqudao = intent.getStringExtra("gonghuoqudao");
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		if(!TTStringUtil.isNullorEmpty(getIntent().getStringExtra("notice"))){
			tv_notice.setText(getIntent().getStringExtra("notice"));
		}
		if (gonghuoqudao != null && !gonghuoqudao.equals("")) {
			textView_gonghuo.setText(gonghuoqudao);
			gonghuoqudao_value = intent.getStringExtra("gonghuoqudao_value");
			rl_gonghuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TTDialogUtil.showMyToast(VehicleDetailMainActivity.this,"供货渠道不可修改,如要修改请返回重新选择!");
				}
			});
		} else {
			// Without a passed-in channel, tapping the row asks for the channel list; the answer
			// arrives in onGetResultAcion under tag 2000014.
			rl_gonghuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取供货渠道列表
					salesOrderMethod.getMyAsyncTask(getWaitLayer(),2000014, 0, onGetResultAcion);
				}
			});
		}

		webview = (WebView) findViewById(R.id.webView);

		// 获得WebSettings
		WebSettings settings = webview.getSettings();
		// These settings serve the delivery-info page that is loaded after a channel passes its
		// check.
		settings.setDomStorageEnabled(true);
		// 支持JS
		settings.setJavaScriptEnabled(true);
		// 设置缓存
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		// 判断此车型是否收藏，如果收藏，将收藏/取消收藏按钮设置为取消按钮的样式
        boolean bl  = salesOrderMethod.sqliteUploadDelectAciton(2000012, product);
		// The star starts in the collected style only when the local check says the model is
		// already collected. The click handler below chooses save or delete by the label text, so
		// the label must match the stored state.
		if (bl) {
			collectIV.setImageResource(R.drawable.ic_collect_press);
			collectTV.setText("取消收藏");
		}

		collectLL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if ("收藏".equals(collectTV.getText().toString())) {
					// Each branch runs a two-step chain in MyAsyncTask: the service call, then the
					// local store update, which finally flips icon and label.
					new MyAsyncTask(MyAsyncTask.SAVE_VEHICLE_COLLECT)
							.executeTask();
				} else {
					new MyAsyncTask(MyAsyncTask.DELETE_VEHICLE_COLLECT)
							.executeTask();
				}
			}
		});

		// 跳转车型详细信息界面
		linearLayoutTop = (LinearLayout) findViewById(R.id.linearLayout10);
		linearLayoutTop.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(VehicleDetailMainActivity.this,ProductInfoActivity.class);
				intent.putExtra("product", product);
				startActivity(intent);
			}
		});

		text.setWidth(500);
		// The wait layer covers the scroll view until connectHanlder handles the fetch result; the
		// fetch uses whatever channel value is known now, possibly empty.
		showWaitLayer(scrollView);
		new Thread(connectNet).start();

		layout = (RelativeLayout) findViewById(R.id.relativeLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order of checks: a channel must be chosen first, then a non-configurable model
				// shows its message; only then does the options screen open with product and
				// channel.
				if (TTStringUtil.isNullorEmpty(gonghuoqudao_value)) {
					TTDialogUtil.showMyToast(VehicleDetailMainActivity.this,"请先选择供货渠道!");
				}else if (congfigclickable != null) {
					TTDialogUtil.showMyToast(VehicleDetailMainActivity.this,congfigclickable);
				}else {
					Intent intent = new Intent();
					intent.putExtra("product", product);
					intent.putExtra("gonghuoqudao_value",gonghuoqudao_value);
					intent.setClass(VehicleDetailMainActivity.this,SelectConfigActivity.class);
					startActivity(intent);
				}
			}
		});

		btnGoToBuy = (Button) findViewById(R.id.button1);
		btnGoToBuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Blocks ordering of a model that the validity check marked deleted.
				if (notice_nothisforklift != null && notice_nothisforklift == infonoproduct) {
					TTDialogUtil.showMyToast(VehicleDetailMainActivity.this, infonoproduct);
					return;
				}
				// Quantity and price must be non-empty and a channel chosen before saving. This
				// button sets state "0", so after a successful save the model is added to the
				// selected fleet and the user goes to the new-order screen.
				if (!editText1.getText().toString().equals("")
						&& !editText1.getText().toString().equals(null)) {
					if (!editText2.getText().toString().equals("")
							&& !editText2.getText().toString().equals(null)) {
						if (TTStringUtil.isNullorEmpty(gonghuoqudao_value)) {
							TTDialogUtil.showMyToast(VehicleDetailMainActivity.this,"请先选择供货渠道!");
						}else {

							String gonghuoqudao = getIntent().getStringExtra("gonghuoqudao");
							if (gonghuoqudao !=null && !gonghuoqudao.equals("")) {
								// Example: with the channel passed in and the selected fleet
								// holding ["A1","B2"], ordering model B2 stops here with a toast,
								// and another model or a new order is needed.
								if (VehicleApp.getSelectFleet() != null && VehicleApp.getSelectFleet().size()>0) {
									//已选择车型集合
									List<String> list = VehicleApp.getSelectFleet();
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).equals(product.getMatnr())) {
											TTDialogUtil.showMyToast(VehicleDetailMainActivity.this, "您的当前订单已有该种车型:"+product.getMatnr()+"请选择其他车辆或新建订单");
											return;
										}
									}
								}
							}
							state = "0";
							saveData();
						}
					} else {
						Toast.makeText(VehicleDetailMainActivity.this,getResources().getString(R.string.price_no_empty),Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(VehicleDetailMainActivity.this,getResources().getString(R.string.number_no_empty),Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Same checks as btnGoToBuy, but an empty field also gets the highlight background and
		// focus, and is restored once filled. State "1" makes the save end on
		// VehicleApp.dpactivity.
		createSoBtn = (Button) findViewById(R.id.button2);
		createSoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (notice_nothisforklift != null && notice_nothisforklift == infonoproduct)
				{
					TTDialogUtil.showMyToast(VehicleDetailMainActivity.this, infonoproduct);
				}
				else
				{
					if (!editText1.getText().toString().equals("")
							&& !editText1.getText().toString().equals(null)) {
						setEmptyETBgColor(editText1,2);
						if (!editText2.getText().toString().equals("")
								&& !editText2.getText().toString().equals(null)) {
							setEmptyETBgColor(editText2,2);
							if (TTStringUtil.isNullorEmpty(gonghuoqudao_value)) {
								TTDialogUtil.showMyToast(VehicleDetailMainActivity.this,"请选择供货渠道!");
							}else {

								String gonghuoqudao = getIntent().getStringExtra("gonghuoqudao");
								if (gonghuoqudao !=null && !gonghuoqudao.equals("")) {
									if (VehicleApp.getSelectFleet() != null && VehicleApp.getSelectFleet().size()>0) {
										//已选择车型集合
										List<String> list = VehicleApp.getSelectFleet();
										for (int i = 0; i < list.size(); i++) {
											if (list.get(i).equals(product.getMatnr())) {
												TTDialogUtil.showMyToast(VehicleDetailMainActivity.this, "您的当前订单已有该种车型:"+product.getMatnr()+"请选择其他车辆或新建订单");
												return;
											}
										}
									}
								}
								state = "1";
								saveData();
							}
						} else {
							Toast.makeText(VehicleDetailMainActivity.this,getResources().getString(R.string.price_no_empty),Toast.LENGTH_SHORT).show();
							setEmptyETBgColor(editText2,1);
						}
					} else {
						Toast.makeText(VehicleDetailMainActivity.this,getResources().getString(R.string.number_no_empty),Toast.LENGTH_SHORT).show();
						setEmptyETBgColor(editText1,1);
					}
				}
			}
		});
	}

	/**
	 * flag 1 highlights and focuses an empty field, flag 2 restores the normal background; any
	 * other value does nothing.
	 */
	private void setEmptyETBgColor(View view,int flag) {
		if (flag == 1) {
			view.setBackgroundResource(R.drawable.bg_textview_shape2_1);
			view.requestFocus();
		}else if (flag ==2) {
			view.setBackgroundResource(R.drawable.bg_textview_shape2);
		}
	}

	/**
	 * Sends the save-order request (tag 16) with the model, the channel code and the options last
	 * stored in Config.configList; the reply comes back to onGetResultAcion, where the rest of the
	 * save happens.
	 */
	private void saveData() {
		// 定义要保存的数据：车型值对象、配置项
		List<ConfigureItems> configList = Config.configList;

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product", product);
		map.put("supplyway", gonghuoqudao_value);
		map.put("configList", configList);

		// 保存订单
		salesOrderMethod
		.getMyAsyncTask(getWaitLayer(), 16,map, onGetResultAcion);
	};

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views; only message 0, sent by connectNet, is handled.
	 */
	private Handler connectHanlder = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (msg.what) {
			case 0:
				// On "E" both order buttons are hidden, so a model without options can't be
				// ordered from this page; either way the wait layer is closed.
				if (b.getString("issuccess").equals("S")) { // 在主线程里面更新UI
					if (bm != null) {
						image.setImageBitmap(bm);
					} else {
						image.setImageResource(R.drawable.picture_null);
					}
					text.setText(product.getMatnr() + "    " + product.getProductName());
				} else {
					createSoBtn.setVisibility(View.INVISIBLE);// 把生成订单按钮隐藏掉
					btnGoToBuy.setVisibility(View.INVISIBLE);// 把生成订单按钮隐藏掉
					Toast.makeText(VehicleDetailMainActivity.this,b.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				closeWaitLayer(scrollView);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Runs off the main thread. It fetches the options for the current product and channel, stores
	 * them in Config, and downloads the picture into bm when the model names one. It always ends
	 * by posting message 0 with issuccess and msg.
	 */
	private Runnable connectNet = new Runnable() {

		@Override
		public void run() {
			Bundle b = new Bundle();
			String issuccess = "S";// 初始为S
			String msg = "";
			Product p = null;
			String token = VehicleApp.getInstance_3().getToken();
			try {
				// 获取产品配置
				ProductMethod manage = new ProductMethod(VehicleDetailMainActivity.this);
				p = manage.GetDPVehicleConfig(product, token, gonghuoqudao_value);
				// A null option list counts as failure even without an exception.
				if(p.getConfigureItems()==null){
					issuccess = "E";
					msg = getResources().getString(R.string.get_product_config_error);}
				else{
					// 存储配置
					Config.configList = p.getConfigureItems();
					// configList2 receives the same list object as configList; saveData reads
					// configList, so each new fetch replaces what the next save uses.
					Config.configList2 = p.getConfigureItems();
					boolean b1 = !StringUtil.isBlank(product.getProductimg());
					if (b1) { // 获取图片
						Download download = new Download();
						// The picture address joins the network web URL, "/",
						// Config.ProductImageUrl, the letter "s" and the picture name, with no
						// other separators.
						InputStream is = HttpConnectionHelper.getInputStream(((VehicleApp) getApplicationContext()).getNetWorkURL().getWebURL() + "/" + Config.ProductImageUrl + "s" + product.getProductimg());
						try {
							bm = BitmapFactory.decodeStream(is);
						} finally {
							// The stream is closed even when decoding throws.
							if (is != null) is.close();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// No options read (p stays null): the model can't be ordered; a picture that fails keeps the page.
				if (p == null) issuccess = "E";
				msg = getResources().getString(R.string.data_loading_error);
			}
			b.putString("issuccess", issuccess);
			b.putString("msg", msg);
			Message msgobj = new Message();
			msgobj.what = 0;//要跟上面handler业务类型匹配
			msgobj.setData(b);// 将Bundle塞到Message里
			connectHanlder.sendMessage(msgobj);
		}
	};

	/**
	 * web数据切换至本地数据库时间*
	 */
	private class MyAsyncTask extends CustomAsyncTask {
		/**
		 * Flags 1 to 3 call VehicleHistoryCollectService; flags 4 to 6 update the local store.
		 * onProcessingResult chains each service flag to its local twin, whatever the service
		 * result was.
		 */
		public static final int SAVE_VEHICLE_HISTORY = 1;
		public static final int SAVE_VEHICLE_COLLECT = 2;
		public static final int DELETE_VEHICLE_COLLECT = 3;
		public static final int SAVE_VEHICLE_HISTORY_LOCAL = 4;
		public static final int SAVE_VEHICLE_COLLECT_LOCAL = 5;
		public static final int DELETE_VEHICLE_COLLECT_LOCAL = 6;

		public MyAsyncTask(int asyncTaskFlag) {
			super(asyncTaskFlag);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			Object object = null;
			switch (getAsyncTaskFlag()) {
			case SAVE_VEHICLE_HISTORY:
				object = vehicleHistoryCollectService.saveVehicleHistory(product);
				break;
			case SAVE_VEHICLE_COLLECT:
				// The service reply counts as success only when its tag is "1"; onProcessingResult
				// does not read this value and runs the local step anyway.
				boolean flag_c="1".equals(vehicleHistoryCollectService.saveVehicleCollect(product).getTag());
				object = flag_c;
				break;
			case DELETE_VEHICLE_COLLECT:
				// The delete request identifies the collected model by its Matnr under the key
				// "Matnr".
				Map<String, String> map = new HashMap<String, String>();
				map.put("Matnr",product.getMatnr());
				boolean flag_d="1".equals(vehicleHistoryCollectService.deleteVehicleCollect(map).getTag());
				object = flag_d;
				break;
			case SAVE_VEHICLE_HISTORY_LOCAL:
				// 本地保存车型历史
				object = salesOrderMethod.sqliteUploadDelectAciton(200008, product);
				break;
			case SAVE_VEHICLE_COLLECT_LOCAL:
				// 本地保存收藏
				object = salesOrderMethod.sqliteUploadDelectAciton(200007, product);

				break;
			case DELETE_VEHICLE_COLLECT_LOCAL:
				// 本地删除收藏
				object = salesOrderMethod.sqliteUploadDelectAciton(2000011, product);
				break;
			default:
				break;
			}
			return object;
		}

		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
		}

		@Override
		public void onProcessingResult(Object result) {
			super.onProcessingResult(result);
			switch (getAsyncTaskFlag()) {
			case SAVE_VEHICLE_HISTORY:
				new MyAsyncTask(SAVE_VEHICLE_HISTORY_LOCAL).executeTask();
				break;
			case SAVE_VEHICLE_COLLECT:
				new MyAsyncTask(SAVE_VEHICLE_COLLECT_LOCAL).executeTask();
				break;
			case DELETE_VEHICLE_COLLECT:
				new MyAsyncTask(DELETE_VEHICLE_COLLECT_LOCAL).executeTask();
				break;
			case SAVE_VEHICLE_HISTORY_LOCAL:
				// History is saved last in both save paths, so navigation happens here. State "1"
				// opens VehicleApp.dpactivity with the channel, or asks for a new login if that
				// class is unset. State "0" opens VmsSoCreateMainActivity with the channel and the
				// dealer note.
				if (state.equals("1")) {
					Intent intent = new Intent();
					if (VehicleApp.dpactivity!=null) {
						intent.putExtra("gonghuoqudao",textView_gonghuo.getText().toString());
						intent.putExtra("gonghuoqudao_value",gonghuoqudao_value);
						intent.setClass(VehicleDetailMainActivity.this,VehicleApp.dpactivity);
						startActivity(intent);
					}else {
						TTDialogUtil.showMyToast(VehicleDetailMainActivity.this, "异常，请重新登录");
					}
				}
				if (state.equals("0")) {
					Intent intent = new Intent();
					intent.putExtra("gonghuoqudao",textView_gonghuo.getText().toString());
					intent.putExtra("gonghuoqudao_value",gonghuoqudao_value);
					intent.putExtra("notice",tv_notice.getText().toString());
					intent.setClass(VehicleDetailMainActivity.this,VmsSoCreateMainActivity.class);
					startActivity(intent);
				}
				break;
			case SAVE_VEHICLE_COLLECT_LOCAL:
				// The local result is a Boolean; on false, icon and label stay unchanged, so the
				// next tap tries the same action again.
				boolean flag_collect=(Boolean)result;
				if (flag_collect) {
					collectIV.setImageResource(R.drawable.ic_collect_press);
					collectTV.setText("取消收藏");
					ToastHelper.showToast(VehicleDetailMainActivity.this, "收藏成功！");
				}
				break;
			case DELETE_VEHICLE_COLLECT_LOCAL:
				boolean flag = (Boolean)result;
				if (flag) {
					collectIV.setImageResource(R.drawable.ic_collect_noraml);
					collectTV.setText("收藏");
					ToastHelper.showToast(VehicleDetailMainActivity.this, "取消收藏成功！");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checks through SAPService whether the model is deleted or configurable. If the call throws,
	 * DoBack returns an empty entity, and updateview then finds no result and changes nothing.
	 */
	class ProductValidCheckAsyncTask extends CustomerAR_AsyncTask
	{
		private Context context;
		private SAPService sapService;
		public ProductValidCheckAsyncTask(WaitLayer wl, Context context) {
			super(wl, context);
			this.context = context;
			sapService = new SAPService(this.context);
		}

		public BaseInputEntity<SAPOutputEntity> DoBack() {
			BaseInputEntity<SAPOutputEntity> entity = new BaseInputEntity<SAPOutputEntity>();
			try {
				entity = sapService.ZSMP_PRODUCT_VALID_CHECK(product.getMatnr(), VehicleApp.VMS_SN);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return entity;
		}

		@Override
		public void updateview(BaseInputEntity<SAPOutputEntity> result)
		{
			if (result != null)
			{
				if (result.getResult() != null && result.getResult().getOutField() != null)
				{
					Map<String, String>outf = result.getResult().getOutField();
					//判断是否已删除
					if ("X".equals(outf.get("IS_DELETED").toUpperCase()))
					{
						// The value is upper-cased before comparing, so "x" counts as well. A
						// deleted model greys textView4 and sets the flag that blocks both order
						// buttons.
						textView4.setTextColor(Color.parseColor("#D1D1D1"));
						notice_nothisforklift=infonoproduct;
					}
					//判断是否可配置
					if (!"X".equals(outf.get("IS_CAN_CONFIG").toUpperCase()))
					{
						// Any value other than X or x makes the model non-configurable; it can
						// still be ordered, but the options screen is refused.
						textView4.setTextColor(Color.parseColor("#D1D1D1"));
						congfigclickable = "此产品为不可选配产品";
					}
				}
			}
		}

	}

	/**
	 * 单个商品详情急情 更换 数量加一
	 */
	public void numadd(View v) {
		// Empty counts as 0, so adding gives 1; 1000 gives 1001, which is capped back to 1000. The
		// cursor then moves to the end.
		int num = Integer.parseInt((TTStringUtil.isNullorEmpty(editText1.getText().toString()) ? "0" : editText1.getText().toString()));
		num ++;
		if (num > 1000) {
			editText1.setText("1000");
		}else {
			editText1.setText(num + "");
		}
		editText1.setSelection(editText1.getText().toString().length());
	}

	/**
	 * 单个商品详情急情 更换 数量减一
	 */
	public void numsubtract(View v){
		// Empty counts as 0 and becomes -1, and 1 becomes 0; both are below 1 and end as "1", so
		// the minimum stays 1. Example: 5 becomes 4.
		int num = Integer.parseInt((TTStringUtil.isNullorEmpty(editText1.getText().toString()) ? "0" : editText1.getText().toString()));
		num--;
		if(num<1){
			editText1.setText("1");
		}else{
			editText1.setText(num+"");
		}
		editText1.setSelection(editText1.getText().toString().length());
	}

	@Override
	public void finish() {
		super.finish();
	}

	/*****
	 * 获得订单数据（可调用异步，同步）
	 */
	OnGetResultAction onGetResultAcion =  new OnGetResultAction() {

		// Receives every SalesOrderMethod reply on this page, keyed by request tag; a null reply
		// is dropped without any message.
		public void getResult(Object object,int tag) {
			if (object != null) {
				switch (tag) {
				case 16:// 保存订单
					MyResult mr = (MyResult) object;
					/** * 保存结果 1代表成功0代表失败 ,失败信息*/
					if (mr != null) {
						// Tag "1" means saved; any other tag shows the reply's message and stops
						// the chain.
						if ("1".equals(mr.getTag())) {
							// Only the go-to-buy path records the model in the selected fleet,
							// which the duplicate check in both buttons consults.
							if ("0".equals(state)) VehicleApp.getSelectFleet().add(product.getMatnr());
							//本地操作成功或者WEB操作成功，更新状态
							OrderProduct oproduct = new OrderProduct();
							oproduct.setFlag("1");// 1:标准车 2:非标准车3:免装
							List<ConfigureItems> configList = Config.configList;
							List<ConfigureItems> fbconfigList = new ArrayList<ConfigureItems>();
							// The flag becomes "2" when any option has a non-null value differing
							// from its standard value, and only those options are sent with the
							// product. Example: colour red/red and mast 4m/3m gives flag "2" with
							// only the mast kept; if all options match, the flag stays "1" and the
							// list is empty.
							for (ConfigureItems config : configList) {
								if (config.getConfigureItemValue()!=null && !config.getConfigureItemValue().equals(config.getStandardValue())) {
									oproduct.setFlag("2");// 1:标准车2:非标准车3:免装
									fbconfigList.add(config);
								}
							}

							Product p = new Product();
							// Quantity and price were checked non-empty by the buttons; freight
							// stays 0.00 when its field is empty.
							int count = Integer.parseInt(editText1.getText().toString());
							double productPrice = Double.parseDouble(editText2.getText().toString());
							double freight = 0.00;
							if (!editText3.getText().toString().equals("") && !editText3.getText().toString().equals(null)) {
								freight = Double.parseDouble(editText3.getText().toString());
							}
							oproduct.setProductCount(count);// 数量
							oproduct.setProductPrice(productPrice);// 单价
							oproduct.setFreight(freight);// 运费

							// The special text joins the three remarks that are not blank, with a
							// full-width space after each of the first two; the attachment text is
							// also stored on its own as the appendix.
							StringBuilder sb = new StringBuilder();
							StringUtil.GetStringExt(editText4);
							if (!StringUtil.isBlank(editText4))
								sb.append(StringUtil.GetStringExt(editText4) + "　");
							if (!StringUtil.isBlank(editfork))
								sb.append(StringUtil.GetStringExt(editfork) + "　");
							if (!StringUtil.isBlank(editattach)) {
								sb.append(StringUtil.GetStringExt(editattach));
							}

							String speciltxt = StringUtil.GetString(sb.toString());
							oproduct.setSpecialText(speciltxt);
							oproduct.setSpecialPrice(editText5.getText().toString());
							oproduct.setVehicleAppendix(StringUtil.GetStringExt(editattach));
							p.setMatnr(product.getMatnr());
							if (fbconfigList!=null) {
								p.setConfigureItems(fbconfigList);
							}
							oproduct.setProduct(p);
							// Both save paths set state to "0" or "1" first, so the local save of
							// the order product runs before the history chain that ends in
							// navigation.
							if (state=="1" || state=="0") {
								/*
								 * 保存或修改车型
								 */
								salesOrderMethod.sqliteUploadDelectAciton(200004, oproduct);
								TTLogUtil.i("SalesOrderMethod.SAVESALESORDER");
							}
							// 保存或更改车型历史
							new MyAsyncTask(MyAsyncTask.SAVE_VEHICLE_HISTORY).executeTask();
						} else {
							Toast.makeText(VehicleDetailMainActivity.this,mr.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					break;

				case 2000014:// 供货渠道列表
					// Dialog items are the channels' display texts, with the first item
					// pre-checked; no channel is stored until the user taps one.
					SalesOrderOperation soo = (SalesOrderOperation) object;
					final List<Supplyway> supplywayList = soo.getSupplywayList();
					final String[] strs = new String[supplywayList.size()];
					for (int i = 0; i < supplywayList.size(); i++) {
						strs[i] = supplywayList.get(i).getText();
					}
					new AlertDialog.Builder(VehicleDetailMainActivity.this)
					.setTitle(R.string.please_select)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(strs, 0,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// The tapped text is matched back to the list to find its value; with
							// duplicate texts the first match wins.
							String text = strs[which];
							for (int i = 0; i < supplywayList.size(); i++) {
								if (supplywayList.get(i).getText().equals(text)) {
									textView_gonghuo.setText(text);
									gonghuoqudao_value = supplywayList.get(i).getValue();
									break;
								}
							}
							dialog.dismiss();

							// The channel value is already set here, before
							// ZSMP01_CHECKCHARACTERCHOICE is asked with model and channel whether
							// the model can be configured there; the answer returns under tag
							// 2000018.
							SAPInputEntity obj = new SAPInputEntity();
							obj.setSAPName("ZSMP01_CHECKCHARACTERCHOICE");
							Map<String, String> inFieldMap = new HashMap<String, String>();
							inFieldMap.put("matnr", product.getMatnr());
							inFieldMap.put("werks", gonghuoqudao_value);
							obj.setInField(inFieldMap);
							String[] outFieldStrs = { "RETVAL", "RETMSG" };
							obj.setOutField(outFieldStrs);

							// 校验所选供货渠道能否选配此车型
							salesOrderMethod.getMyAsyncTask(null,
									2000018,
									obj, onGetResultAcion);
						}
					}).setNegativeButton(R.string.cancel, null)
					.show();

					break;

				case 2000018:// 供货渠道校验结果
					ResultEntity res = (ResultEntity)object;
					// RETVAL "E" rejects the channel. Its RETMSG is shown, and the value, label
					// and web page are reset, so the options screen and ordering stay blocked
					// until another channel passes.
					if (res.getResult() != null) {
						if (res.getResult().getOutField().get("RETVAL") != null && ((String)res.getResult().getOutField().get("RETVAL")).equals("E")) {
							final String mes = (String)res.getResult().getOutField().get("RETMSG");
							TTDialogUtil.showMyToast(VehicleDetailMainActivity.this, mes);
							gonghuoqudao_value = "";
							textView_gonghuo.setText("供货渠道");
							webview.clearView();
						}else {
							// The page host comes from the hmp.web system property, or from a
							// default whose port depends on LocalConfig.APP_TYPE. The current time
							// in the query makes each address new, so the cache-first mode can't
							// serve an old page.
							String s = LocalConfig.APP_TYPE == 0 ? "16666" : "15555";
							String url = System.getProperty("hmp.web", "http://mip.vendor.example:" + s) + "/VehicleDeliveryInfo.aspx?hideinfo=0&datetime=" + System.currentTimeMillis() + "&SupplywayCode=" + gonghuoqudao_value;

							// Loading the link in this view and returning true keeps followed
							// links inside the WebView.
							webview.setWebViewClient(new WebViewClient() {
								public boolean shouldOverrideUrlLoading(
										WebView view, String url) {
									view.loadUrl(url);
									return true;
								}
							});
							// Once the page starts loading, connectNet runs again so the options
							// are fetched for the newly accepted channel.
							webview.loadUrl(url);
							// 获取配置
							new Thread(connectNet).start();
						}
					}

					break;
				}
			}
		}
	};
}
