package com.belvodex.hmp_tools.view.LazyFragment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.List;

/**
 * 分页懒加载列表Fragment: loads page 0 the first time it is visible and on refresh; scrolling to
 * the end loads the next page while fewer rows than the CallBack's total are shown.
 */
public class LazyPagerListFragment extends LazyListFragment {

	private final CallBack callBack;

	/**
	 * @param mCallBack    data, adapter and clicks
	 * @param isAutoReload true: reload page 0 on each return to the fragment
	 */
	public LazyPagerListFragment(CallBack mCallBack, boolean isAutoReload) {
		super(isAutoReload);
		this.callBack = mCallBack;
	}

	@Override
	protected void initVariable() {
		super.initVariable();
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				callBack.onItemLongClick(mData, position);
				return true;
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading
						&& mData.size() < callBack.allCount) {
					obtainData(pager + 1);
				}
			}
		});
	}

	@Override
	protected Object getData(int page) {
		return callBack.getData(page);
	}

	@Override
	protected LazyListAdapter initAdapter(List data) {
		return callBack.initAdapter(data);
	}

	@Override
	protected void onItemClick(int position) {
		callBack.onItemClick(mData, position);
	}

	/**
	 * 回调类: what the list shows and does. getData reports the overall row count through
	 * setAllcoun.
	 */
	public static abstract class CallBack {
		private volatile int allCount;

		public abstract LazyListAdapter initAdapter(List data);

		/**
		 * Runs in the background; returns a BaseInputEntity whose Result is the List of page pager
		 * (0 is the first).
		 */
		public abstract Object getData(int pager);

		public abstract void onItemClick(List data, int position);

		public abstract void onItemLongClick(List data, int position);

		/**
		 * The overall row count; no further page is asked for once that many rows are shown.
		 */
		public void setAllcoun(int allCount) {
			this.allCount = allCount;
		}
	}

	/**
	 * 列表adapter基类: rows are the items of mData.
	 */
	public static abstract class LazyListAdapter extends LazyListFragment.LazyListAdapter {
		public LazyListAdapter(Context mContext, List mData) {
			super(mContext, mData);
		}
	}
}
