/*
 * Loads the signed-in user's orders as vehicle archives and shows them in a list fragment.
 * onCreate shows a wait layer and calls getData, which starts a chain of background tasks:
 * GET_USERNAME stores userName and starts GET_SALESMAN, which stores salesman and starts GET_DATA.
 * GET_DATA builds a query map and calls SAPService. Up to three returned tables are joined on
 * DPNUM by getDataList and getItemList, and the result goes to the fragment. The right title
 * button asks VehicleArchivesMethod for a salesperson list and opens VehicleArchivesQueryActivity
 * with it.
 */
package com.belvodex.hmp_001.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.adapter.BasePagerAdapter;
import com.belvodex.hmp_001.fragment.MyOrderExaminationListFragment;
import com.belvodex.hmp_001.method.VehicleArchivesMethod;
import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_001.service.impl.UserService;
import com.belvodex.hmp_001.ui.UnderlineRadioGroup;
import com.belvodex.hmp_001.util.VehicleApp;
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
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 */

public class VehicleAnticipateActivity extends BaseActivity {
	/**
	 * Chooses which step MyAsyncTask runs; onPostExecute enforces the order GET_USERNAME, then
	 * GET_SALESMAN, then GET_DATA.
	 */
	public enum MyOrderExaminatioTaskFlag {
		GET_USERNAME,GET_SALESMAN, GET_DATA
	}

	private ViewPager viewpager;
	private List<VehicleArchives> allData;
	private List<VehicleArchives> auditData;
	private List<VehicleArchives> producedData;
	private List<VehicleArchives> storageData;
	private List<VehicleArchives> finishData;
	private SAPOutputEntity data;
	private MyOrderExaminationListFragment fragment;
	/**
	 * Stays empty until GET_USERNAME completes; GET_DATA reads it only after that.
	 */
	private String userName = "";// 用户工号
	/**
	 * Set by GET_SALESMAN just before GET_DATA is started.
	 */
	private String salesman = "";// 销售员ID
	private UserService userService;
	private UnderlineRadioGroup titleBar;
	private VehicleArchivesMethod vehicleArchivesMethod;
	/**
	 * Holds one row of the third result table so getDataList can attach its CheckOrder to the
	 * header with the same DPNUM.
	 */
	public class DPNUMCheckOrder {
			private String DPNUM = "";// 车辆档案
			private CheckOrder checkOrder;
			/**
			 * @return the DPNUM
			 */
			public String getDPNUM() {
				return DPNUM;
			}
			/**
			 * @param dPNUM the DPNUM to set
			 */
			public void setDPNUM(String dPNUM) {
				DPNUM = dPNUM;
			}
			/**
			 * @return the checkOrder
			 */
			public CheckOrder getCheckOrder() {
				return checkOrder;
			}
			/**
			 * @param checkOrder the checkOrder to set
			 */
			public void setCheckOrder(CheckOrder checkOrder) {
				this.checkOrder = checkOrder;
			}
	}
			
