/*
 * Shows the product summary list from the product_summary string array below a banner header,
 * together with a product code or name search box that keeps its history. Tapping a row or
 * searching opens MotorcycleTypeMainActivity, forwarding the gonghuoqudao extras this screen
 * received. The right title text opens CollectAndHistoryActivity with the same extras. Entry 0 of
 * the array is never shown as a row: adapter row p shows list[p+1] with imgList[p], which matches
 * list view position p+1 once the header is counted.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.SearchHistoryHelper;
import com.tt.android.util.TTDialogUtil;

public class VmsSoCreateMainActivity extends BaseActivity {
	
	
	private ListView listView = null;
	private ListAdapter listadapter = null;
	// 当前选中的列表项index
	private int currowindex = -1;
	private String []list = new String[]{};
	// 图片列表
	private static final int[] imgList = { R.drawable.product1,
		R.drawable.product2, R.drawable.product3, R.drawable.product4,
		R.drawable.product5, R.drawable.product6, R.drawable.product7,
		R.drawable.product8, R.drawable.product9,R.drawable.product1, R.drawable.product1, R.drawable.product1, R.drawable.product13, R.drawable.product11,
		R.drawable.product12};
	
	private ImageView BtnImgSearch;//检索
	
	private AutoCompleteTextView matnrACTV;	//产品代码或名称检索
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_so_create_main);
		
		setTitleText(getString(R.string.product_summary));
		setRightText("收藏/历史");
		
		initSearch();
		setRightTextListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {		
				Intent intent = new Intent();
				intent.putExtra("gonghuoqudao", getIntent().getStringExtra("gonghuoqudao"));
				intent.putExtra("gonghuoqudao_value", getIntent().getStringExtra("gonghuoqudao_value"));
				intent.setClass(VmsSoCreateMainActivity.this, CollectAndHistoryActivity.class);
				startActivity(intent);					
			}
		});
		
		// Loaded before the adapter is attached, because ListAdapter reads list for both its count
		// and its labels.
		list = getResources().getStringArray(R.array.product_summary);
		
		listView = (ListView) findViewById(R.id.listView1);
		
		View header = getLayoutInflater().inflate(R.layout.head_hot_banner, null);
		ImageView hotBannerIV = (ImageView) header
				.findViewById(R.id.hotBannerIV);							
		setWidgetHeight(1, hotBannerIV, 0.3);
		
		// Added before setAdapter and marked not selectable, so the header takes position 0 and
		// the first data row is position 1.
		listView.addHeaderView(header, null, false);
		
		// On a fresh instance listadapter is still null, so the adapter is created and attached
		// here.
		if(listadapter == null){
			listadapter = new ListAdapter(this);
			listView.setAdapter(listadapter);
		}else{
			listadapter.notifyDataSetChanged();
		}
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				
				// Example: tapping the first data row gives position 1, so currowindex 0
				// highlights adapter row 0. The name extra is list[1], the same text that row
				// shows, and index is "0".
				currowindex = position-1;//因为加了header
				// Redraws the rows so the gray highlight moves to the tapped row.
				listadapter.notifyDataSetChanged();

				Intent intent = new Intent();
				intent.setClass(VmsSoCreateMainActivity.this, MotorcycleTypeMainActivity.class);
				intent.putExtra("notice", getIntent().getStringExtra("notice"));
				intent.putExtra("gonghuoqudao", getIntent().getStringExtra("gonghuoqudao"));
				intent.putExtra("gonghuoqudao_value", getIntent().getStringExtra("gonghuoqudao_value"));
				intent.putExtra("name", list[position]);
				intent.putExtra("index", (position-1)+"");//因为加了header
				
				startActivity(intent);	
			}
		});
		
	}
	/**
	 * @category 初始化
	 */	
	private void initSearch() {
		// 初始化产品代码或名称检索
		matnrACTV = (AutoCompleteTextView) findViewById(R.id.actv_matnr);
		SearchHistoryHelper.initAutoComplete(VmsSoCreateMainActivity.this,
				"searchHistory", matnrACTV);
		// Returns false so the touch still reaches the text view's normal handling.
		matnrACTV.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				arg1.getAction();
				return false;
			}
		});
		
		BtnImgSearch = (ImageView) findViewById(R.id.img_searchMatnr);
		BtnImgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// History is saved before the blank check, so it runs on every tap.
				SearchHistoryHelper.saveHistory(VmsSoCreateMainActivity.this,
						"searchHistory", matnrACTV);
				// Only non-blank input starts a search. It is sent with an empty index and the
				// fixed name 所有车型, passing the untrimmed text as matnr.
				if (!"".equals(matnrACTV.getText().toString().trim().toUpperCase())) {
					Intent intent = new Intent();
					intent.setClass(VmsSoCreateMainActivity.this, MotorcycleTypeMainActivity.class);
					intent.putExtra("gonghuoqudao", getIntent().getStringExtra("gonghuoqudao"));
					intent.putExtra("gonghuoqudao_value", getIntent().getStringExtra("gonghuoqudao_value"));
					
					intent.putExtra("name", "所有车型");
					intent.putExtra("index", "");
					intent.putExtra("matnr", matnrACTV.getText().toString());
					
					startActivity(intent);
				}
				else {
					TTDialogUtil.showMyToast(VmsSoCreateMainActivity.this,  "请输入检索信息");
				}							
			}
		});
	}
	private class ListAdapter extends BaseAdapter {
		private Context mContext;
		public ListAdapter(Context context) {
			mContext = context;
		}
		@Override
		public int getCount() {
			// One fewer than the array length, since list[0] is never shown as a row.
			return list.length-1;//因为加了header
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
			// Child views are looked up once per inflated row and kept in the tag, so recycled
			// rows skip findViewById.
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vms_so_create_list_item, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.textView1);
				viewCache.mImageView = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(viewCache);
				
			}
			
			// The selector background set here is replaced below by a solid color: gray for
			// currowindex and white otherwise.
			convertView.setBackgroundResource(R.anim.list_selector);
			ItemViewCache cache = (ItemViewCache) convertView.getTag();
			cache.mTextView.setText(list[position+1]);//因为加了header
			// Images are indexed by row position, so row p needs imgList to hold at least p+1
			// entries.
			cache.mImageView.setImageResource(imgList[position]);
			
			//设置选中项背景变为灰色框
			if (position == currowindex) {
			  convertView.setBackgroundColor(getResources().getColor(R.color.gray));
			}else {
				convertView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}
		private class ItemViewCache {
			public TextView mTextView;
			public ImageView mImageView;
		}
	}
}
