/*
 * Shows the current user's rejected sales orders: a background task fetches them from the SAP
 * service, and the activity turns the returned tables into vehicle-archive entries for a list
 * fragment. onCreate adds the fragment before starting the first load, because the task's result
 * handler writes straight into that fragment. The first three output tables are read as order
 * header rows, item rows and check-order rows, joined by their DPNUM values. The static refush
 * flag lets other screens ask for a reload, which onResume performs by clearing the list and
 * fetching again.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.fragment.MyRejectOrderExaminationListFragment;
import com.belvodex.hmp_001.method.VehicleArchivesMethod;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.ui.UnderlineRadioGroup;
import com.belvodex.hmp_001.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.salesorder.CheckOrder;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.vehiclearchive.ArchivesProduct;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderRejectActivity extends BaseActivity{

	/**
	 * Static and public so another screen can set it to true before this one comes back into view;
	 * onResume and onCreate both reset it to false after reading it.
	 */
	public static boolean refush = false;
	private List<VehicleArchives> finishData;
	private List<VehicleArchives> storageData;
	private List<VehicleArchives> producedData;
	private List<VehicleArchives> auditData;
	private List<VehicleArchives> allData;
	/**
	 * Keeps the raw SAP output from the most recent successful load.
	 */
	private SAPOutputEntity data;
	
	private VehicleArchivesMethod vehicleArchivesMethod;
	
	private UnderlineRadioGroup titleBar;
	private ViewPager viewpager;
	private MyRejectOrderExaminationListFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_my_order_examination);
		setTitleText("驳回订单");
		vehicleArchivesMethod = new VehicleArchivesMethod(this);
		initView();
		getData();
		
		// Clears any reload request made before this instance existed, since getData above already
		// loads fresh rows.
		refush=false;
	}
	
	void initView() {
		hideRightButton();
		fragment= new MyRejectOrderExaminationListFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container,fragment)
				.commit();
	}
	
	public void getData(){
		new MyAsyncTask(this).executeTask();
	}
	
	/**
	 * Empties the shown list first so old rows are gone while the new request runs; when no load
	 * has finished yet, allData is null and only the fetch happens.
	 */
	public void upDate(){
		if(allData != null){
			allData.clear();
			fragment.setDataList(allData);
		}
		getData();
	}
	
	private String userName="";
	private String salesman = "";
	
	public enum MyOrderExaminatioTaskFlag{
		GET_USERNAME,
		GET_SALESMAN,
		GET_DATA,
		
	}
	
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		
		@Override
		public void getResult(Object resultSrc, int actionId) {
			switch (actionId) {
			case 1:
				String[] salerList = (String[]) resultSrc;
				Intent intent = new Intent();
				intent.putExtra("salerList", salerList);
				intent.setClass(MyOrderRejectActivity.this, VehicleArchivesQueryActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	private class MyAsyncTask extends CustomAsyncTask<Object, Object, Object>{
		SAPService sapService;
		public MyAsyncTask(Context context) {
			sapService = new SAPService(context);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showWaitLayer();
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			return sapService.getMyRejectOrderList();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			closeWaitLayer();
			if(checkResult(result)){
				BaseInputEntity<SAPOutputEntity> resultInput = (BaseInputEntity<SAPOutputEntity>) result;
				data= resultInput.getResult();
				List<List<Map<String, String>>> outTable = data.getOutTable();
				if(outTable.size()>0){
					List<Map<String, String>> listone = new ArrayList<Map<String,String>>();
					List<Map<String, String>> listtwo = new ArrayList<Map<String,String>>();
					List<Map<String, String>> listthree = new ArrayList<Map<String,String>>();
					// Each missing table falls back to an empty list, so getDataList still gets
					// non-null inputs.
					if(outTable.get(0) != null){
						listone = outTable.get(0);
					}
					if(outTable.get(1) != null){
						listtwo = outTable.get(1);
					}
					if(outTable.get(2) != null){
						listthree = outTable.get(2);
					}
					allData = getDataList(listone,listtwo,listthree);
				}
				fragment.setDataList(allData);
			}
		}
	}
	
	@SuppressWarnings({ "unchecked", "unused" })
	public List<VehicleArchives> getDataList(List<Map<String, String>> list,List<Map<String, String>> itemList, List<Map<String, String>> dpsoList){
		// Check-order rows are indexed first so that each header row below can find its own entry
		// by DPNUM.
		List<DPNUMCheckOrder> DdsocheckOrders = new ArrayList<DPNUMCheckOrder>();
		if(dpsoList != null){
			for(int i=0;i<dpsoList.size();i++){
				Map<String, String> maps = dpsoList.get(i);
				DPNUMCheckOrder dpsocheckOrder = new DPNUMCheckOrder();
				CheckOrder checkOrder = new CheckOrder();
				checkOrder.setBase_Price(maps.get("BASE_PRICE"));
				checkOrder.setCust_Credit(maps.get("CUST_CREDIT"));
				checkOrder.setCustomerLimit(maps.get("CUSTOMERLIMIT"));
				checkOrder.setLimitprice(maps.get("LIMITPRICE"));
				checkOrder.setLimitremark(maps.get("LIMITREMARK"));
				checkOrder.setSalemanLimit(maps.get("SALEMANLIMIT"));
				checkOrder.setSalesPrsn_Credit(maps.get("SALESPRSN_CREDIT"));
				checkOrder.setStockQuan(maps.get("STOCK_QUAN"));
				checkOrder.setStockQuanEXceed(maps.get("STOCK_QUAN_EXCEED"));
				
				dpsocheckOrder.setDPNUM(maps.get("DPNUM"));
				dpsocheckOrder.setCheckOrder(checkOrder);
				DdsocheckOrders.add(dpsocheckOrder);
			}
		}
		List<VehicleArchives> afterList = null;
		if(list != null){
			afterList = new ArrayList<VehicleArchives>();
			for(int i=0;i<list.size();i++){
			Map<String, String> map = list.get(i);
			VehicleArchives vehicleArchives = new VehicleArchives();
			SalesOrder salesOrder = new SalesOrder();
			salesOrder.setSalesOrderID(map.get("DPNUM"));
			salesOrder.setRejectReason(map.get("REJECTREASON"));
			for(int j=0;j<DdsocheckOrders.size();j++){
				// The first match wins, so if the check rows hold DPNUM "A" twice, order "A" gets
				// the first one; an order with no match keeps no check order.
				if(DdsocheckOrders.get(j).getDPNUM().equals(map.get("DPNUM"))){
					salesOrder.setCheckOrder(DdsocheckOrders.get(j).getCheckOrder());
					break;
				}
			}
			
			Customer customer = new Customer();
			customer.setCustomerName(map.get("CUSTOMERNAME"));
			salesOrder.setCustomer(customer);
			salesOrder.setSubmitDate(map.get("SUBMITDATE"));
			vehicleArchives.setSalesOrder(salesOrder);
			vehicleArchives.setProductList(getItemList(itemList,salesOrder.getSalesOrderID()));
			afterList.add(vehicleArchives);
			}
			return afterList;
		}
		return afterList;
	}
	
	/**
	 * Keeps only the item rows whose DPNUM equals dpnumber, skipping rows without a DPNUM; for
	 * example, items for "A", "B", "A" with dpnumber "A" give two products. A null list gives an
	 * empty list, never null.
	 */
	public List<ArchivesProduct> getItemList(List<Map<String, String>> list,String dpnumber){
		List<ArchivesProduct> productList = new ArrayList<ArchivesProduct>();
		if(list != null){
			for(int j=0;j<list.size();j++){
				Map<String, String> map = list.get(j);
				String dp = map.get("DPNUM");
				if(dp != null && dp.equals(dpnumber)){
					ArchivesProduct archivesProduct = new ArchivesProduct();
					OrderProduct orderProduct = new OrderProduct();
					Product p = new Product();
					p.setMatnr(map.get("MATNR"));
					orderProduct.setProduct(p);
					archivesProduct.setOrderProduct(orderProduct);
					archivesProduct.setItemNum(map.get("ITEMNO"));
					archivesProduct.setVehicleNum(map.get("SERNR"));
					archivesProduct.setXc_No(map.get("XC_NO"));
					archivesProduct.setVehicleSstatu(map.get("STATE_DESC"));
					
					productList.add(archivesProduct);
				}
			}
			return productList;
		}
		return productList;
	}
	
	/**
	 * Pairs a check order with the DPNUM of the row it was read from, so getDataList can match it
	 * to a header row.
	 */
	public class DPNUMCheckOrder{
		private String DPNUM = "";
		private CheckOrder checkOrder;
		public String getDPNUM() {
			return DPNUM;
		}
		public void setDPNUM(String dPNUM) {
			DPNUM = dPNUM;
		}
		public CheckOrder getCheckOrder() {
			return checkOrder;
		}
		public void setCheckOrder(CheckOrder checkOrder) {
			this.checkOrder = checkOrder;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TTLogUtil.i("ac---"+requestCode+"---"+resultCode+"---");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when refush was set while this screen was away, and then clears the flag so
		// the next resume does not fetch again.
		if(refush){
			upDate();
		}
		refush =false;
	}
	
}
