/*
 * Shows a ranked product list. Each row gets a rank badge chosen by position, a product thumbnail
 * loaded through ImageLoader, and the product's matnr and name. A row turns gray when its position
 * equals currowindex. Callers change currowindex and refresh the list to move the highlight; -1
 * highlights nothing.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.lazylist.ImageLoader;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.product.Product;

import java.util.List;

public class HotProductListAdapter extends BaseAdapter {
	private List<Product> list;
	private Context mContext;
	/**
	 * Rank badges for positions 0 through 9; the list must hold at most ten products for the
	 * lookup in getView to stay in range.
	 */
	private int[] topImgs = { R.drawable.top1, R.drawable.top2,
			R.drawable.top3, R.drawable.top4, R.drawable.top5, R.drawable.top6,
			R.drawable.top7, R.drawable.top8, R.drawable.top9, R.drawable.top10 };
	public int currowindex = -1;// 选中行位置
	public ImageLoader imageLoader;

	public HotProductListAdapter(Context context, List<Product> plist) {
		this.mContext = context;
		list = plist;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vms_so_create2_list_item_hot, null);
			ItemViewCache viewCache = new ItemViewCache();// 视图缓存
			viewCache.topIV = (ImageView) convertView.findViewById(R.id.topIV);
			viewCache.productIV = (ImageView) convertView
					.findViewById(R.id.productPicIV);
			viewCache.mTextView = (TextView) convertView
					.findViewById(R.id.textView1);
			viewCache.mTextView2 = (TextView) convertView
					.findViewById(R.id.textView2);
			convertView.setTag(viewCache);// 放入缓存
		}
		ItemViewCache viewCache = (ItemViewCache) convertView.getTag();
		viewCache.topIV.setBackgroundResource(topImgs[position]);
		// The image URL joins the app's web base URL, Config.ProductImageUrl and the letter "s"
		// before the product's image name; for example, base B, path P and image x.jpg give B + P
		// + "sx.jpg".
		imageLoader.DisplayImage(((VehicleApp) mContext.getApplicationContext())
				.getNetWorkURL().getWebURL()
				+ Config.ProductImageUrl
				+ "s" + list.get(position).getProductimg(),
				viewCache.productIV, 2);
		viewCache.mTextView.setText(list.get(position).getMatnr());
		viewCache.mTextView2.setText(list.get(position).getProductName());
		// The background is set in both branches because a recycled row may still carry the gray
		// highlight of the row it showed before.
		if (position == currowindex) {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.gray));// 选中颜色
		} else {
			convertView.setBackgroundColor(Color.WHITE);// 默认颜色
		}
		return convertView;
	}

	/** listview的item视图 */
	private class ItemViewCache {
		public ImageView topIV;
		public ImageView productIV;
		public TextView mTextView;
		public TextView mTextView2;
	}

}
