package com.belvodex.hmp_daily_record.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belvodex.hmp_daily_record.entitry.VMSNo;
import com.tt.android.adapter.TTCommonAdapter;
import com.tt.android.adapter.TTViewHolder;

import java.util.List;

/**
 * 车号列表: one row per vehicle number. It keeps the caller's list (no copy), so changes to that
 * list show after notifyDataSetChanged().
 */
public class VehicleNumAdapter extends TTCommonAdapter<VMSNo> {

	public VehicleNumAdapter(Context context, List<VMSNo> list) {
		super(context, list, android.R.layout.simple_list_item_1);
	}

	@Override
	public void convert(TTViewHolder helper, VMSNo item) {
		TextView text = helper.getView(android.R.id.text1);
		text.setText(item.getVehicleNumber());
	}
}
