/*
 * Lists Supplyway channels and decides for each row whether to show a "new" marker. For flagged
 * entries it compares the size of that channel's map from VehicleApp.getSupplywayInfoMap() with a
 * string set in SharedPreferences whose file and key are both named by the channel value.
 * JhqSearchSubListAdapter reads that same set to mark single entries. A boolean stored under "B"
 * plus the value records when the counts matched.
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
import com.belvodex.hmp_001.vo.salesorder.Supplyway;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JhqSearchListAdapter extends BaseAdapter {
	private List<Supplyway> list;
	private Context mContext;
	

	public JhqSearchListAdapter(Context context, List<Supplyway> plist) {
		this.mContext = context;
		list = plist;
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
						R.layout.list_jhq, null);
				ItemViewCache viewCache = new ItemViewCache();// 视图缓存
				viewCache.mTextView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				viewCache.img_isnew = (ImageView) convertView.findViewById(R.id.img_isnew);
				convertView.setTag(viewCache);// 放入缓存
			}
			ItemViewCache viewCache = (ItemViewCache) convertView.getTag();

			viewCache.mTextView1.setText(list.get(position).getText());
			// isNew 0 means no marker; INVISIBLE hides the icon but keeps its space.
			if (list.get(position).getIsNew() == 0)
				viewCache.img_isnew.setVisibility(View.INVISIBLE);
			else {
				
				
				
				// map_temp is null when the channel has no map entry, which falls through to the
				// flag check below.
				Map<String, String> map_temp = VehicleApp.getSupplywayInfoMap().get(list.get(position).getValue());
				SharedPreferences sharedPreferences = VehicleApp.getInstance_3().getSharedPreferences(list.get(position).getValue(),  
						Context.MODE_PRIVATE);
				Set<String> st = sharedPreferences.getStringSet( list.get(position).getValue(),  new HashSet<String>());
				//如果数量相等
				if( map_temp != null && st != null && map_temp.size() == st.size()) {
					viewCache.img_isnew.setVisibility(View.GONE);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putBoolean("B" + list.get(position).getValue(), true);
					edit.commit();
				}else {
					
					SharedPreferences.Editor edit = sharedPreferences.edit();
					boolean isHav = sharedPreferences.getBoolean("B" + list.get(position).getValue(), false);
					// Once true is stored, the marker stays hidden here even if the counts later
					// differ, for example 4 entries against 3 ids; only a missing or false flag
					// shows it.
					if(isHav == false) {
						viewCache.img_isnew.setVisibility(View.VISIBLE);
						edit.putBoolean("B" + list.get(position).getValue(), false);
						edit.commit();
					}else {
						viewCache.img_isnew.setVisibility(View.INVISIBLE);
					}
				}
				
			}


		return convertView;
	}

	/** listview的item视图 */
	private class ItemViewCache {
		public TextView mTextView1;
		public ImageView img_isnew;

	}

	
}
