/*
 * Lists the customers of the current sales order operation, lets the user narrow them by a name
 * search, and on a tap stores the chosen customer in Config.customer and closes. The full list
 * stays in list, while list1 holds what is shown. The adapter reads list1, so a search rebuilds
 * list1 and then installs a new adapter.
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
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCustomerActivity extends BaseActivity{

	/**
	 * The full customer list; every search starts again from it.
	 */
	private List<Customer> list;
	/**
	 * Empty-state view, shown whenever list1 is empty.
	 */
	private LinearLayout layout;
	private LinearLayout leftBtn;
	private TextView titleName;
	private EditText schEdit;
	private ImageView schBtn;
	private ListView listView;

	private SalesOrderOperation operation;
	/**
	 * The customers currently shown; list view positions index into it.
	 */
	private List<Customer> list1;
	
	
	public SelectCustomerActivity(){
		listView = null;
		list1=new ArrayList<Customer>();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.app_main_title_search,R.layout.vms_so_create6_configuration_search);
		
		layout=(LinearLayout) findViewById(R.id.LinearLayout1);
		// Config.salesOrderOperation must be set before this screen opens.
		operation=Config.salesOrderOperation;
		list=operation.getCustomerList();
		for(Customer c:list){
			list1.add(c);
		}
		if(list1.size()>0){
			layout.setVisibility(View.GONE);
		}else{
			layout.setVisibility(View.VISIBLE);
		}
		
		leftBtn=(LinearLayout) findViewById(R.id.backBtn);
		
		titleName=(TextView) findViewById(R.id.titleName);
		titleName.setText("售达方");
		
		schBtn=(ImageView) findViewById(R.id.img_searchMatnr);
		
		schEdit=(EditText) findViewById(R.id.edt_matnr);
		schEdit.setHint("输入搜索关键字...");
		
		listView = (ListView) this.findViewById(R.id.listView1);
		listView.setAdapter(new ListAdapter(this));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Valid because the adapter shows list1 in the same order.
				Customer customer= list1.get(position);
				Config.customer = customer;
				finish();
			}
			
		});
		
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		schBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Refilled from the full list first, so each search covers all customers rather
				// than the previous result.
				list1.clear();
				for(Customer c:list){
					list1.add(c);
				}
				//判断是否输入为空
				String name= schEdit.getText().toString();
				if(!name.equals("")){
					list1.clear();
					for(Customer c:list){
						// Case-sensitive substring match. For example, keyword "ta" keeps "Beta"
						// and drops "Alpha".
						if(c.getCustomerName().indexOf(name) != -1){
							list1.add(c);
						}
					}
					if(list1.size()>0){
						layout.setVisibility(View.GONE);
					}else{
						layout.setVisibility(View.VISIBLE);
					}
					// A new adapter makes the list redraw from the updated list1.
					listView.setAdapter(new ListAdapter(SelectCustomerActivity.this));
				}else{
					if(list1.size()>0){
						layout.setVisibility(View.GONE);
					}else{
						layout.setVisibility(View.VISIBLE);
					}
					listView.setAdapter(new ListAdapter(SelectCustomerActivity.this));
				}	
			}
		});	
	}


	class ListAdapter extends BaseAdapter {
		public ListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list1!=null?list1.size():0;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item and an id of 0; the click handler reads list1 directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and the holder stored in the tag saves repeated
			// findViewById calls.
			if(null==convertView){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.sc_list_item, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView)convertView.findViewById(R.id.textView1);
				convertView.setTag(viewCache);
			}
			ItemViewCache cache=(ItemViewCache) convertView.getTag();
			cache.mTextView.setText(list1.get(position).getCustomerName());
			return convertView;
		}
		private Context mContext;

		private class ItemViewCache {
			public TextView mTextView;
		}
	}
}
