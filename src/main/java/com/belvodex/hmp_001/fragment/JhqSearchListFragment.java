/*
 * Shows supply data in one of two layouts, picked by flag once in onCreate: flag 1 loads two
 * WebView pages, and any other value shows a list of SupplywayInfo. In list mode, getDataList runs
 * MyAsyncTask, which fetches the rows through SalesOrderService on a background thread. On
 * completion it adds the ids and titles of rows marked new to a map shared through VehicleApp
 * under the channel value, and when ntype is 0 it replaces the shown list. Tapping a row adds that
 * row's id to a string set stored in SharedPreferences under the channel value, then opens
 * JhqWebViewActivity with the id.
 */
package com.belvodex.hmp_001.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.JhqWebViewActivity;
import com.belvodex.hmp_001.adapter.JhqSearchListAdapter;
import com.belvodex.hmp_001.adapter.JhqSearchSubListAdapter;
import com.belvodex.hmp_001.service.impl.SalesOrderService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.salesorder.Supplyway;
import com.belvodex.hmp_001.vo.salesorder.SupplywayInfo;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 领用汇总单
 * 
 */
public class JhqSearchListFragment extends BaseFragment {

	private View view;
	private ListView listView;
	private List<Supplyway> dataList;
	private JhqSearchListAdapter listAdapter;
	private JhqSearchSubListAdapter jhqSearchListSubAdapter;
	private TextView emptyTV;
	private SAPOutputEntity data;
	private ImageView img_zwsj;
	// 1：显示网页；其他：显示列表
	public int flag = 1;
	private List<SupplywayInfo> plist = new ArrayList<SupplywayInfo>();
	private List<SupplywayInfo> supplywayList;

	private String anticipateID;
	/**
	 * Serves as the SharedPreferences file name, the string-set key inside it and the key of the
	 * shared VehicleApp map. In web mode it must be set before onCreate, because init puts it in
	 * the first page's query.
	 */
	public String gonghuoqudao_value;

	private WebView webView;
	private WebView wb_lstd;