	/**
	 * Receives the result of vehicleArchivesMethod.getTask; type 1 matches the type passed in
	 * toSearchView, and its result must be a String[] of salespeople.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object result, int type) {
		switch (type) {
		case 1:
			String[] salerList = (String[]) result;
			Intent intent = new Intent();
			intent.putExtra("salerList", salerList);
			intent.setClass(getContext(), VehicleArchivesQueryActivity.class);
			startActivity(intent);
			break;		
		default:
			break;
		}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setTitleContentView(R.layout.activity_my_order_examination);
		 setTitleText("我的订单");

		vehicleArchivesMethod = new VehicleArchivesMethod(VehicleAnticipateActivity.this);
		// The wait layer is closed only when the GET_DATA result arrives, whether or not
		// checkResult accepts it.
		showWaitLayer();
		getData();
		// fragment must be assigned before the GET_DATA result is delivered, because onPostExecute
		// calls setDataList on it.
		initView();
	}

	void initView() {
		setListener();
		
		// 如果是查询调转过来，去掉查询按钮
		Intent intent = getIntent();
		if (intent != null) {
			String tag = intent.getStringExtra("flag");
			// A "search" flag means this screen was opened from the query page, so the button that
			// leads back to it is hidden.
			if ("search".equals(tag)) {
				hideRightButton();
			}
		}
		
		// This is the fragment that receives allData from GET_DATA.
		fragment = new MyOrderExaminationListFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, fragment).commit();
	}

	void setListener() {
		this.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去搜索页面
				toSearchView();
			}
		});
	}
	public void toSearchView(){
		// Type 1 sends the result to case 1 of onGetResultAcion, which opens the query screen.
		vehicleArchivesMethod.getTask(null, 1, null, onGetResultAcion);		
	}
	private class MyAsyncTask extends CustomAsyncTask {
		private MyOrderExaminatioTaskFlag taskFlag;

		public MyAsyncTask(MyOrderExaminatioTaskFlag taskFlag) {
			this.taskFlag = taskFlag;
		}


		@Override
		protected Object doInBackground(Object[] params) {
			Object data = null;
			switch (taskFlag) {
			case GET_USERNAME://获取帐号
				// The second argument selects which mapped name the service returns; the result is
				// cast to String in onPostExecute.
				data = userService.getMapUserName(VehicleApp.getInstance_3().getToken(), "VMS");
				
				break;
			case GET_SALESMAN://获取销售员ID
				data = userService.getMapUserName(VehicleApp.getInstance_3().getToken(), "VMS_SN");
				break;		
			case GET_DATA:
				
				// SALEROLE is a static field, so the role is fetched once and reused while it
				// stays non-empty.
				if(TTStringUtil.isNullorEmpty(VehicleApp.SALEROLE)){
					UserService service = new UserService(VehicleAnticipateActivity.this);
					VehicleApp.SALEROLE = service.getSALErole();
				}
				// 查询条件
				Intent intent = getIntent();
				Map<String, String> map;
				
				// Search criteria passed in the intent are used as they are, plus USERNAME.
				// Without them, a default first-search query is built from the user and salesman.
				if(intent!=null&& intent.getSerializableExtra("map")!=null){
					// 存在查询条件
						map = (Map<String, String>)intent.getSerializableExtra("map");
						map.put("USERNAME", userName);
				
				} else {
					// 根据用户身份读取车辆档案
					map = new HashMap<String, String>();
					map.put("USERNAME", userName);// 用户工号
					map.put("SALESMAN", salesman);// 销售员ID
					map.put("FIRST_SEARCH", "1");
	
				}
				
				// Falls back to role "4" when no role is known.
				if(!TTStringUtil.isNullorEmpty(VehicleApp.SALEROLE))
					map.put("ROLE_ID", VehicleApp.SALEROLE);
				else
					map.put("ROLE_ID", "4");
				
				// For roles 3 and 4, SALESMAN is always this user's salesman ID, overriding any
				// value from the search criteria. For example, SALESMAN "X" with ROLE_ID "3"
				// becomes the stored salesman.
				if(map.get("ROLE_ID").equals("3")||map.get("ROLE_ID").equals("4"))
					map.put("SALESMAN", salesman);
				
				// 获取数据
				data = new SAPService(getContext()).getMyOrderList(map);
				
				break;
			default:
				break;
			}
			return data;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);

			switch (taskFlag) {
			case GET_USERNAME:
				// The next task starts only here, so GET_DATA runs with userName already set.
				userName = (String)o;
				new MyAsyncTask(MyOrderExaminatioTaskFlag.GET_SALESMAN).executeTask();
				break;
			case GET_SALESMAN:
				salesman = (String)o;
				new MyAsyncTask(MyOrderExaminatioTaskFlag.GET_DATA).executeTask();
				break;
			case GET_DATA:
				closeWaitLayer();
				// When checkResult rejects the result, the list and the message are left
				// untouched.
				if (checkResult(o)) {
					@SuppressWarnings("unchecked")
					BaseInputEntity<SAPOutputEntity> resultInput = (BaseInputEntity<SAPOutputEntity>) o;
					
					data = resultInput.getResult();
					List<List<Map<String, String>>> outTable =data.getOutTable();
					//有数据
					if(outTable.size()>0){
						List<Map<String, String>> listone=new ArrayList<Map<String, String>>();
						List<Map<String, String>> listtwo=new ArrayList<Map<String, String>>();
						List<Map<String, String>> listthree=new ArrayList<Map<String, String>>();
						
						if(outTable.get(0)!=null)
							listone=outTable.get(0);
						
						if(outTable.size()>1 && outTable.get(1)!=null)
							listtwo=outTable.get(1);
						if(outTable.size()>2 && outTable.get(2)!=null)
							listthree=outTable.get(2);
								
						allData = getDataList(listone, listtwo,listthree);
						
					}
					
					fragment.setDataList(allData);
					// The server message is shown as a toast whenever it is non-empty, including
					// on success.
					if (!TTStringUtil.isNullorEmpty(resultInput.getMessage()))
						Toast.makeText(VehicleAnticipateActivity.this,
								resultInput.getMessage(), 1000).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds four pages in this order: audit, produced, storage and finish, each from getFragment
	 * with its index.
	 */
	void setAdapter() {
		Fragment fragment1 = getFragment(0);
		Fragment fragment2 = getFragment(1);
		Fragment fragment3 = getFragment(2);
		Fragment fragment4 = getFragment(3);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);
		viewpager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(),
				fragmentList));
	}

	/**
	 * The index selects the data list; any index outside 0–3 falls back to auditData.
	 */
	public Fragment getFragment(int message) {
		MyOrderExaminationListFragment fragment = new MyOrderExaminationListFragment();
		switch (message) {
		case 0:
			fragment.setDataList(auditData);
			break;
		case 1:
			fragment.setDataList(producedData);
			break;
		case 2:
			fragment.setDataList(storageData);
			break;
		case 3:
			fragment.setDataList(finishData);
			break;
		default:
			fragment.setDataList(auditData);
			break;
		}
		return fragment;
	}

	void getData() {
		userService = new UserService(this);
		// The try block covers only starting the first task; failures inside the background work
		// are not caught here.
		try {
			//获取用户名后再获取数据
			new MyAsyncTask(MyOrderExaminatioTaskFlag.GET_USERNAME).executeTask();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据过多，查询时添加制单日期", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Joins the three tables on DPNUM. Each header row becomes one VehicleArchives holding a
	 * SalesOrder with its customer, submit date and matching CheckOrder, plus the item rows with
	 * the same DPNUM. For example, check rows for A and B with a header A give A's CheckOrder to
	 * that order. Returns null when the header list is null.
	 */
	public List<VehicleArchives> getDataList(List<Map<String, String>> list,
			List<Map<String, String>> itemList,
			List<Map<String, String>> dpsoList) {
		List<VehicleArchives> VehicleArchivesList = null;
		List<DPNUMCheckOrder> DdsocheckOrders = new ArrayList<DPNUMCheckOrder>();
		if (dpsoList != null) {
			for (int i = 0; i < dpsoList.size(); i++) {
				Map<String, String> maps = dpsoList.get(i);
				DPNUMCheckOrder dpsocheckOrder = new DPNUMCheckOrder();
				CheckOrder checkOrder = new CheckOrder();
				checkOrder.setBase_Price(((Map<String, String>) maps)
						.get("BASE_PRICE"));
				checkOrder.setCust_Credit(((Map<String, String>) maps)
						.get("CUST_CREDIT"));
				checkOrder.setCustomerLimit(((Map<String, String>) maps)
						.get("CUSTOMERLIMIT"));
				checkOrder.setLimitprice(((Map<String, String>) maps)
						.get("LIMITPRICE"));
				checkOrder.setLimitremark(((Map<String, String>) maps)
						.get("LIMITREMARK"));
				checkOrder.setSalemanLimit(((Map<String, String>) maps)
						.get("SALEMANLIMIT"));
				checkOrder.setSalesPrsn_Credit(((Map<String, String>) maps)
						.get("SALESPRSN_CREDIT"));
				checkOrder.setStockQuan(((Map<String, String>) maps)
						.get("STOCK_QUAN"));
				checkOrder.setStockQuanEXceed(((Map<String, String>) maps)
						.get("STOCK_QUAN_EXCEED"));

				dpsocheckOrder.setDPNUM(((Map<String, String>) maps)
						.get("DPNUM"));
				dpsocheckOrder.setCheckOrder(checkOrder);

				DdsocheckOrders.add(dpsocheckOrder);

			}
		}
		if (list != null) {
			VehicleArchivesList = new ArrayList<VehicleArchives>();
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = list.get(i);

				VehicleArchives vehicleArchives = new VehicleArchives();// 订单抬头

				SalesOrder SalesOrder = new SalesOrder();
				SalesOrder.setSalesOrderID(map.get("DPNUM"));// 车辆档案
				// Linear search in which the first check row with an equal, non-null DPNUM wins; a
				// header with no match gets no CheckOrder.
				for (int j = 0; j < DdsocheckOrders.size(); j++) {
					if (DdsocheckOrders.get(j).getDPNUM() != null
							&& DdsocheckOrders.get(j).getDPNUM()
							.equals(map.get("DPNUM"))) {
						SalesOrder.setCheckOrder(DdsocheckOrders.get(j)
								.getCheckOrder());

						break;
					}
				}

				Customer customer = new Customer();
				customer.setCustomerName(map.get("CUSTOMERNAME"));
				SalesOrder.setCustomer(customer);

				SalesOrder.setSubmitDate(map.get("SUBMITDATE"));
				
				vehicleArchives.setSalesOrder(SalesOrder);
				// Items are selected by this header's DPNUM, so item rows with other DPNUMs are
				// excluded.
				vehicleArchives.setProductList(getItemList(itemList, SalesOrder.getSalesOrderID()));
				
				VehicleArchivesList.add(vehicleArchives);
			}
		}

		return VehicleArchivesList;
	}

	/**
	 * Returns the rows whose DPNUM equals dpnumber, skipping rows whose DPNUM is null. The result
	 * is an empty list, never null, when list is null or nothing matches.
	 */
	public List<ArchivesProduct> getItemList(List<Map<String, String>> list,
			String dpnumber) {
		List<ArchivesProduct> ArchivesProductList = new ArrayList<ArchivesProduct>();
		if (list != null) {

			for (int j = 0; j < list.size(); j++) {

				Map<String, String> map = list.get(j);
				String dp=((Map<String, String>) map).get("DPNUM");
				if(dp!=null){
					if(dp.equals(dpnumber)){
						ArchivesProduct ArchivesProduct = new ArchivesProduct();
						
						OrderProduct OrderProduct =new OrderProduct();
						Product Product = new Product();
						Product.setMatnr(((Map<String, String>) map).get("MATNR"));
						OrderProduct.setProduct(Product);
						ArchivesProduct.setOrderProduct(OrderProduct);
						
						ArchivesProduct.setItemNum(((Map<String, String>) map)
								.get("ITEMNO"));// 项号
						ArchivesProduct.setVehicleNum(((Map<String, String>) map)
								.get("SERNR"));// 序列号
						ArchivesProduct.setXc_No(((Map<String, String>) map)
								.get("XC_NO"));
						ArchivesProduct.setVehicleSstatu(((Map<String, String>) map).get("STATE_DESC"));

						ArchivesProductList.add(ArchivesProduct);
					
					}	
				}
			}
			return ArchivesProductList;
		} else {
			return ArchivesProductList;
		}

	}
	
	/**
	 * Lets the anonymous and inner classes get the activity as a Context, because inside them this
	 * does not refer to the activity.
	 */
	public Context getContext(){
		return this;
	}

	final void selectPageNum(int num) {
		// Changes the page only when it differs, so an existing selection is not reapplied.
		if (viewpager.getCurrentItem() != num)
			viewpager.setCurrentItem(num);
	}
}
