/*
 * Base for list adapters whose rows all come from one layout: getView gets a recycled or newly
 * inflated row through TTViewHolder, and the subclass's convert fills it from the item. getCount
 * treats a null list as empty.
 */
package com.tt.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器: one row layout, filled by convert for each item. A null list counts as empty.
 */
public abstract class TTCommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	private final int itemLayoutId;

	public TTCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Not guarded against a null list; it is reached only for positions below getCount, which
		// is 0 in that case.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored in a recycled row, so convert must set every view it uses.
		TTViewHolder holder = TTViewHolder.get(mContext, convertView, parent, itemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(TTViewHolder helper, T item);
}
