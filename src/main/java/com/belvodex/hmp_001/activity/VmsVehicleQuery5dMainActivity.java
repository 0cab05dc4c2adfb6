/*
 * Shows the configuration items held in the shared static Config.configList as name and text
 * pairs, without reading any data from the intent. Its content is whatever other screens last
 * stored in that list. For example, the flag "1" mode of VmsVehicleQuery5MainActivity leaves there
 * only the items whose isNotStandard() is "1".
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
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.List;

public class VmsVehicleQuery5dMainActivity extends BaseActivity {
	private ListView			listView	= null;
	private List<ConfigureItems>	list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_vehicle_query5_configuration);
		setTitleText("配置");
		hideRightButton();
		// list is the same object as Config.configList, so each getCount and getView call reads
		// the static list's content at the time of the call.
		list=Config.configList;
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
			// A view is inflated and its two TextViews are looked up only when the ListView has no
			// view to recycle; recycled views reuse the holder in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.vms_vehicle_query5_list_item, null);
				viewCache = new ItemViewCache();
				viewCache.mTextView = (TextView) convertView.findViewById(R.id.Action);
				viewCache.mTextView2 = (TextView) convertView.findViewById(R.id.textView4);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ItemViewCache) convertView.getTag();
			}
			// Both fields are set on every bind, so a recycled row never keeps text from the item
			// it showed before.
			viewCache.mTextView.setText(list.get(position).getConfigureItemName());
			viewCache.mTextView2.setText(list.get(position).getConfigureItemText());
			return convertView;
		}

		private class ItemViewCache {
			public TextView	mTextView;
			public TextView	mTextView2;
		}

	}
}
