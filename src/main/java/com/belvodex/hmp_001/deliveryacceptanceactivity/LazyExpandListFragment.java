/*
 * A lazily loaded, pull-to-refresh expandable list whose data, child rows, adapter and clicks all
 * come from an ICallBack. Loading starts from the base class's lazy-load hook, from a swipe
 * refresh, or from onResume after a pause when auto reload is on. Each start runs
 * LazyListFragmentAsyncTask, which calls getData in the background and then refills mData and lets
 * the callback fill cData. It then creates the adapter once or notifies it, expands every group
 * and stops the refresh spinner. initVariable, run from onActivityCreated, must come first because
 * the task writes into the views and lists it creates.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.LazyFragment;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;
import com.tt.android.util.TTDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 懒加载的可展开列表Fragment.
 * <p>
 * 首次visibleToUser(false->true)时加载数据，提交SwipeRefresh的刷新事件
 * <p>
 * 点击事件通过回调接口实现
 */
public class LazyExpandListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 原型
     */
    protected View mContentView;
    /**
     * 可刷新的listview
     */
    protected SwipeRefreshLayout mSwipeLayout;

    /**
     * 是否Pause过
     */
    protected boolean isOnPause = false;
    /**
     * 是否进行正常加载数据 用于切换fragment
     */
    protected boolean isNormal = false;
    /**
     * LIST控件
     */
    protected ExpandableListView EmListView;
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * 数据，可以是任意集合
     */
    protected List<Object> mData;
    /**
     * 数组子数据
     */
    protected List<List<Object>> cData;

    /**
     * 用于实现业务所需的逻辑，有三种类型，同于接收一切实体类型，所有的要自行根据实际情况强转
     */
    protected ICallBack mCallBack;
    /**
     * Set only by the constructors; when false, initVariable registers no click listeners.
     */
    private boolean click = true;

    /**
     * 懒加载可刷新列表fragment
     *
     * @param click     是否打开点击事件
     * @param mCallBack 活动回调实现接口
     */
    public LazyExpandListFragment(boolean click, ICallBack mCallBack) {
        this.mCallBack = mCallBack;
        this.click = click;
    }

    public LazyExpandListFragment() {
    }

    /**
     * 适用于需要专门处理数据的
     *
     * @param click       是否打开点击事件
     * @param mCallBack   回调接口
     * @param isAutoclear 是否每次回到fragment都重新取数据，true--每次onResume都重新取数据，false--只在首次加载时取数据
     */
    public LazyExpandListFragment(boolean click, ICallBack mCallBack, boolean isAutoclear) {
        this.mCallBack = mCallBack;
        // Setting isOnPause as well makes the first onResume load too. With true, onResume loads
        // and clears the flag, and onPause sets it back from isNormal, so every return reloads;
        // with false, only lazy load and swipe refresh fetch data.
        this.isOnPause = isAutoclear;
        this.isNormal = isAutoclear;
        this.click = click;
    }


    /**
     * 初始化变量在OnActivityCreator调用
     */
    @Override
    protected void initVariable() {
        mContext = getActivity();
        // Inflated with no parent; the view becomes the fragment content through setContentView in
        // onActivityCreated.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_lazy_expandlist, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        EmListView = (ExpandableListView) mContentView.findViewById(R.id.list_view);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        // Created once here and afterwards only cleared and refilled, never replaced, because the
        // adapter keeps these same list references.
        mData = new ArrayList<Object>();
        cData = new ArrayList<List<Object>>();
        if (click)
            initClick();

    }

    private void initClick() {
        EmListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group click shows the group index followed by "click" as a toast and goes to
                // onItemClick; returning true consumes the click, so the list does not expand or
                // collapse the group itself.
                TTDialogUtil.showMyToast(mContext, groupPosition + "click");
                if (mCallBack != null)
                    mCallBack.onItemClick(mData, groupPosition);
                return true;
            }
        });
        EmListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only CallBack subclasses get long clicks. The flat position, which also counts
                // child rows, is mapped to its group index.
                if (mCallBack != null && mCallBack instanceof CallBack) {
                    int groupPosition = ExpandableListView.getPackedPositionGroup(
                            EmListView.getExpandableListPosition(position));
                    ((CallBack) mCallBack).onItemLongClick(mData, groupPosition);
                }
                return true;
            }
        });
        EmListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Child clicks are not handled here; returning false leaves them to the list's
                // default handling.
                return false;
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
        // isOnPause is true only after a pause with isNormal set, or on the first resume when the
        // three-argument constructor got true.
        if (isOnPause) {
            obtainData();
            isOnPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Arms the reload for the next onResume only when auto reload was requested.
        isOnPause = isNormal;
    }


    @Override
    public void onRefresh() {
        obtainData();
    }

    @Override
    protected void lazyLoad() {
        obtainData();
    }


    /**
     * 取数据方法
     */
    private void obtainData() {
        new LazyListFragmentAsyncTask(this).executeTask();
    }


    /**
     * 数据获取的回调类
     */
    public class LazyListFragmentAsyncTask extends LazyFragmentAsyncTask {
        public LazyListFragmentAsyncTask(ProgressFragment progressFragment) {
            super(progressFragment);
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            // A missing callback yields a null result for onDetailExecute.
            return mCallBack != null ? mCallBack.getData() : null;
        }

        @Override
        public void onDetailExecute(Object result) {
            // The result must be a BaseInputEntity whose getResult is a List; its items become the
            // group data.
            BaseInputEntity<List> baseInputEntity = (BaseInputEntity) result;
            mData.clear();
            mData.addAll((List) baseInputEntity.getResult());
            if (mCallBack != null) {
                // cData must end up with one child list per group, since the adapter's
                // getChildrenCount reads cData at each group index.
                mCallBack.initCmdata(mData, cData);
            }
            // initAdapter is called only on the first load. Later loads assume the adapter it
            // returned is a LazyExpandableListAdapter and just notify it, so it picks up the
            // refilled lists.
            if (EmListView.getAdapter() == null && mCallBack != null) {
                EmListView.setAdapter(mCallBack.initAdapter(mData, cData));
            } else {
                ((LazyExpandableListAdapter) EmListView.getExpandableListAdapter()).notifyDataSetChanged();
            }
            if (mCallBack != null && mCallBack instanceof CallBack) {
                ((CallBack) mCallBack).getMyData(mData);
            }
            // Every group is expanded after each load; for example, three groups give
            // expandGroup(0), expandGroup(1) and expandGroup(2).
            for (int i = 0; i < mData.size(); i++)
                EmListView.expandGroup(i);
            mSwipeLayout.setRefreshing(false);
        }
    }


    /**
     * 内部类点击事件
     */

    public static abstract class CallBack implements ICallBack {

        public abstract void onItemLongClick(List data, int position);

        /**
         * Called after the adapter is set or notified and before the groups are expanded; it is
         * empty by default, so subclasses override it only when they need the loaded list.
         */
        public void getMyData(List data) {

        }
    }


    /**
     * Returns null until initVariable has run.
     */
    public final ExpandableListView getmExpandableListView() {
        return EmListView;
    }

    /**
     * 回调接口，自行实现需要的功能
     */
    public interface ICallBack {
        /**
         * 在后台取数据，返回BaseInputEntity
         *
         * @return
         */
        public Object getData();

        /**
         * 初始化Adapter,仅在列表还没有Adapter时调用
         *
         * @return
         */
        public LazyExpandableListAdapter initAdapter(List groupData, List<List<Object>> childData);

        /**
         * 列表点击事件 传进入是变量指针，请勿修改
         *
         * @param data     变量
         * @param position 点击条目
         */
        public void onItemClick(List data, int position);

        /**
         * 当数据返回时调用该方法用于初始化子数据
         */
        public void initCmdata(List groupData, List<List<Object>> childData);

    }

    /**
     * 列表adapter基类
     */
    public static abstract class LazyExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Holds the fragment's own lists by reference, so clearing and refilling them there
         * changes what this adapter shows once it is notified.
         */
        protected List mData;
        protected List<List<Object>> cData;
        protected Context mContext;

        /**
         * @param mContext 上下文
         * @param mData    传入数据用于展示
         * @param cData    传入子数据用于展示
         */
        public LazyExpandableListAdapter(Context mContext, List mData, List<List<Object>> cData) {
            this.mContext = mContext;
            this.mData = mData;
            this.cData = cData;
        }

        @Override
        public int getGroupCount() {
            return mData.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return cData.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mData.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are their positions, so after a reload the same id goes to whatever group
            // now sits at that index.
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return cData.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }
    }
}
