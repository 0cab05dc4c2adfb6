/*
 * Lists the SupplywayInfo entries of one supply channel, showing id, title, publisher and date.
 * Flagged entries are marked new until their id appears in the channel's stored id set.
 * gonghuoqudao_value names both the SharedPreferences file and the string-set key, the same pair
 * JhqSearchListAdapter counts against the channel map. This adapter only reads the set.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.salesorder.SupplywayInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JhqSearchSubListAdapter extends BaseAdapter {
	private List<SupplywayInfo> list;
	private Context mContext;
	/**
	 * Channel value behind both preference lookups; it must equal the value JhqSearchListAdapter
	 * uses for this channel for both adapters to see one set.
	 */
	private String gonghuoqudao_value;
	

	public JhqSearchSubListAdapter(Context context,
			List<SupplywayInfo> plist, String gonghuoqudao_value) {
		this.mContext = context;
		list = plist;
		this.gonghuoqudao_value = gonghuoqudao_value;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_jhq_child, null);
				ItemViewCache viewCache = new ItemViewCache();// 视图缓存
				viewCache.mId = (TextView) convertView
						.findViewById(R.id.tv_id);
				viewCache.mTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewCache.mAuthor = (TextView) convertView
						.findViewById(R.id.tv_author);
				viewCache.mDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				viewCache.isNew = (ImageView) convertView
						.findViewById(R.id.img_jhqisnew);
				
				convertView.setTag(viewCache);// 放入缓存
			}
			ItemViewCache viewCache = (ItemViewCache) convertView.getTag();
			viewCache.mId.setText(list.get(position).getVehicleAnticipateId());
			viewCache.mTitle.setText(list.get(position).getTitle());
			viewCache.mAuthor.setText(list.get(position).getPubLisher());
			viewCache.mDate.setText(list.get(position).getPubDate());

			//如何是最新消息，则标识为最新消息
			if(list.get(position).getIsNew() == 0) {
				viewCache.isNew.setVisibility(View.INVISIBLE);
			}else {
				SharedPreferences sharedPreferences = VehicleApp.getInstance_3().getSharedPreferences(gonghuoqudao_value,  
						Context.MODE_PRIVATE);
				// A missing set yields an empty one, so every flagged entry shows the marker; an
				// entry's marker is removed with GONE only when the set contains its id. For
				// example, the set {"A1"} hides A1's marker and shows A2's.
				Set<String> st = sharedPreferences.getStringSet(gonghuoqudao_value,  new HashSet<String>());
				if(!st.contains(list.get(position).getVehicleAnticipateId())) {
					viewCache.isNew.setVisibility(View.VISIBLE);
				}else{
					viewCache.isNew.setVisibility(View.GONE);
				}
			}

		return convertView;
	}

	/** listview的item视图 */
	private class ItemViewCache {
		public TextView mId;
		public TextView mTitle;
		public TextView mAuthor;
		public TextView mDate;
		public ImageView isNew;

	}
}
