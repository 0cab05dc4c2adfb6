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

	/**
	 * @param mCallBack    data, adapter and clicks
	 * @param isAutoReload true: reload on each return to the fragment; false: only the first show
	 *                     and pull-to-refresh load
	 */
	public LazyListFragment(ICallBack mCallBack, boolean isAutoReload) {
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
			obtainData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isOnPause = isAutoReload;
	}

	@Override
	public void onRefresh() {
		obtainData();
	}

	@Override
	protected void lazyLoad() {
		obtainData();
	}

	private void obtainData() {
		new LazyFragmentAsyncTask(this) {
			@Override
			protected Object doInBackground(Object... params) {
				return mCallBack.getData();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				mSwipeLayout.setRefreshing(false);
			}

			@Override
			public void onDetailExecute(Object result) {
				List<?> list = (List<?>) ((BaseInputEntity<?>) result).getResult();
				mData.clear();
				if (list != null) {
					mData.addAll(list);
				}
				// The adapter is made once; later loads only notify it.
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
