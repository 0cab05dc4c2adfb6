package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.tt.android.adapter.TTCommonAdapter;
import com.tt.android.adapter.TTViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Arrears rows: each map's "name" (office, salesman or customer) and "value" (amount still owed).
 * It shows the caller's own list, so the caller changes that list and then calls
 * notifyDataSetChanged.
 */
public class MyCustomArrearsAdapter extends TTCommonAdapter<HashMap<String, String>> {

	public MyCustomArrearsAdapter(Context context, List<HashMap<String, String>> data) {
		super(context, data, R.layout.kpioffice_item);
	}

	@Override
	public void convert(TTViewHolder helper, HashMap<String, String> item) {
		TextView name = helper.getView(R.id.tv_officename);
		name.setText(item.get("name"));
		TextView value = helper.getView(R.id.tv_officeamount);
		value.setText(item.get("value"));
	}
}
