/*
 * Shows a paged product list filtered by tonnage, power type, transmission type and a search text,
 * for the kind of list chosen by the intent extra "index". onCreate binds the views, wires the
 * listeners, then loads the option arrays and sends the first request. getData builds the request
 * map from the current widget texts and sends a request whose kind is 3, 1 or 2 depending on
 * "index". onGetResultAcion appends each page to the shared listData, updates paging and the empty
 * view, and opens VehicleDetailMainActivity for a tapped row. A new search resets to page 1, while
 * reaching the bottom asks for the next page.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.HotProductListAdapter;
import com.belvodex.hmp_001.adapter.ProductListAdapter;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.method.ProductMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.SearchHistoryHelper;
import com.belvodex.hmp_tools.view.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MotorcycleTypeMainActivity extends BaseActivity {
	
	private LinearLayout leftBtn;//返回按钮
	private TextView titleText;//标题
	private AutoCompleteTextView matnrACTV;
	private ImageView BtnImgSearch;
	/**
	 * 吨位，动力类型，传动方式下拉标签
	 */
	private TextView text1, text2, text3;
	private LinearLayout layout; 
	//下拉列表
	private DropDownListView listView = null;
	//搜索条件
	private ImageButton schBtn ;
	private String[] tonnage = new String[] {};
	private String[] powerType = new String[] {};
	private String[] transmissionType = new String[] {};
	//标题名称,传递参数,界面相同，通过传递参数请求不同方法
	private String index = "";
	//数据
	private List<Product> listData;
	
	/**
	 * Created on the first result of kind 1 or 2 over the listData list itself, then reused, so
	 * later pages only need notifyDataSetChanged.
	 */
	private ProductListAdapter prdlistadapter;
	
	//每页条数
	public final static int P_SIZE = 20;
	//页索引
	private int pIndex = 1;
	private Boolean firstFlag = true;
	private String titleName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.title_auto_search, R.layout.vms_so_create2_main);
		// initTitle and initView must run before setListener, which dereferences the views they
		// assign; setDataToView goes last because it sends the first request using those views.
		initTitle();
		initView();
		setListener();
		setDataToView();
	}

	public void initTitle() {
		leftBtn = (LinearLayout) findViewById(R.id.backBtn);
		titleText = (TextView) findViewById(R.id.titleName);
		matnrACTV = (AutoCompleteTextView) findViewById(R.id.actv_matnr);
		// Uses the same "searchHistory" key as saveHistory in the search icon listener, so saved
		// searches become suggestions here.
		SearchHistoryHelper.initAutoComplete(this, "searchHistory", matnrACTV);
		matnrACTV.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();
				// Returning false leaves the touch unconsumed, so the auto-complete box keeps its
				// normal touch handling.
				return false;
			}
		});
		BtnImgSearch = (ImageView) findViewById(R.id.img_searchMatnr);
		
		
	}
	/**
	 * 设置监听
	 */
	public void setListener() {
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MotorcycleTypeMainActivity.this.finish();
			}
		});
		text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectDlg(tonnage, text1);
			}
		});

		text2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectDlg(powerType, text2);

			}
		});

		text3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectDlg(transmissionType, text3);

			}
		});
		
		schBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Resets to page 1 and clears the old rows first, so the results of this search
				// replace the list instead of being appended.
				initDropListView();
				getData(index);
			}
		});
		
		BtnImgSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SearchHistoryHelper.saveHistory(MotorcycleTypeMainActivity.this, "searchHistory", matnrACTV);
				initDropListView();
				getData(index);
			}
		});
		
		listView.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// listData is not cleared here, so the next page is appended below the rows
				// already shown.
				pIndex += 1;
				getData(index);
			}
		});
	}
	/**
	 * 初始化listView配置
	 */
	private void initDropListView(){
		pIndex = 1;
		listData.clear();
		// Turns load-more back on, since a short page or the "-1" mode may have switched it off.
		listView.setOnBottomStyle(true);
		listView.setAutoLoadOnBottom(true);
	}
	/**
	 * 下拉选择框
	 * 
	 * @param item
	 * @param showView
	 */
	public void showSelectDlg(String[] item, final TextView showView) {
		// A null array becomes an empty list of choices.
		if (item == null)
			item = new String[] {};
		DialogInterface.OnClickListener listener = new ItemClickListener(item, showView);
		// Item 0 starts checked; picking an item writes it into showView and closes the dialog,
		// while cancel leaves the label unchanged.
		new AlertDialog.Builder(this).setTitle(R.string.select).setIcon(android.R.drawable.ic_dialog_info)
									 .setSingleChoiceItems(item, 0, listener)
									 .setNegativeButton(R.string.cancel, null)
									 .show();
	}
	
	public void initView() {
		text1 = (TextView) findViewById(R.id.textView2);
		text2 = (TextView) findViewById(R.id.textView3);
		text3 = (TextView) findViewById(R.id.textView4);
		layout = (LinearLayout) findViewById(R.id.LinearLayout1);
		listView = (DropDownListView) findViewById(R.id.listView1);
		schBtn = (ImageButton) findViewById(R.id.imageButton1);
		listData = new ArrayList<Product>();
	}

	/**
	 * 加载数据
	 */
	public void setDataToView() {
		tonnage = this.getResources().getStringArray(R.array.tonnage);
		powerType = this.getResources().getStringArray(R.array.power_type);
		transmissionType = this.getResources().getStringArray(R.array.transmission_type);
		
		titleName = this.getIntent().getStringExtra("name");
		titleText.setText(titleName);
		index = this.getIntent().getStringExtra("index");
		// A "matnr" extra is put in the search box before the first getData call at the end of
		// this method, so the first request is already filtered by it.
		if(getIntentStringValue("matnr")!=null){
			String matnr =getIntentStringValue("matnr");
			matnrACTV.setText(matnr);
		}
		// Mode "-1" hides the search box and icon and turns off load-more; getData also leaves out
		// pIndex in this mode, so the list comes from a single unpaged request.
		if ("-1".equals(index)) {
			matnrACTV.setVisibility(View.GONE);
			BtnImgSearch.setVisibility(View.GONE);
			listView.setOnBottomStyle(false);
			listView.setAutoLoadOnBottom(false);
		}
		// The tonnage, power and transmission filter row is shown only for mode "0".
		if (!"0".equals(index)) {
			LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.RelativeLayout3);
			relativeLayout.setVisibility(View.GONE);
		}
		getData(index);
	}

	public void getData(String index) {
		// The search text is trimmed and upper-cased before it is sent.
		String matnr =matnrACTV.getText().toString().trim().toUpperCase();
		String dw = text1.getText().toString();
		String fd = text2.getText().toString();
		String cd = text3.getText().toString();
		// While a label still shows its placeholder text, that filter is sent empty; a picked
		// value X is sent as X followed by the engine string, and likewise with the drive string
		// for transmission.
		if (this.getResources().getString(R.string.power_type).equals(fd)) {
			fd = "";
		} else {
			fd += getResources().getString(R.string.engine);
		}
		if (this.getResources().getString(R.string.transmission_type).equals(cd)) {
			cd = "";
		} else {
			cd += getResources().getString(R.string.drive);
		}
		if (this.getString(R.string.tonnage).equals(dw))
			dw = "";
		// A tonnage label "1-2" gives TonFrom "1" and TonTo "2", and "3-5-8" gives 3 and 5; a
		// label with no '-', including the emptied placeholder, splits into one element, so no
		// tonnage bounds are sent.
		String[] dws =dw.split("-");
		Map<String,Object> map =  new HashMap<String,Object>();
		if(!"-1".equals(index)){
			map.put("pIndex", pIndex);
		}
		map.put("Matnr", matnr);
		if((dws!=null)&&(dws.length>1)){
			map.put("TonFrom", dw.split("-")[0]);
			map.put("TonTo", dw.split("-")[1]);
		}
		map.put("TransferType", cd);
		map.put("PowerType", fd);
		map.put("ProductClass", index);
		ProductMethod productMethod = new ProductMethod(this);
		// getResult below chooses the adapter by these same numbers: 3 for "-1", 1 for "0", 2 for
		// any other index.
		if ("-1".equals(index)) {
			productMethod.getTask(getWaitLayer(), 3, map, onGetResultAcion);
		} else if ("0".equals(index)) {
			productMethod.getTask(getWaitLayer(), 1, map, onGetResultAcion);
		} else {
			productMethod.getTask(getWaitLayer(), 2, map, onGetResultAcion);
		}
		
		
	}
	
	/**
	 *  成功返回操作
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int type) {
			List<Product> newData = (List)result;
			// The check runs before addAll, so it fires only when rows are already shown; for
			// example, 40 rows loaded and a page of 7 means the end is reached, so load-more stops
			// and a toast says so.
			if(listData.size()>0&&newData!=null&&newData.size()<P_SIZE){
				listView.setOnBottomStyle(false);
				Toast.makeText(MotorcycleTypeMainActivity.this, getResources().getString(R.string.is_bottom), Toast.LENGTH_SHORT).show();
			}
			listData.addAll(newData);
			if(listData.size()!=0){
				// The empty-state view is shown only when no rows are loaded.
				layout.setVisibility(View.GONE);
			}else{
				layout.setVisibility(View.VISIBLE);
			}
			//不足一页时关闭加载更多
			if(listData.size()< P_SIZE){
				listView.setOnBottomStyle(false);
			}
			switch (type) {
			case 1:
			case 2:
				if(prdlistadapter == null){
					prdlistadapter = new ProductListAdapter(MotorcycleTypeMainActivity.this,listData);
					listView.setAdapter(prdlistadapter);
				}
				prdlistadapter.notifyDataSetChanged();
				break;
			case 3:
				// Kind 3 gets a new adapter on every result instead of a reused one.
				HotProductListAdapter hotproductAdapter = new HotProductListAdapter(
						MotorcycleTypeMainActivity.this, listData);
				listView.setAdapter(hotproductAdapter);
				break;
			default:
				break;
			}
			// Ends the loading state of the list's bottom item.
			listView.onBottomComplete();
			// This listener is set again on every result. The tapped position indexes listData
			// directly, Config.configList2 is cleared, and three extras of this screen's own
			// intent are passed on with the product.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Config.configList2 = null;
					Intent intent = new Intent();
					intent.setClass(MotorcycleTypeMainActivity.this,
							VehicleDetailMainActivity.class);
					intent.putExtra("notice", MotorcycleTypeMainActivity.this.getIntent().getStringExtra("notice"));
					intent.putExtra("gonghuoqudao", MotorcycleTypeMainActivity.this.getIntent().getStringExtra("gonghuoqudao"));
					intent.putExtra("gonghuoqudao_value", MotorcycleTypeMainActivity.this.getIntent().getStringExtra("gonghuoqudao_value"));
					Bundle bundle = new Bundle();
					Product product = listData.get(arg2);
					bundle.putSerializable("product", product);
					intent.putExtras(bundle);
					startActivity(intent);
			
				}
			});
			
			

		}
	};
	
	/**
	 * 
	 * 用于下拉列表
	 *
	 */
	class ItemClickListener implements DialogInterface.OnClickListener {
		private TextView showView;

		private String[] item;

		public ItemClickListener(String[] item, TextView showView) {
			this.item = item;
			this.showView = showView;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped index in the same array shown by the dialog.
			showView.setText(item[which]);
			dialog.dismiss();
		}

	}
}
