/*
 * Lists the user's customers and filters them by name. onCreate sends a request of kind 22, and
 * its result is appended to list and copied into list1, which ListAdapter displays. The search
 * button rebuilds list1 from list, keeping customers whose name contains the typed text, or all of
 * them when the text is empty. layout is shown only while list1 is empty, and each change gets a
 * new adapter.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerActivity_1 extends BaseActivity {
	/**
	 * 返回按钮
	 */
	private LinearLayout leftBtn;
	/**
	 * 标题
	 */
	private TextView titleName;
	/**
	 * 数据展示框
	 */
	private ListView listView = null ;
	/**
	 * 搜索按钮
	 */
	private ImageView schBtn;
	/**
	 * 搜索输入框
	 */
	private EditText schEdit;
	
	
	private SalesOrderMethod salesOrderMethod;
	
	private SalesOrderOperation operation;
	
	private LinearLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.app_main_title_search,R.layout.vms_so_create6_configuration_search);
		
		layout = (LinearLayout) findViewById(R.id.LinearLayout1);
		salesOrderMethod = new SalesOrderMethod(this);
		// The request goes out before the list and the empty view are bound below;
		// onGetResultAcion depends on both of them.
		salesOrderMethod.getMyAsyncTask(this.getWaitLayer(), 22, null, onGetResultAcion);
		
		leftBtn = (LinearLayout) findViewById(R.id.backBtn);
		titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText("我的客户");
		schBtn = (ImageView) findViewById(R.id.img_searchMatnr);
		schEdit = (EditText) findViewById(R.id.edt_matnr);
		schEdit.setHint("输入搜索关键字...");
		listView = (ListView)findViewById(R.id.listView1);
		listView.setAdapter(new ListAdapter(MyCustomerActivity_1.this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyCustomerActivity_1.this.finish();
			}
		});
		schBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// list1 is first rebuilt as a full copy, so empty search text shows every
				// customer.
				list1.clear();
				for (Customer co : list) {
					list1.add(co);
				}
				String text = schEdit.getText().toString();
				if (!text.equals("")) {
					
					list1.clear();
					for (Customer co : list) {
						
						// indexOf is a case-sensitive substring match: "abc" matches "xabcx" but
						// not "ABC".
						if(co.getCustomerName().indexOf(text)!=-1){
							list1.add(co);
						}
					}if(list1.size()>0){
						layout.setVisibility(View.GONE);
					}else{
						layout.setVisibility(View.VISIBLE);
					}
					 // A new adapter reads the newly filtered list1.
					 listView.setAdapter(new ListAdapter(MyCustomerActivity_1.this));

				} else {
					if(list1.size()>0){
						layout.setVisibility(View.GONE);
					}else{
						layout.setVisibility(View.VISIBLE);
					}
					listView.setAdapter(new ListAdapter(MyCustomerActivity_1.this));
				}
			}
		});
	}
	
	/**
	 * list holds every customer that was fetched, and list1 holds the subset on screen; the
	 * adapter reads list1 directly.
	 */
	private List<Customer> list = new ArrayList<Customer>();
	private List<Customer> list1 = new ArrayList<Customer>();
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@Override
		public void getResult(Object result, int type) {
			// A null result changes nothing on screen.
			if(result != null){
				switch (type) {
				case 22:
					List<Customer> listcCustomers = new ArrayList<Customer>();
					listcCustomers =	(List<Customer>) result;
					list.addAll(listcCustomers);
					
				   intiDATA();	
				default:
					break;
				}
			}
			
			
		}
	};
	
	private void intiDATA(){
		
		// Appends to list1 without clearing it first, then shows the rows and the empty-state view
		// to match.
		for (Customer customer : list) {
			list1.add(customer);
		}
		listView.setAdapter(new ListAdapter(MyCustomerActivity_1.this));
		
		if(list1.size()>0){
			layout.setVisibility(View.GONE);
		}else{
			layout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 客户列表适配器
	 *
	 */
	class ListAdapter extends BaseAdapter{
		private Context mContext;
		
		public ListAdapter(Context context){
			mContext = context;
		}
		
		@Override
		public int getCount() {
			// The row count follows list1, so a rebuilt list1 sets the number of rows.
			return list1!=null?list1.size():0;
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Inflates and caches the text view only for a new row; a recycled row reuses the
			// cached view from its tag.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.sc_list_item, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(viewCache);
			}
			ItemViewCache cache =(ItemViewCache) convertView.getTag();
			cache.mTextView.setText(list1.get(position).getCustomerName());
			return convertView;
		}
		/**
		 * 
		 * 用于优化效果
		 *
		 */
		private class ItemViewCache{
			public TextView mTextView;
		}
	}
	

}
