/*
 * Lists stock search results under a header row. The data is a list of lists of string maps, but
 * only the first inner list is read. Each of its maps becomes one row showing its MATNR and MAKTX
 * values side by side and a trimmed KWMENG value.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_001.R;

import java.util.List;
import java.util.Map;

public class StockSearchListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Must hold at least one inner list, since getCount and getView both index element zero.
	 */
	private List<List<Map<String, String>>> mData;

	public StockSearchListAdapter(Context context, List<List<Map<String, String>>> data) {
		mContext = context;
		mData = data;
	}

	/**
	 * Three result maps give four rows, with position 0 being the header.
	 */
	@Override
	public int getCount() {
		// one extra row for the header
		return mData.get(0).size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	 
	/**
	 * Caches a row's views so a recycled row skips findViewById.
	 */
	private class Handler {
		private TextView titleTV, numTV, tv_pd;
		private View view_pd;
		private RelativeLayout Rlorg;
		private TextView organization;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Handler mHandler;
		if (convertView == null) {
			mHandler = new Handler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_search_list_item, null);
			mHandler.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
			mHandler.numTV = (TextView) convertView.findViewById(R.id.tv_num);
			mHandler.tv_pd = (TextView) convertView.findViewById(R.id.tv_pd);
			mHandler.view_pd = (View) convertView.findViewById(R.id.view_dp);
			mHandler.Rlorg=(RelativeLayout) convertView.findViewById(R.id.Rlorg);
			mHandler.organization=(TextView) convertView.findViewById(R.id.organization);
			convertView.setTag(mHandler);
		} else {
			mHandler = (Handler) convertView.getTag();
		}
		// The organization strip is hidden on every bind, in the header and in data rows alike.
		mHandler.Rlorg.setVisibility(View.GONE);
		
		// Position 0 is the header with fixed column labels; position n shows map n - 1, because
		// the header takes the first slot.
		if (position != 0) {
			
			Map<String, String> item = mData.get(0).get(position-1);
			mHandler.titleTV.setText(item.get("MATNR") + "    "+ item.get("MAKTX"));
			// The last four characters of KWMENG are dropped, so "12.000" shows as "12"; the value
			// needs at least four characters.
			mHandler.numTV.setText(item.get("KWMENG").substring(0, item.get("KWMENG").length()-4));
		
	
			
		} else {
			mHandler.titleTV.setText("型号");
			mHandler.numTV.setText("数量");
			
		}
			
		
			
		 
		return convertView;
	}
}
