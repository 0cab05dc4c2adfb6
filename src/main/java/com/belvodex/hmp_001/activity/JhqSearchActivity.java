/*
 * Lists supply channels for delivery-date lookup and opens JhqSubSearchActivity for the tapped
 * one. onCreate shows the wait layer, wires the list in initView, and starts MyAsyncTask with
 * GET_DATA to fetch the channels through SalesOrderService. It also starts a plain thread that
 * stores the "VMS_SN" value in VehicleApp.VMS_SN. onPostExecute closes the wait layer and replaces
 * both plist and the adapter. The click listener reads the plist field at tap time, so it indexes
 * the list the current adapter shows.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.JhqSearchListAdapter;
import com.belvodex.hmp_001.service.impl.SalesOrderService;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import com.belvodex.hmp_001.vo.salesorder.Supplyway;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.service.CommonService;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 交货期查询首页
 *
 */
public class JhqSearchActivity extends BaseActivity{

	private SalesOrderService salesOrderService ;
	private SAPOutputEntity data;
	private List<Supplyway> plist = new ArrayList<Supplyway>();
	private JhqSearchListAdapter jhqSearchListAdapter = new JhqSearchListAdapter(this, plist) ;
	private ListView listView;

	
	
	/**
	 * MyAsyncTask acts only on GET_DATA. Other flags make doInBackground return null and
	 * onPostExecute do nothing.
	 */
	public enum MyOrderExaminatioTaskFlag{
		GET_USERNAME,
		GET_SALESMAN,
		GET_DATA
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_jhq_search);
		setTitleText("交货期查询");
		showWaitLayer();
		hideRightButton();
		initView();
		getData();
		getVmsCode();
	}
	
	private void getVmsCode(){
		new Thread(runnable).start();
	}
	
	Runnable runnable = new Runnable(){
		   @Override
		   public void run() {
			   // Writes a static field from a worker thread, and nothing in this class waits for
			   // it to finish.
			   BaseInputEntity<String> vmsEntitry = new CommonService(JhqSearchActivity.this).getMapUserName("VMS_SN");
			   VehicleApp.VMS_SN = vmsEntitry.getResult();
		   }
		};
	
	void initView(){
		getIntent();
		this.salesOrderService = new SalesOrderService(this);
		listView = (ListView) this.findViewById(R.id.list_view);
		jhqSearchListAdapter = new JhqSearchListAdapter(this, plist);
		listView.setAdapter(jhqSearchListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Supplyway sp = plist.get(position);
				Intent intent = new Intent(JhqSearchActivity.this, JhqSubSearchActivity.class) ;
				intent.putExtra("gonghuoqudao_value", sp.getValue()) ;
				intent.putExtra("gonghuoqudao_text", sp.getText()) ;
				startActivity(intent) ;
				
			}
		});
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes whichever adapter is current when the screen returns to the foreground.
		jhqSearchListAdapter.notifyDataSetChanged();
	}
	
	
	void setListener(){
		
		setRightListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toSearchView() ;
			}
		
		});
		
	}
	
	public void toSearchView(){
		
	}
	
	void getData(){
		try{
	    	new MyAsyncTask(MyOrderExaminatioTaskFlag.GET_DATA).executeTask();	
		}catch(Exception e){
			e.printStackTrace();
			// Shown only if starting the task throws. The message asks the user to add a creation
			// date to the query.
			Toast.makeText(this, "数据过多，查询时添加制单日期", Toast.LENGTH_LONG).show();
		}	
	}
	private class MyAsyncTask extends CustomAsyncTask{
		
		private MyOrderExaminatioTaskFlag taskFlag;

		public MyAsyncTask(MyOrderExaminatioTaskFlag taskFlag) {
			this.taskFlag=taskFlag;
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			Object data=null;
			switch(taskFlag){
				case GET_DATA:
					String token = VehicleApp.getInstance_3().getToken() ;
					// The token comes from the VehicleApp singleton, and the returned object is
					// handed to onPostExecute.
					data = salesOrderService.getSupplyWayInfo(token, 1) ;
					break;
				default: break;
			}
			return data;
		}
		
		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			switch(taskFlag){
			case GET_DATA:
				closeWaitLayer();
				// The result must be a SalesOrderOperation; a null result fails when its list is
				// read.
				SalesOrderOperation salesOrderOperation=(SalesOrderOperation)o;
				plist=salesOrderOperation.getSupplywayList() ;
				jhqSearchListAdapter = new JhqSearchListAdapter(JhqSearchActivity.this, plist);
				listView.setAdapter(jhqSearchListAdapter);
				jhqSearchListAdapter.notifyDataSetChanged();
				break;
			default : break;
			}
		}

		@Override
		public Context getContext() {
			return JhqSearchActivity.this;
		}
	}
	
}