	private SalesOrderService salesOrderService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once in init, so this returns that view.
		return view;
	}

	public void init() {
		salesOrderService = new SalesOrderService(getActivity());

		if (flag != 1) {
			view = getActivity().getLayoutInflater().inflate(
					R.layout.fragment_jhq_examination,
					(ViewGroup) getActivity().findViewById(R.id.vp_jhq), false);
			emptyTV = (TextView) view.findViewById(R.id.tv_empty);
			listView = (ListView) view.findViewById(R.id.list_view_fg);
			img_zwsj = (ImageView) view.findViewById(R.id.img_zwsj);

			// The adapter starts on the empty plist; rows appear only after a MyAsyncTask with
			// ntype 0 finishes.
			jhqSearchListSubAdapter = new JhqSearchSubListAdapter(
					getActivity(), plist, gonghuoqudao_value);
			listView.setAdapter(jhqSearchListSubAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					SharedPreferences.Editor editor = VehicleApp
							.getInstance_3()
							.getSharedPreferences(gonghuoqudao_value, 0).edit();
					Set<String> st = VehicleApp
							.getInstance_3()
							.getSharedPreferences(gonghuoqudao_value, 0)
							.getStringSet(gonghuoqudao_value,
									new HashSet<String>());

					// The set is copied before adding because Android's getStringSet result must
					// not be modified in place.
					Set<String> changeData = new HashSet<String>(st);
					// plist is the list last installed with ntype 0, so position indexes the same
					// rows the adapter shows.
					changeData.add(plist.get(position).getVehicleAnticipateId());

					editor.putStringSet(gonghuoqudao_value, changeData);
					// commit writes synchronously, so the id is stored before the activity starts;
					// onResume then refreshes the rows on return.
					editor.commit();

					Intent it = new Intent();
					it.putExtra("id", plist.get(position)
							.getVehicleAnticipateId());
					it.setClass(getActivity(), JhqWebViewActivity.class);
					startActivity(it);
				}
			});

		} else {
			view = getActivity().getLayoutInflater().inflate(
					R.layout.fragment_jhq_lvsetongdao,
					(ViewGroup) getActivity().findViewById(R.id.vp_jhq), false);
			webView = (WebView) view.findViewById(R.id.webView);
			// Used only in the default base, which applies when the system property "hmp.web" is
			// unset; APP_TYPE 0 selects "16666", any other value "15555".
			String key = "15555";
			if (LocalConfig.APP_TYPE == 0) {
				key = "16666";
			}

			// The current time goes into the datetime parameter, so every load requests a distinct
			// URL.
			String url = System.getProperty("hmp.web", "http://mip.company.example:" + key)
					+ "/VehicleDeliveryInfo.aspx?hideinfo=1&datetime="
					+ System.currentTimeMillis() + "&SupplywayCode="
					+ gonghuoqudao_value;
			WebSettings settings = webView.getSettings();
			settings.setDomStorageEnabled(true);
			settings.setJavaScriptEnabled(true);
			webView.setVerticalScrollBarEnabled(true);
			webView.setHorizontalScrollBarEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
			webView.loadUrl(url);

			// 绿色通道
			wb_lstd = (WebView) view.findViewById(R.id.wb_lstd);
			WebSettings settings2 = wb_lstd.getSettings();
			settings2.setDomStorageEnabled(true);
			settings2.setJavaScriptEnabled(true);
			wb_lstd.setVerticalScrollBarEnabled(true);
			wb_lstd.setHorizontalScrollBarEnabled(true);
			settings2.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
			String url2 = System.getProperty("hmp.web", "http://mip.company.example:" + key)
					+ "/VehicleGreenChannelInfo.aspx?datetime="
					+ System.currentTimeMillis() + "&VmsCode="
					+ VehicleApp.VMS_SN;
			wb_lstd.loadUrl(url2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (flag != 1) {
			// Only list mode created jhqSearchListSubAdapter, so web mode must skip this call.
			jhqSearchListSubAdapter.notifyDataSetChanged();

		}
	}

	public void getDataList(String id, String g_value, int ntype) {
		try {
			// Stored before the flag check, so web mode also keeps the latest value, although its
			// URLs are already built.
			gonghuoqudao_value = g_value;
			if (flag != 1) {
				// id and g_value become params[0] and params[1] in doInBackground.
				new MyAsyncTask(ntype, g_value).executeTask(id, g_value);
			}
		} catch (Exception ex) {
			// Failures while starting the task are printed and swallowed, so callers get no
			// signal.
			ex.printStackTrace();
		}
	}

	private class MyAsyncTask extends CustomAsyncTask {
		/**
		 * 0 replaces the shown list; any other value only updates the shared map of new rows.
		 */
		int ntype = 0;
		String g_value = "";

		public MyAsyncTask(int ntype, String g_value) {
			this.ntype = ntype;
			this.g_value = g_value;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs on the background thread; the token and both string parameters go to
			// getAnticipateInfoList.
			String token = VehicleApp.getInstance_3().getToken();
			Object data = salesOrderService.getAnticipateInfoList(token,
					String.valueOf(params[0]), String.valueOf(params[1]));
			return data;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);

			List<SupplywayInfo> result = ((ArrayList<SupplywayInfo>) o);

			Map<String, String> map_tp = null;
			// The map for a channel is reused, so entries pile up across calls. For example, a
			// first result with A new and B not new stores {A}; a later result with C new gives
			// {A, C}.
			if (VehicleApp.getSupplywayInfoMap().get(g_value) == null) {

				map_tp = new HashMap<String, String>();
			} else {

				map_tp = (Map<String, String>) VehicleApp.getSupplywayInfoMap()
						.get(g_value);
			}

			for (SupplywayInfo os : result) {

				if (os.getIsNew() == 1) {
					map_tp.put(os.getVehicleAnticipateId(), os.getTitle());
				}
			}

			// Put back so that a map created in this call gets stored too.
			VehicleApp.getSupplywayInfoMap().put(g_value, map_tp);
			if (ntype == 0) {

				plist = result;
				jhqSearchListSubAdapter = new JhqSearchSubListAdapter(
						getActivity(), plist, g_value);
				listView.setAdapter(jhqSearchListSubAdapter);
				// The empty text is hidden even when the result is empty; img_zwsj is what signals
				// no rows.
				emptyTV.setVisibility(View.GONE);
				jhqSearchListSubAdapter.notifyDataSetChanged();
			}

			if (result != null && result.size() > 0) {

				img_zwsj.setVisibility(View.GONE);
			} else {
				// This is the only check on flag in the callback; the ntype branch above relies on
				// list mode having created listView.
				if (flag != 1) {
					img_zwsj.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public Context getContext() {

			// The fragment's activity serves as this task's context.
			return JhqSearchListFragment.this.getActivity();
		}

	}
}
