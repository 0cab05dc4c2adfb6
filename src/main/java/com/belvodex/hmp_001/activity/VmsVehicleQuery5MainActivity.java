/*
 * Lists configuration items from a ConfigureItemLists passed in the intent, in a mode chosen by
 * the "flag" extra. With flag "1" it clears the shared static Config.configList, refills it with
 * the items whose isNotStandard() is "1", and shows each item's name and text. Otherwise list
 * points at the passed list, and flag "2" shows the description and the name. Because mode "1"
 * writes into Config.configList, other screens that read that static list later see the filtered
 * items.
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
import com.belvodex.hmp_001.vo.product.ConfigureItemLists;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.List;

public class VmsVehicleQuery5MainActivity extends BaseActivity {
	private ListView			listView	= null;
	private List<ConfigureItems>	list;
	/**
	 * The default "1" is replaced in onCreate by the extra; a missing "flag" key gives null, which
	 * matches neither display branch.
	 */
	private String				flag		= "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.vms_vehicle_query5_configuration);
		setTitleText("配置");
		hideRightButton();
		list=Config.configList;
		flag = getIntent().getExtras().getString("flag");
		ConfigureItemLists data = (ConfigureItemLists) getIntent().getExtras().getSerializable("data");
		if ("1".equals(flag)) {
			// Clearing and adding act on the static list itself, so the filtered result stays in
			// Config.configList after this screen is gone.
			list.clear();
			List<ConfigureItems> alllist = data.getConfigList();
			for (ConfigureItems configureItems : alllist) {
				if ("1".equals(configureItems.isNotStandard())) {
					list.add(configureItems);
				}
			}
		} else {
			// In this mode list refers to the passed list, and Config.configList is left as it
			// was.
			list = data.getConfigList();
		}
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
			// If flag is neither "1" nor "2", no text is set, so the row shows whatever text the
			// inflated or recycled view already holds.
			if ("1".equals(flag)) {
				viewCache.mTextView.setText(list.get(position).getConfigureItemName());
				viewCache.mTextView2.setText(list.get(position).getConfigureItemText());
			} else if ("2".equals(flag)) {
				viewCache.mTextView.setText(list.get(position).getConfigureDescr());
				viewCache.mTextView2.setText(list.get(position).getConfigureItemName());
			}
			return convertView;
		}

		private class ItemViewCache {
			public TextView	mTextView;
			public TextView	mTextView2;
		}

	}
}
