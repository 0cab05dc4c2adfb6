/*
 * Builds list rows for product series: each row shows the series picture, loaded through the
 * shared ImageLoader, and its name.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.vo.newproductcenter.Series;
import com.belvodex.hmp_tools.util.ImageConfigUtil;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Product series rows: the series picture and name.
 */
public class ProductcenterListAdapter extends LazyListFragment.LazyListAdapter {

	public ProductcenterListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused; its picture and both texts are set again below.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vms_so_create2_list_item_my, parent, false);
		}
		// The list given to the constructor must hold Series objects for this cast to succeed.
		Series series = (Series) getItem(position);
		// The row layout is shared with product rows, so its second text line is set empty for a
		// series.
		ImageLoader.getInstance().displayImage(series.getSeriesPic(),
				(ImageView) convertView.findViewById(R.id.productPicIV), ImageConfigUtil.getDisplayImageOptions());
		((TextView) convertView.findViewById(R.id.textView1)).setText(series.getSeriesName());
		((TextView) convertView.findViewById(R.id.textView2)).setText("");
		return convertView;
	}
}
