/*
 * Shows a grid of order shortcuts for the logged-in user and keeps an approval-count badge on one
 * of them. The user's menu list is filtered to four order menu ids and sorted by order number.
 * Each entry becomes a map row for a SimpleAdapter, and a tap opens the matching activity.
 * loadingDate runs when the view is created and on each resume. When the user holds the approval
 * permission, it chains two async calls through one listener: type 1 returns a user name, and type
 * 20 returns the SAP count written into the approval row's badge.
 */
package com.belvodex.hmp_001.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.CreateDPOrderActivity;
import com.belvodex.hmp_001.activity.MyOrderExaminationActivity;
import com.belvodex.hmp_001.activity.MyOrderRejectActivity;
import com.belvodex.hmp_001.activity.OrderAuditActivity;
import com.belvodex.hmp_001.activity.ReviseDPOrderActivity;
import com.belvodex.hmp_001.activity.SelectConfigActivity;
import com.belvodex.hmp_001.activity.VmsSoCreateMainActivity;
import com.belvodex.hmp_tools.entity.SAPInputEntity;
import com.belvodex.hmp_001.entity.ResultEntity;
import com.belvodex.hmp_001.method.SalesOrderMethod;
import com.belvodex.hmp_001.method.UserMethod;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.Menu;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderbuttonFragment extends BaseFragment {
	GridView menugridview;
	View view;
	/**
	 * Filtered and sorted entries; their positions match the grid rows, so the click listener
	 * indexes this list by position.
	 */
	List<Menu> menu;
	private UserInfo userinfo;


	/**
	 * Created in onCreate; used both for the SQLite user lookup and for the SAP count request.
	 */
	private com.belvodex.hmp_001.method.SalesOrderMethod manage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manage = new com.belvodex.hmp_001.method.SalesOrderMethod(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.orderbutton, container, false);
		initGUI();
		initDate();
		return view;
	}
	private void initGUI(){
		menugridview=(GridView)view.findViewById(R.id.menugridview);
	}
	
	private void initDate(){
		List<Menu> menulist=LoginApplication.getInstance_2().getUserinfo().get_menulist();
		List<Menu> menulist2=new ArrayList<Menu>();
		menu=new ArrayList<Menu>();
		for(Menu item:menulist){
			String menuid=item.get_menuid();
			// Only these four ids pass the filter; every other menu the user holds is ignored
			// here.
			if(menuid.equals("HMP_001_M06")||menuid.equals("HMP_001_M14")||menuid.equals("HMP_001_M07")||menuid.equals("HMP_001_M20")){
				menu.add(item);
			}
		}
		if(menu.size()>0){
			// Sorts ascending by get_orderno, e.g. entries numbered 5 and 3 give 3-5 = -2 when
			// compared the other way, so 3 comes first.
			Collections.sort(menu, new Comparator<Menu>() {
				@Override
				public int compare(Menu arg0, Menu arg1) {
					int i=arg0.get_orderno()-arg1.get_orderno();
					if(i==0){
						i=arg0.get_orderno()-arg1.get_orderno();
					}
					return i;
				}
			});
			// Each row map also keeps "MenuID", which is bound to no view but lets the count
			// callback find the approval row; "numhinttv" starts empty so no badge shows until a
			// count arrives.
			lstImageItem = new ArrayList<HashMap<String, Object>>();
			TextView menuname=new TextView(getActivity());
			for(Menu item:menu){ 
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("TtemImage", getMenuDeable(item.get_menuid()));
				map.put("ItemText", item.get_menuname());
				map.put("MenuID", item.get_menuid());
				map.put("numhinttv","");
				lstImageItem.add(map);
			}
			// The from-keys and to-ids pair by index, and each key must match the spelling used in
			// map.put, including "TtemImage".
			simpleAdapter = new SimpleAdapter(getActivity(),
					lstImageItem,
					R.layout.orderbuttonitem,
					new String[] { "TtemImage", "ItemText","numhinttv" },
					new int[] { R.id.icon_dpcreate,R.id.txtdpcreate,R.id.numHintTV }){};
			menugridview.setAdapter(simpleAdapter);
			menugridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Class<?> class1 = null;
					// arg2 can index menu directly because lstImageItem was built from menu in the
					// same order.
					String menuid=menu.get(arg2).get_menuid();
					switch (menuid) {
					case "HMP_001_M06":// 创建订单
						// StartMenu starts its SQLite work in the background and does not wait, so
						// the activity below opens at once.
						StartMenu();
						VehicleApp.dpactivity = CreateDPOrderActivity.class;
						class1 = VmsSoCreateMainActivity.class;
						// 初始化配置选择中的值
						VehicleApp.visibleConfigItems = null;
						VehicleApp.selectFleet = null;
						SelectConfigActivity.map_list_sdanderConfig = null;
						SelectConfigActivity.map_list_selectConfig = null;
						break;
					case "HMP_001_M07":// 我的订单审批
						class1 = OrderAuditActivity.class;
						break;
					case "HMP_001_M14":// 我的订单查询
						class1 = MyOrderExaminationActivity.class;
						break;
					case "HMP_001_M20":// 订单驳回
						StartMenu();
						VehicleApp.dpactivity = ReviseDPOrderActivity.class;
						class1 = MyOrderRejectActivity.class;
						break;
					}
					// An id outside the four cases leaves class1 null, and the tap does nothing.
					if (class1 != null) {
						getActivity().startActivity(new Intent(getActivity(),class1));
					}
				}
			});
			// Sets the grid height to the sum of its items' heights; the adapter must already be
			// attached, since the helper reads it back from the grid.
			setListViewHeightBasedOnChildren(menugridview);
			simpleAdapter.notifyDataSetChanged();
		}
		else
		{
			// With no matching menus the whole fragment view is hidden, but the count request
			// below still runs.
			view.setVisibility(View.GONE);
		}
		loadingDate();
	}
	@Override
	public void onResume() {
		super.onResume();
		// On first display both onCreateView and onResume call loadingDate, so the count is
		// requested twice; later resumes refresh the badge after returning from other screens.
		loadingDate();
	}

	/**
	 * Takes the user from the application object, falls back to the SQLite lookup with code
	 * 200006, and caches the result back on the application.
	 */
	private void loadingDate() {
		//获取数据信息
		userinfo = ((VehicleApp) getActivity().getApplicationContext()).getUserinfo();
		if (userinfo == null) {
			userinfo = (UserInfo) manage.sqliteSelectAction(200006, null);
			((VehicleApp) getActivity().getApplicationContext()).setUserinfo(userinfo);
		}
		// The count chain starts only when the user may use "VmsSoApprovalMainActivity"; its first
		// step answers with type 1.
		UserMethod userMethod = new UserMethod(getActivity());
		//判断用户是否具有某个功能权限
		if (userinfo.isCanUseMenu("VmsSoApprovalMainActivity")) {
			//获取审批数量
			userMethod.getMyAsyncTask(null, 1, "VMS",onGetResultAcion);
		}
	}

	/** 异步获取数据处理后返回数据 */
	private OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int type) {
			// The same listener handles both steps: case 1 sends the SAP request, and that request
			// answers back here as case 20.
			switch (type) {
			case 1:// 获取订单审批数量
				String mapUserName = (String) result;
				SAPInputEntity obj = new SAPInputEntity();
				obj.setSAPName("ZSMP01_DPSOLLIST_NUM");
				Map<String, String> inFieldMap = new HashMap<String, String>();
				inFieldMap.put("USERNAME", mapUserName);
				obj.setInField(inFieldMap);
				// GS_LINES is the only output field requested, and case 20 reads it.
				String[] outFieldStrs = { "GS_LINES" };
				obj.setOutField(outFieldStrs);
				manage.getMyAsyncTask(
						null,
						20,
						obj, onGetResultAcion);
				break;
			case 20://获取订单审批数量
				ResultEntity resultEntity = (ResultEntity) result;
				// Stays "" when the result or the GS_LINES field is absent, so the badge is not
				// touched.
				String lineCount = "";
				if(resultEntity.getResult()!=null&&resultEntity.getResult().getOutField().get("GS_LINES")!=null)
				{
					
					lineCount = (String) resultEntity.getResult().getOutField().get("GS_LINES");
					
				}
				
				// An empty or "0" count leaves the badge text unchanged. The adapter checks cover
				// a count arriving when the grid was never built because no menus matched.
				if(lineCount != null && !lineCount.equals("") && !lineCount.equals("0") && lstImageItem != null && simpleAdapter != null)
				{
					Log.d("debug","订单审批数量："+lineCount);
					Log.d("debug",Integer.parseInt(lineCount)+"");
					int i= Integer.parseInt(lineCount);
					// Counts above 50 are capped for display, e.g. 73 becomes "50+" while 12 stays
					// "12".
					if(i>50)
					{
						lineCount="50+";
					}
					// Writes the text into the approval row's "numhinttv", which the adapter binds
					// to numHintTV.
					for(int num=0;num<lstImageItem.size();num++){
						if(lstImageItem.get(num).get("MenuID").equals("HMP_001_M07"))
						{
							lstImageItem.get(num).put("numhinttv", lineCount);
						}
					}
					simpleAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * Maps each of the four menu ids to its icon; any other id gets 0.
	 */
	private int getMenuDeable(String menuid)
	{
		switch (menuid) {
		case "HMP_001_M06":
			return R.drawable.icon_create;
		case "HMP_001_M07":
			return R.drawable.icon_approve;
		case "HMP_001_M14":
			return R.drawable.icon_query;
		case "HMP_001_M20":
			return R.drawable.ico_reject;
		}
		return 0;
	}
	/**
	 * Both stay null until initDate finds at least one matching menu.
	 */
	SimpleAdapter simpleAdapter;
	ArrayList<HashMap<String, Object>> lstImageItem;
	
	/**
	 * Sums the measured height of every adapter item, one per step since howMany is 1, e.g. four
	 * 100px items give 400px. measure(0, 0) measures each item unconstrained. The layout params
	 * must be MarginLayoutParams, and the adapter must be a SimpleAdapter.
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView) {    
        // 获取ListView对应的Adapter
		SimpleAdapter listAdapter = (SimpleAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        } 
        
        int totalHeight = 0;
        int howMany =1 ;
        for (int i = 0; i < listAdapter.getCount(); i+=howMany) { 
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        } 
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight;  
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 1, 0, 0);
        listView.setLayoutParams(params);
    }
	
	private SalesOrderMethod salesOrderMethod;
	/**
	 * Runs sqliteUploadDelectAciton with code 200003 on an AsyncTask thread; nothing waits on it
	 * or uses its result.
	 */
	public void StartMenu(){
		TTLogUtil.i("FINISH");
		salesOrderMethod = new SalesOrderMethod(getActivity());
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				salesOrderMethod.sqliteUploadDelectAciton(200003, null);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
		}.execute();
	}
}
