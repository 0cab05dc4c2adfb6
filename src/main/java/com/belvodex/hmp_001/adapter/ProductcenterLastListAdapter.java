/*
 * Builds list rows for product items. Each row shows the item's picture, loaded through the shared
 * ImageLoader, its name and its tonnage.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.vo.newproductcenter.ProductListItem;
import com.belvodex.hmp_tools.util.ImageConfigUtil;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Product rows of a series or a search: picture, name and tonnage.
 */
public class ProductcenterLastListAdapter extends LazyListFragment.LazyListAdapter {

	public ProductcenterLastListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; every field is set again below, so nothing from
			// its earlier item stays.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vms_so_create2_list_item_my, parent, false);
		}
		// The list given to the constructor must hold ProductListItem objects for this cast to
		// succeed.
		ProductListItem item = (ProductListItem) getItem(position);
		// The loader fills the ImageView from the picture URL with the shared display options.
		ImageLoader.getInstance().displayImage(item.getProductPic(),
				(ImageView) convertView.findViewById(R.id.productPicIV), ImageConfigUtil.getDisplayImageOptions());
		((TextView) convertView.findViewById(R.id.textView1)).setText(item.getProductName());
		((TextView) convertView.findViewById(R.id.textView2)).setText(item.getProductTonnage());
		return convertView;
	}
}
