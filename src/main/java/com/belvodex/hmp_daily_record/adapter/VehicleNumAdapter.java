package com.belvodex.hmp_daily_record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_daily_record.entitry.VMSNo;

import java.util.List;

/**
 * 车号列表: one row per vehicle number. It keeps the caller's list (no copy), so changes to that
 * list show after notifyDataSetChanged().
 */
public class VehicleNumAdapter extends BaseAdapter {

	private Context context;
	private List<VMSNo> list;

	public VehicleNumAdapter(Context context, List<VMSNo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getVehicleNumber());
		return convertView;
	}
}
