package com.belvodex.hmp_tools.view.LazyFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 懒加载列表Fragment: loads its data the first time it is visible, and again on pull-to-refresh.
 * The data, the adapter and item clicks come from the ICallBack.
 */
public class LazyListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

	protected View mContentView;
	protected SwipeRefreshLayout mSwipeLayout;
	protected ListView mListView;
	protected Context mContext;
	/** Refilled in place on every load, because the adapter holds this same list. */
	protected List<Object> mData;
	protected ICallBack mCallBack;
	/** Reload every time the fragment comes back (after a pause), not only on first show. */
	private final boolean isAutoReload;
	private boolean isOnPause = false;
	/** The page the last load showed; 0 is the first. Only a paged subclass asks for more. */
	protected int pager = 0;
	/** True from a load's start to its answer. */
	protected boolean loading = false;

	/**
	 * @param mCallBack    data, adapter and clicks
	 * @param isAutoReload true: reload on each return to the fragment; false: only the first show
	 *                     and pull-to-refresh load
	 */
	public LazyListFragment(ICallBack mCallBack, boolean isAutoReload) {
		this(isAutoReload);
		this.mCallBack = mCallBack;
	}

	/**
	 * For a subclass that answers getData, initAdapter and onItemClick itself.
	 */
	protected LazyListFragment(boolean isAutoReload) {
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
				LazyListFragment.this.onItemClick(position);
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

	/**
	 * Runs in the background: a BaseInputEntity whose Result is the List of the page (0 is the first).
	 */
	protected Object getData(int page) {
		return mCallBack.getData();
	}

	protected LazyListAdapter initAdapter(List data) {
		return mCallBack.initAdapter(data);
	}

	protected void onItemClick(int position) {
		mCallBack.onItemClick(mData, position);
	}

	/**
	 * Loads a page: page 0 replaces the rows, a later page adds its rows to them.
	 */
	protected void obtainData(final int page) {
		loading = true;
		new LazyFragmentAsyncTask(this) {
			@Override
			protected Object doInBackground(Object... params) {
				return getData(page);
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
				// The adapter is made once; later loads only notify it.
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(initAdapter(mData));
				} else {
					((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
				}
				setContentEmpty(mData.isEmpty());
			}
		}.executeTask();
	}

	/**
	 * 回调接口: what the list shows and does.
	 */
	public interface ICallBack {
		/**
		 * Runs in the background; returns a BaseInputEntity whose Result is a List.
		 */
		Object getData();

		/**
		 * Makes the list's adapter over data; called once.
		 */
		LazyListAdapter initAdapter(List data);

		/**
		 * 列表点击事件. data is the fragment's own list: don't change it.
		 */
		void onItemClick(List data, int position);
	}

	/**
	 * 列表adapter基类: rows are the items of mData.
	 */
	public static abstract class LazyListAdapter extends BaseAdapter {
		protected Context mContext;
		protected List mData;

		public LazyListAdapter(Context mContext, List mData) {
			this.mContext = mContext;
			this.mData = mData;
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
