package com.belvodex.hmp_tools.view.LazyFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页懒加载列表Fragment: loads page 0 the first time it is visible and on refresh; scrolling to
 * the end loads the next page while fewer rows than the CallBack's total are shown.
 */
public class LazyPagerListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected View mContentView;
	protected SwipeRefreshLayout mSwipeLayout;
	protected ListView mListView;
	protected Context mContext;
	protected List<Object> mData;
	protected CallBack mCallBack;
	private final boolean isAutoReload;
	private boolean isOnPause = false;
	/** The page the last load asked for; 0 is the first. */
	private int pager = 0;
	private boolean loading = false;

	/**
	 * @param mCallBack    data, adapter and clicks
	 * @param isAutoReload true: reload page 0 on each return to the fragment
	 */
	public LazyPagerListFragment(CallBack mCallBack, boolean isAutoReload) {
		this.mCallBack = mCallBack;
		this.isAutoReload = isAutoReload;
	}

	@Override
	protected void initVariable() {
		mContext = getActivity();
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.hmp_tools_lazy_list, null);
		mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
		mListView = (ListView) mContentView.findViewById(R.id.list_view);
		mSwipeLayout.setOnRefreshListener(this);
		mData = new ArrayList<Object>();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCallBack.onItemClick(mData, position);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mCallBack.onItemLongClick(mData, position);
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
						&& mData.size() < mCallBack.allCount) {
					obtainData(pager + 1);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initVariable();
		setContentView(mContentView);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isOnPause) {
			isOnPause = false;
			obtainData(0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isOnPause = isAutoReload;
	}

	/**
	 * Reloads from the first page.
	 */
	@Override
	public void onRefresh() {
		obtainData(0);
	}

	@Override
	protected void lazyLoad() {
		obtainData(0);
	}

	private void obtainData(final int page) {
		loading = true;
		new LazyFragmentAsyncTask(this) {
			@Override
			protected Object doInBackground(Object... params) {
				return mCallBack.getData(page);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				loading = false;
				if (mSwipeLayout != null) {
					mSwipeLayout.setRefreshing(false);
				}
			}

			@Override
			public void onDetailExecute(Object result) {
				List<?> list = (List<?>) ((BaseInputEntity<?>) result).getResult();
				pager = page;
				if (page == 0) {
					mData.clear();
				}
				if (list != null) {
					mData.addAll(list);
				}
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mCallBack.initAdapter(mData));
				} else {
					((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
				}
				setContentEmpty(mData.isEmpty());
			}
		}.executeTask();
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
