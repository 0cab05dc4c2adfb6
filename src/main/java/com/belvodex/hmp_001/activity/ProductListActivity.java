/*
 * A product list screen that loads products from the server page by page and filters them by
 * keyword, tonnage range, power type and transmission type. onCreate must run initTitle and
 * initView before setListener, because setListener attaches listeners to the views those two
 * methods find. setDataToView then loads the filter arrays and makes the first request. The intent
 * extra "index" picks the mode: "-1" is hot products with no paging, "0" is a normal list with the
 * filter bar shown, and any other value is a list with the filter bar hidden. Each reply reaches
 * onGetResultAcion, which appends rows to the shared listData that the adapters display, and
 * tapping a row opens ProductInfoActivity with that Product.
 */
package com.belvodex.hmp_001.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 新增销售单，可以不选产品的页面
 */
public class ProductListActivity extends BaseActivity{
	/**
	 * Keyword field; getData trims and uppercases its text before sending it as Matnr.
	 */
	private AutoCompleteTextView matnrACTV;
	private LinearLayout leftBtn;
	private TextView titleText;
	private ImageView BtnImgSearch;
	private ProductListAdapter prdlistadapter;
	
	private String titleName;
	private ImageButton schBtn;
	private Boolean firstFlag = true;
	private DropDownListView listView = null;
	private LinearLayout layout;
	/** 分页页码 */
	private int pIndex = 1;
	/** 入口类别标识 */
	private String index;
	/** 分页步长 */
	public static final int P_SIZE = 20;
	
	/** 吨位下拉列表数据 */
	private String[] tonnage;
	/** 动力类型下拉列表数据 */
	private String[] powerType;
	/** 传动类型下拉列表数据 */
	private String[] transmissionType;
	/** 查询结果列表对象 */
	private List<Product> listData;
	
