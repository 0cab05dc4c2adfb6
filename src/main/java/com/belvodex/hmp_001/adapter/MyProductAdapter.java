/*
 * Binds Product objects to rows of a LazyListFragment list, showing each product's thumbnail,
 * getMatnr value and name. Rows are recycled through a view cache held in the tag, and images are
 * fetched by an ImageLoader created for each adapter.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.lazylist.ImageLoader;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import java.util.List;

public class MyProductAdapter extends LazyListFragment.LazyListAdapter {
	private Context mContext;
	private List<Product> list;
	/**
	 * One loader per adapter instance, created from the same context that inflates the rows.
	 */
	public ImageLoader imageLoader; // 加载图片引用

	public MyProductAdapter(Context context, List<Product> plist) {
		super(context,plist);
		mContext = context;
		list = plist;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, and the item ID is always zero, so callers must read items from the
		// list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ItemViewCache {
		public TextView mTextView, mTextView2;
		public ImageView productIV;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache viewCache;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					R.layout.vms_so_create2_list_item_my, null);
			viewCache = new ItemViewCache();

			viewCache.productIV = (ImageView)convertView.findViewById(R.id.productPicIV);  
			
			viewCache.mTextView = (TextView) convertView
					.findViewById(R.id.textView1);
			viewCache.mTextView2 = (TextView) convertView
					.findViewById(R.id.textView2);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ItemViewCache) convertView.getTag();
		}
		
		// The application context must be a VehicleApp, because the base URL for images comes from
		// it.
		VehicleApp app = (VehicleApp) mContext.getApplicationContext(); 

		
		// The image address is the app's web URL, then Config.ProductImageUrl, then "s", then the
		// product's image name; the loader puts the result into this row's ImageView, which may be
		// a recycled one.
		imageLoader.DisplayImage(app.getNetWorkURL().getWebURL() + Config.ProductImageUrl + "s" + list.get(position).getProductimg(), viewCache.productIV, 2);  
		viewCache.mTextView.setText(list.get(position).getMatnr());
		viewCache.mTextView2.setText(list.get(position).getProductName());
		// White is set on every bind so a recycled row never keeps another background.
		convertView.setBackgroundColor(Color.WHITE);
		return convertView;
	}
}
