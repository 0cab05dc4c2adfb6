/*
 * Shows Product objects as two-text rows with the getMatnr value and the name, and highlights one
 * row chosen by the caller. Rows are recycled through a view cache held in the tag. The highlight
 * is decided again on every bind by comparing the position with currowindex.
 */
package com.belvodex.hmp_001.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.vo.product.Product;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Product> list; 
	/**
	 * Position of the highlighted row, set from outside; -1 matches no position, so no row is gray
	 * until it is changed and the rows are bound again.
	 */
	public int currowindex=-1;//记录当前焦点项
	public ProductListAdapter(Context context,List<Product> plist){
		mContext = context;
		list = plist;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Product getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private class ItemViewCache{
		public TextView mTextView,mTextView2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewCache viewCache;
		if(convertView==null){
			LayoutInflater inflater =LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.vms_so_create2_list_item, null);
			viewCache = new ItemViewCache();
			viewCache.mTextView = (TextView)convertView.findViewById(R.id.textView1);
			viewCache.mTextView2 = (TextView)convertView.findViewById(R.id.textView2);
			convertView.setTag(viewCache);
		} else{
			viewCache = (ItemViewCache) convertView.getTag();  
		}
		viewCache.mTextView.setText(list.get(position).getMatnr());  
		viewCache.mTextView2.setText(list.get(position).getProductName()); 
		// Both branches set a color because recycled views keep their previous background; with
		// currowindex 2, only the row at position 2 is gray.
		if (position==currowindex) {   
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        } else {
        	convertView.setBackgroundColor(Color.WHITE);
        } 
		return convertView;  
	}

}
