/*
 * Lists vehicle history entries from the shared static Config.historyList, one row per entry with
 * date and time, action text and location text. Nothing is read from the intent, so the screen
 * shows whatever was stored in that static list before it opened. An empty list gives an empty
 * ListView.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleHistory;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.List;

public class VmsVehicleQuery6MainActivity extends BaseActivity {
	private ListView				listView	= null;
	private List<VehicleHistory>	list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_vehicle_query5_configuration);
		setTitleText("车辆历史");
		hideRightButton();
		// list becomes the same object as Config.historyList, so adapter calls read the static
		// list's current contents; if the field is null, the first getCount call fails.
		list=Config.historyList;
		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new ListAdapter(this));
	}

	class ListAdapter extends BaseAdapter {
		private Context	mContext;

		public ListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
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
			ItemViewCache viewCache = null;
			// The row is inflated and its three TextViews are cached in the tag only once per row
			// view; later binds of a recycled view read them back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.vms_vehicle_query6_list_item, null);
				viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.Time);
				viewCache.mTextView2 = (TextView) convertView.findViewById(R.id.Action);
				viewCache.mTextView3 = (TextView) convertView.findViewById(R.id.textView1);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ItemViewCache) convertView.getTag();
			}
			// Example: if getDate returns "d" and getTime returns "t", the cell reads "d/t"; a
			// null part shows as "null" through string concatenation.
			viewCache.mTextView.setText(list.get(position).getDate() + "/" + list.get(position).getTime());
			viewCache.mTextView2.setText(list.get(position).getAction_txt());
			viewCache.mTextView3.setText(list.get(position).getLoctn_txt());
			return convertView;
		}

		private class ItemViewCache {
			public TextView	mTextView;
			public TextView	mTextView2;
			public TextView	mTextView3;
		}
	}
}
