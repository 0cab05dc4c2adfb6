/*
 * Shows the order list screen inside the base activity's title layout, with ten rows from a fixed
 * count. Each row is inflated from the item layout and is not filled with order data. Its
 * logistics button opens LogisticsActivity and its evaluate button opens EvaluateActivity. Both
 * buttons start the target screen with an empty explicit intent.
 */
package com.belvodex.hmp_001.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.activity.BaseActivity;

/**
 * @name:我的订单
 */
public class MyIndentActivity extends BaseActivity{

	private ListView listView;
	private LayoutInflater inflater;
	/**
	 * Holds the row built by the latest getView call and is replaced on each call, so it never
	 * keeps an earlier row.
	 */
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_myindent);
		setTitleText(R.string.my_ident);
		inflater = getLayoutInflater();
		
		listView = (ListView)findViewById(R.id.listView_myIndent);
		// The adapter reads the inflater field, so inflater must be set before this line.
		listView.setAdapter(new MyApapter());
	}
	
	class MyApapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count is fixed at ten and not taken from any data set, so the list always
			// shows ten rows.
			return 10;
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
			// Passes parent so the row gets its layout params, and false so the ListView attaches
			// the returned row itself.
			view = inflater.inflate(R.layout.listview_item_myident, parent, false);
			TextView no_text = (TextView)view.findViewById(R.id.ident_id);
			TextView identNum_text= (TextView)view.findViewById(R.id.ident_date);
			TextView identName_text= (TextView)view.findViewById(R.id.ident_id);
			TextView identCar_text= (TextView)view.findViewById(R.id.ident_id);
			Button logistics_btn = (Button)view.findViewById(R.id.logistics_btn);
			Button evaluate_btn = (Button)view.findViewById(R.id.evaluate_btn);
			logistics_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MyIndentActivity.this, LogisticsActivity.class);
					startActivity(intent);
				}
			});
			evaluate_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MyIndentActivity.this, EvaluateActivity.class);
					startActivity(intent);
				}
			});
			
			return view;
		}
		
	}
}
