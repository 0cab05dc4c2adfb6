/*
 * Shows one customer's schedule history in a list, and opening a row shows that schedule in
 * ScheduleInfoActivity. onCreate reads the customer id from the arguments, inflates the view,
 * sends the request and attaches the click listener. The request's callback flattens the
 * day-grouped result into one list and installs a new adapter. The click listener reads its rows
 * back from that adapter.
 */
package com.belvodex.hmp_001.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.ScheduleInfoActivity;
import com.belvodex.hmp_001.adapter.HistoryRecordAdapter;
import com.belvodex.hmp_001.method.ScheduleMethod;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.schedule.DateSchedule;
import com.belvodex.hmp_001.vo.schedule.Schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外勤日志：历史记录
 * 
 */
public class HistoryRecordFragment extends BaseFragment{

	private View mView;
	private ListView historyTrade;
	private ListView historyRecord;
	private HistoryRecordAdapter historyRecordAdapter;
	private static HistoryRecordFragment historyRecordFragment;
	private String custId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initData, because the request built there sends this value.
		custId = getArguments().getString("custId");
		// init must run before initData and setListener, because the callback and the listener
		// both use the historyRecord list found in init.
		init();
		initData();
		setListener();
	}
	
	/**
	 * For the system, which re-creates the fragment from its arguments after a restore.
	 */
	public HistoryRecordFragment()
	{
	}

	/**
	 * custId is kept in the arguments and is sent as "customerId" in the history request.
	 */
	public  HistoryRecordFragment(String custId)
	{
		Bundle arguments = new Bundle();
		arguments.putString("custId", custId);
		setArguments(arguments);
	}

	protected void init() {
		LayoutInflater li = getActivity().getLayoutInflater();
		// The ViewPager container is passed only so the inflated root gets layout params; false
		// leaves it unattached, so onCreateView can hand over the same view each time.
		mView = li.inflate(
				R.layout.historyrecord,
				(ViewGroup) getActivity().findViewById(
						R.id.custmoerManagerViewPager), false);
		
		historyRecord = (ListView)mView.findViewById(R.id.historyRecord);
		historyTrade = (ListView)mView.findViewById(R.id.historyTrade);
	}

	/**
	 * 每次切换Fragment时都会走这个方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 1、当Fragment被滑动到Viewpager之外或者整个被设置为GONE时，其onCreateView方法会被多次调用(不知道为什么居然能返回不为null的值)，
		//    所以在返回视图之前需要先判断是否已加载了视图，将所加载的视图的父控件进行解绑，然后删除
		ViewGroup viewGroup = (ViewGroup) mView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(mView);
		}
		return mView;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取该客户的历史日程
		ScheduleMethod scheduleMethod = new ScheduleMethod(getActivity());
		Map<String, String> map = new HashMap<String, String>();
		map.put("customerId", custId);
		// The 4 here must match the case handled in onGetResultAcion, which receives the result.
		scheduleMethod.getTask(getWaitLayer(),
				4,
				map, onGetResultAcion);

	}

	/**
	 * 请求之后的方法回调
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int type) {
			switch (type) {
			//获取历史外勤日志记录成功
			case 4:
				List<DateSchedule> dateScheduleList = (List<DateSchedule>) result;
				List<Schedule> list = null;
				// When the result is null, list stays null and the adapter is built with null
				// instead of an empty list.
				if (dateScheduleList != null) {
					list = new ArrayList<Schedule>();
					for (DateSchedule dateSchedule : dateScheduleList) {
						// Each day's schedules are appended in result order, so rows run day by
						// day, e.g. two days with 2 and 3 entries give 5 rows.
						list.addAll(dateSchedule.getSchedule());
					}
				}
				// A new adapter replaces the old one on every result, so setListener's click
				// handler always reads the current rows.
				historyRecordAdapter = new HistoryRecordAdapter(
						HistoryRecordFragment.this.getActivity(), list);
				historyRecord.setAdapter(historyRecordAdapter);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 添加监听
	 */
	private void setListener() {
		historyRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The list has no rows until the first result sets the adapter, so
				// historyRecordAdapter is set before any click can reach here.
				intent.putExtra("schedule",
						historyRecordAdapter.getItem(position));
				intent.setClass(HistoryRecordFragment.this.getActivity(),
						ScheduleInfoActivity.class);
				startActivity(intent);
			}
		});
	}
}
