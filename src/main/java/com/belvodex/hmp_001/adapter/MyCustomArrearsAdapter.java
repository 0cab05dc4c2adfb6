package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_001.R;

import java.util.HashMap;
import java.util.List;

/**
 * Arrears rows: each map's "name" (office, salesman or customer) and "value" (amount still owed).
 * It shows the caller's own list, so the caller changes that list and then calls
 * notifyDataSetChanged.
 */
public class MyCustomArrearsAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> data;

	public MyCustomArrearsAdapter(Context context, List<HashMap<String, String>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kpioffice_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_officename)).setText(data.get(position).get("name"));
		((TextView) convertView.findViewById(R.id.tv_officeamount)).setText(data.get(position).get("value"));
		return convertView;
	}
}
