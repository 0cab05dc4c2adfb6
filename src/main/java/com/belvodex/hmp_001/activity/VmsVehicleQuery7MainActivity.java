/*
 * Shows the configuration items in the shared static Config.configList as name and text pairs,
 * drawing the text red when an item's getIsNotStandard() is "1" and black otherwise. Like the
 * other configuration screens, it reads the static list and no intent data.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.graphics.Color;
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

public class VmsVehicleQuery7MainActivity extends BaseActivity {
	private ListView			listView	= null;
	private List<ConfigureItems>	list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_vehicle_query5_configuration);
		setTitleText("配置");
		hideRightButton();
		list = Config.configList;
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
			// The view is inflated and its holder built only for a new row; a recycled row gets
			// its TextViews from the tag.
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
			viewCache.mTextView.setText(list.get(position).getConfigureItemName());
			viewCache.mTextView2.setText(list.get(position).getConfigureItemText());
			// The colour is set in both branches because rows are recycled, so a row drawn red for
			// a non-standard item would stay red when reused for a standard one. A null value
			// counts as standard, and the null test runs before equals.
			if (list.get(position).getIsNotStandard() != null && list.get(position).getIsNotStandard().equals("1")) {
				viewCache.mTextView2.setTextColor(getResources().getColor(R.color.hlred));
			}else {
				viewCache.mTextView2.setTextColor(Color.parseColor("#000000"));
			}
			return convertView;
		}

		private class ItemViewCache {
			public TextView	mTextView;
			public TextView	mTextView2;
		}

	}
}