	/**
	 * Labels showing the chosen tonnage, power type and transmission type; getData compares their
	 * text with the placeholder strings to tell whether anything was chosen.
	 */
	private TextView text1;
	private TextView text2;
	private TextView text3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.title_auto_search, R.layout.vms_so_create2_main);
		initTitle();
		initView();
		
		// Must follow initView: setListener dereferences text1..text3, schBtn and listView, which
		// are still null before initView runs.
		setListener();
		setDataToView();
	}

	/**
	 * 初始化标题
	 */
	public void initTitle() {
		leftBtn = (LinearLayout) findViewById(R.id.backBtn);
		titleText = (TextView) findViewById(R.id.titleName);
		// initAutoComplete below and saveHistory in setListener share the key "searchHistory", so
		// saved keywords come back as suggestions here.
		matnrACTV = (AutoCompleteTextView) findViewById(R.id.actv_matnr);
		// 匹配历史记录
		SearchHistoryHelper.initAutoComplete(this,"searchHistory",matnrACTV);
		
		BtnImgSearch = (ImageView) findViewById(R.id.img_searchMatnr);
	}
	
	/**
	 * 绑定事件
	 */
	public void setListener() {
		
		// 返回上级页面
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		//显示吨位列表选择框
		text1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Choosing an entry only changes the label text; the new value is read by getData
				// on the next search.
				showSelectDlg(tonnage, text1);
			}
		});
		//显示动力类型列表选择框
		text2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showSelectDlg(powerType, text2);
			}
		});

		//显示传动类型类表选择框
		text3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showSelectDlg(transmissionType, text3);
			}
		});
		
		//按指定条件查询
		schBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A filter search starts again from page 1 with an empty listData, so the results
				// replace the old list instead of being added to it.
				initDropListView();
				getData(index);
			}
		});
		
		//关键字查询
		BtnImgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//保存查询历史
				SearchHistoryHelper.saveHistory(ProductListActivity.this,"searchHistory",matnrACTV);
				
				// The keyword is saved to history before the reset and fetch, so it is offered as
				// a suggestion next time.
				initDropListView();
				getData(index);
			}
		});
		
		// Reaching the bottom requests the next page, and getResult appends it; for example, after
		// a first page of 20 rows pIndex becomes 2.
		listView.setOnBottomListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pIndex ++;
				getData(index);
			}
		});
	}
	
	/**
	 * This re-enables bottom loading, which getResult switches off once a short page shows that
	 * the list has ended.
	 */
	private void initDropListView() {
		pIndex = 1;
		listData.clear();
		listView.setOnBottomStyle(true);
		listView.setAutoLoadOnBottom(true);
	}
	
	/**
	 * The type argument echoes the request type chosen in getData (1, 2 or 3), and it picks the
	 * adapter.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		
		@SuppressWarnings({ "unused", "unchecked" })
		@Override
		public void getResult(Object obj, int type) {
			List<Product> newData = (List<Product>) obj;
			// The end of the list is signalled only when rows were already loaded and the new page
			// holds fewer than 20 rows; for example, 20 rows followed by a page of 7 gives the
			// toast. A short first page gives no toast because listData is still empty at this
			// point.
			if (listData.size() > 0 && newData != null && newData.size() < P_SIZE) {
				listView.setOnBottomStyle(false);
				Toast.makeText(ProductListActivity.this, 
						ProductListActivity.this.getResources().getString(R.string.is_bottom), 
						Toast.LENGTH_SHORT).show();
			}
			listData.addAll(newData);
			// LinearLayout1 serves as the empty-result view: it is hidden whenever at least one
			// row is present.
			if (listData.size() != 0 ) {
				layout.setVisibility(View.GONE);
			} else {
				layout.setVisibility(View.VISIBLE);
			}
			
			// A total under 20 rows, such as a first page of 12, means there is no further page,
			// so bottom loading is switched off.
			if (listData.size() < P_SIZE) {
				listView.setOnBottomStyle(false);
			}
			
			switch (type) {
			// 普通产品列表
			case 1:
			// Types 1 and 2 share one ProductListAdapter that is built once over listData; later
			// pages only call notifyDataSetChanged, because the adapter holds that same list.
			case 2:
				if (prdlistadapter == null){
					prdlistadapter = new ProductListAdapter(ProductListActivity.this,listData);
					listView.setAdapter(prdlistadapter);
				}
				prdlistadapter.notifyDataSetChanged();
				break;
			// 热销产品
			case 3:
				// Hot products get a new adapter on every result.
				HotProductListAdapter adapter = new HotProductListAdapter(ProductListActivity.this,listData);
				listView.setAdapter(adapter);
				break;
			}
			listView.onBottomComplete(); 
			
			// The listener reads listData at the tapped position, so it always matches the current
			// rows, and it passes the Product under the key "product".
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long arg3) {
					Intent intent = new Intent();
					intent.setClass(ProductListActivity.this, ProductInfoActivity.class);
					Bundle bundle = new Bundle();
					Product product = listData.get(position);
					bundle.putSerializable("product", product);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
	};
	
	/**
	 * 显示下拉列表
	 * @param item
	 * @param showView
	 */
	public  void showSelectDlg(String[] item ,TextView showView) {
		
		// A null array becomes an empty one, so the dialog opens with no choices.
		if (item == null) {
			item = new String[0];
		}
		
		/**
		 * 下拉列表选择对话框事件监听类
		 *
		 */
		class ItemClickListener implements DialogInterface.OnClickListener{
		
			/**
			 * The listener keeps its own references to the array and the label. A tap copies the
			 * chosen string into the label and closes the dialog, so the first entry, shown as
			 * checked, is only applied after the user taps it.
			 */
			private String[] item;
			private TextView showView;	
			
			public ItemClickListener(String[] item,TextView showView) {
				this.item = item;
				this.showView = showView;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showView.setText(item[which]);
				dialog.dismiss();
			}
		
		}
		
		// 生成对话框
			new AlertDialog.Builder(this)
			.setTitle(R.string.select)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(item, 0, new ItemClickListener(item,showView))
			.setNegativeButton(R.string.cancel, null)
			.show();
	}
	
	/** 
	 * 初始化界面控件并绑定数据等相关操作
	 */
	public void initView() {
		
		// The three filter labels; their initial text is the placeholder that getData treats as
		// "no filter".
		text1 = (TextView) findViewById(R.id.textView2);
		text2 = (TextView) findViewById(R.id.textView3);
		text3 = (TextView) findViewById(R.id.textView4);
		
		// LinearLayout1 is the empty-result view that getResult shows or hides.
		layout = (LinearLayout) findViewById(R.id.LinearLayout1);
		listView = (DropDownListView) findViewById(R.id.listView1);
		schBtn = (ImageButton) findViewById(R.id.imageButton1);
		// listData is created here and shared by the callback, the adapters and initDropListView,
		// so initView must run before any getData call.
		listData = new ArrayList<Product>();
	}
	
	/**
	 * 绑定数据到界面
	 */
	public void setDataToView() {
		
		//绑定吨位、动力和传动类型下拉列表数据至数组变量
		tonnage = getResources().getStringArray(R.array.tonnage);
		// These arrays fill the selection dialogs that the three filter labels open.
		powerType = getResources().getStringArray(R.array.power_type);
		transmissionType = getResources().getStringArray(R.array.transmission_type);
		
		titleName = (String) this.getIntent().getStringExtra("name");
		titleText.setText(titleName);
		
		// index decides the display mode, the request type and the ProductClass parameter.
		index = this.getIntent().getStringExtra("index");
		
		//判断入口来源便进入哪个方法获取数据
		if ("-1".equals(index)) {		// 热销产品
			// Hot mode hides keyword search and turns off paging.
			BtnImgSearch.setVisibility(View.GONE);
			matnrACTV.setVisibility(View.GONE);
			listView.setOnBottomStyle(false);
			listView.setAutoLoadOnBottom(false);
		} 
		LinearLayout relativeLayout;
		// Every index except "0", including "-1", hides the filter bar.
		if (!"0".equals(index)) {	// 不需要选择类别,类别在类别列表中选择
			relativeLayout = (LinearLayout) findViewById(R.id.RelativeLayout3);
			relativeLayout.setVisibility(View.GONE);
		} 
		
		getData( index);
	}
	
	/**
	 * 通过选择框内的匹配条件获取数据
	 * @param index
	 */
	public void getData(String index) {
		
		String matnr = matnrACTV.getText().toString().trim().toUpperCase();
		String dw = text1.getText().toString();
		String fd = text2.getText().toString();
		String cd = text3.getText().toString();
		// Power type is sent empty while its label still shows the placeholder; otherwise the
		// engine suffix string is appended to the chosen value.
		if (this.getResources().getString(R.string.power_type).equals(fd)) {
			fd = "";
		} else {
			fd += this.getResources().getString(R.string.engine);
		}
		// Transmission follows the same rule, with the drive suffix appended.
		if (this.getResources().getString(R.string.transmission_type).equals(cd)) {
			cd = "";
		} else {
			cd += this.getResources().getString(R.string.drive);
		}
		
		if (this.getString(R.string.tonnage).equals(dw)) {		
			dw = "";
		}
		
		// A tonnage label of the form "from-to" becomes TonFrom and TonTo; for example, "3-5"
		// sends 3 and 5. An empty label splits into one part, so no bounds are sent.
		String[] dws = dw.split("-");
		
		Map<String, Object> map = new HashMap<String, Object>();
		// Hot mode sends no page number.
		if (!"-1".equals(index)) {
			map.put("pIndex", pIndex);
		}
		map.put("Matnr", matnr);
		if (dws != null && dws.length > 1) {
			map.put("TonFrom",  dw.split("-")[0]);
			map.put("TonTo",  dw.split("-")[1]);
		}
		map.put("TransferType", cd);
		map.put("PowerType", fd);
			
		map.put("ProductClass", index);
		
		// 判断入口来源便进入哪个方法获取数据
		ProductMethod productMethod = new ProductMethod(this);
		// Index "-1" maps to request type 3, "0" to type 1 and anything else to type 2; getResult
		// receives this type back.
		if ("-1".equals(index)) {
			productMethod.getTask(this.getWaitLayer(), 3, map, onGetResultAcion);
		} else if ("0".equals(index)) {
			productMethod.getTask(this.getWaitLayer(), 1, map, onGetResultAcion);
		} else {
			productMethod.getTask(this.getWaitLayer(), 2, map, onGetResultAcion);
		}
	}
}
