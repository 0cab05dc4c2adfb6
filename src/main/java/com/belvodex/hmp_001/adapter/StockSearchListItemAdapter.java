/*
 * Shows the detail rows of a stock search, one for each map in the first inner list of the data.
 * getView only inflates or recycles a row and leaves all binding to setData. setData shows or
 * hides four optional labelled fields and shows the dp3 section only when
 * StockSearchActivity.standard is "3". It also fills in the BSTKD, VKBURTEXT and trimmed KWMENG
 * values.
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
import com.belvodex.hmp_001.activity.StockSearchActivity;

import java.util.List;
import java.util.Map;

public class StockSearchListItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Protected so that subclasses can reach the data; only element zero is ever read.
	 */
	protected List<List<Map<String, String>>> mData;

	public StockSearchListItemAdapter(Context context, List<List<Map<String, String>>> data) {
		mContext = context;
		mData = data;
	}

	/**
	 * Requires at least one inner list, and an empty first list gives no rows.
	 */
	@Override
	public int getCount() {
		return mData.get(0).size();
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
	 * Public, like setData, which takes it as a parameter.
	 */
	public class Handler {
		public TextView mjxsTV, sjTV, msxpzTV, wbTV, numTV, DpTV,ZhuziTV;
		public RelativeLayout dp3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Handler mHandler;
		if (convertView == null) {
			mHandler = new Handler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_search_detail_list_item, null);
			mHandler.mjxsTV = (TextView) convertView.findViewById(R.id.tv_mjxs);
			mHandler.sjTV = (TextView) convertView.findViewById(R.id.tv_sj);
			mHandler.msxpzTV = (TextView) convertView.findViewById(R.id.tv_msxpz);
			mHandler.wbTV = (TextView) convertView.findViewById(R.id.tv_wb);
			mHandler.numTV = (TextView) convertView.findViewById(R.id.tv_num);
			mHandler.DpTV = (TextView) convertView.findViewById(R.id.tv_dp);
			mHandler.ZhuziTV = (TextView) convertView.findViewById(R.id.tv_zl);
			mHandler.dp3=(RelativeLayout) convertView.findViewById(R.id.dp3);
			convertView.setTag(mHandler);
		} else {
			mHandler = (Handler) convertView.getTag();
		}
		// All binding happens in setData, so it runs for new and recycled rows alike.
		setData(mHandler, mData, position);
		return convertView;
	}

	/**
	 * Binds the map at the given position in the first list of the data passed in; getView passes
	 * the adapter's own field, but a caller may pass other data.
	 */
	public void setData(Handler mHandler, List<List<Map<String, String>>> data, int position) {
		Map<String, String> item = data.get(0).get(position);
		String mjxs = item.get("MJXS");
		String sj = item.get("SJ");
		String msxpz = item.get("MSXPZ");
		String wb = item.get("WB");

		// An empty value hides the field; any other value shows the field as its label from string
		// resources followed by the value, and the SJ, MSXPZ and WB blocks below follow the same
		// rule.
		if (!"".equals(mjxs)) {
			mHandler.mjxsTV.setVisibility(View.VISIBLE);
			mHandler.mjxsTV.setText(mContext.getString(R.string.zc_mjxs) + item.get("MJXS"));
		} else {
			mHandler.mjxsTV.setVisibility(View.GONE);
		}

		if (!"".equals(sj)) {
			mHandler.sjTV.setVisibility(View.VISIBLE);
			mHandler.sjTV.setText(mContext.getString(R.string.zc_sj) + item.get("SJ"));
		} else {
			mHandler.sjTV.setVisibility(View.GONE);
		}

		if (!"".equals(msxpz)) {
			mHandler.msxpzTV.setVisibility(View.VISIBLE);
			mHandler.msxpzTV.setText(mContext.getString(R.string.zc_msxpz) + item.get("MSXPZ"));
		} else {
			mHandler.msxpzTV.setVisibility(View.GONE);
		}
		if (!"".equals(wb)) {
			mHandler.wbTV.setVisibility(View.VISIBLE);
			mHandler.wbTV.setText(mContext.getString(R.string.zc_wb) + item.get("WB"));
		} else {
			mHandler.wbTV.setVisibility(View.GONE);
		}
		
		// Reads a static string on StockSearchActivity, which must be set before rows are bound;
		// only the exact value "3" shows the section.
		if(StockSearchActivity.standard.equals("3")){
			mHandler.dp3.setVisibility(View.VISIBLE);
		}else{
			mHandler.dp3.setVisibility(View.GONE);
		}
		mHandler.DpTV.setText(item.get("BSTKD"));
		mHandler.ZhuziTV.setText(item.get("VKBURTEXT"));
		// As in the list adapter, the last four characters are removed, so "7.000" shows as "7".
		mHandler.numTV.setText(item.get("KWMENG").substring(0, item.get("KWMENG").length() - 4));
	}
}
