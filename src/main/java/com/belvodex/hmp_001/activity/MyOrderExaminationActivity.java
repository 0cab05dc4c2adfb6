/*
 * Loads the signed-in user's sales orders and passes them to a list fragment in the container.
 * onCreate shows a wait layer and starts three background tasks in a chain. The task that fetches
 * the user name starts the one that fetches the salesman, and that one starts the order query. The
 * query's three SAP output tables become VehicleArchives objects through getDataList and
 * getItemList. The right title button asks VehicleArchivesMethod for a seller list, and the
 * callback opens VehicleArchivesQueryActivity with it.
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
 * @name:我的订单页面
 */

public class MyOrderExaminationActivity extends BaseActivity {

	private UnderlineRadioGroup titleBar;// 按钮标题
	private ViewPager viewpager;
	/**
	 * Filled from the query result and handed to the container fragment; stays null until the
	 * first result with tables arrives.
	 */
	private List<VehicleArchives> allData;// 全部数据
	private List<VehicleArchives> auditData;// 待审核
	private List<VehicleArchives> producedData;// 已生产
	private List<VehicleArchives> storageData;// 已入库
	private List<VehicleArchives> finishData;// 已完成
	private SAPOutputEntity data;
	// 更新数据
	private MyOrderExaminationListFragment fragment;
	// 员工信息
	private String userName = "";
	/**
	 * Both start empty and are set by the first two tasks before the order query reads them.
	 */
	private String salesman = "";
	private UserService userService;
	// 工具类
	private VehicleArchivesMethod vehicleArchivesMethod;

	/**
	 * Receives results from vehicleArchivesMethod.getTask; only type 1 is handled, and its object
	 * is cast to a String array of sellers.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {

		@Override
		public void getResult(Object object, int type) {
			switch (type) {
			case 1:
				// 跳转页面
				String[] salerList = (String[]) object;
				Intent intent = new Intent();
				intent.putExtra("salerList", salerList);
				intent.setClass(getContext(), VehicleArchivesQueryActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleContentView(R.layout.activity_my_order_examination);
		setTitleText("我的订单");
		vehicleArchivesMethod = new VehicleArchivesMethod(this);
		showWaitLayer();
		getData();
		initView();
	}

	void initView() {
		setListener();
		Intent intent = getIntent();
		// A "search" flag in the launching intent hides the search button on this screen.
		if (intent != null && "search".equals(intent.getStringExtra("flag"))) {
			hideRightButton();
		}
		// Reuses a fragment already in the container, for example after recreation, so a second
		// copy is not added; GET_DATA later writes to this field.
		fragment = (MyOrderExaminationListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (fragment == null) {
			fragment = new MyOrderExaminationListFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	void setListener() {
		// 搜索按钮
		setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 查询车辆
				toSearchView();
			}
		});
	}

	/**
	 * @MethodName :toSearchView()
	 * @Description: 转到车辆查询界面
	 */
	public void toSearchView() {
		// Type 1 matches the case that onGetResultAcion handles, so the seller list it returns
		// opens the query screen.
		vehicleArchivesMethod.getTask(null, 1, null, onGetResultAcion);
	}

	void setAdapter() {
		Fragment fragmentOne = getFragment(0);
		Fragment fragmentTwo = getFragment(1);
		Fragment fragmentThree = getFragment(2);
		Fragment fragmentFour = getFragment(3);

		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(fragmentOne);
		fragmentList.add(fragmentTwo);
		fragmentList.add(fragmentThree);
		fragmentList.add(fragmentFour);

		viewpager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragmentList));
	}

	/**
	 * Maps page index 0 to 3 to the audit, produced, stored and finished lists; any other index
	 * falls back to the audit list.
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
		userService = new UserService(MyOrderExaminationActivity.this);
		// Only starts the first task; if starting it throws, a long toast is shown and the wait
		// layer stays up.
		try {
			new MyAsyncTask(MyOrderExaminatioTaskFlag.GET_USERNAME).executeTask();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(MyOrderExaminationActivity.this, "数据过多，查询时添加制单日期", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * First turns each dpsoList row into a DPNUMCheckOrder keyed by DPNUM. Then it builds one
	 * VehicleArchives per header row in list, with order id, customer name, submit date, the
	 * matching check order and the products from itemList with the same DPNUM. It returns null
	 * when list is null and an empty list when list is empty. Each header scans the check orders
	 * in a line, so n headers and m check rows cost n×m comparisons.
	 */
	public List<VehicleArchives> getDataList(List<Map<String, String>> list, List<Map<String, String>> itemList,
			List<Map<String, String>> dpsoList) {
		// 返回的list
		List<VehicleArchives> afterList = null;
		// 将dpsoList解析为checkOrder
		List<DPNUMCheckOrder> DdsocheckOrders = new ArrayList<DPNUMCheckOrder>();
		if (dpsoList != null) {
			for (int i = 0; i < dpsoList.size(); i++) {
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
		if (list != null) {
			// 实例化返回list
			afterList = new ArrayList<VehicleArchives>();
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> map = list.get(i);
				// 实例车辆档案
				VehicleArchives vehicleArchives = new VehicleArchives();
				// 实例订单
				SalesOrder salesOrder = new SalesOrder();
				salesOrder.setSalesOrderID(map.get("DPNUM"));
				for (int j = 0; j < DdsocheckOrders.size(); j++) {
					if (DdsocheckOrders.get(j).getDPNUM().equals(map.get("DPNUM"))) {
						salesOrder.setCheckOrder(DdsocheckOrders.get(j).getCheckOrder());
						// The first check order with the same DPNUM wins; if dpsoList has two rows
						// for order "A", the second is ignored.
						break;
					}
				}
				// 实例客户信息
				Customer customer = new Customer();
				customer.setCustomerName(map.get("CUSTOMERNAME"));
				salesOrder.setCustomer(customer);
				// 订单日期
				salesOrder.setSubmitDate(map.get("SUBMITDATE"));
				// 实例车辆档案
				vehicleArchives.setSalesOrder(salesOrder);
				// 实例订单产品
				vehicleArchives.setProductList(getItemList(itemList, salesOrder.getSalesOrderID()));
				// 将车辆档案添加到list中
				afterList.add(vehicleArchives);
			}
		}
		return afterList;
	}

	/**
	 * Keeps only the item rows whose DPNUM equals dpnumber and never returns null. For rows with
	 * DPNUM A, B, A and dpnumber "A", it returns two products in input order. Rows without a DPNUM
	 * are skipped, and a null dpnumber matches nothing.
	 */
	public List<ArchivesProduct> getItemList(List<Map<String, String>> list, String dpnumber) {
		// 传入的itemList
		List<Map<String, String>> itemList = list;
		// 新建返回list
		List<ArchivesProduct> productList = new ArrayList<ArchivesProduct>();
		if (itemList != null) {
			for (int j = 0; j < itemList.size(); j++) {
				Map<String, String> map = itemList.get(j);
				String dp = map.get("DPNUM");
				if (dp != null && dp.equals(dpnumber)) {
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
					// 将车辆产品添加到list中
					productList.add(archivesProduct);
				}
			}
		}
		return productList;
	}

	// 用于判断某个订单中是否由更改信用额度申请
	public class DPNUMCheckOrder {
		// 订单号
		private String DPNUM = "";
		// 订单改变详情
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

	/**
	 * One task instance per step; the flag decides both the background call and what onPostExecute
	 * does next.
	 */
	private class MyAsyncTask extends CustomAsyncTask {
		private MyOrderExaminatioTaskFlag taskFlag;

		public MyAsyncTask(MyOrderExaminatioTaskFlag taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object data = null;

			switch (taskFlag) {
			case GET_USERNAME:
				// Both steps make the same user-service call with the token and differ only in the
				// key passed.
				data = userService.getMapUserName(VehicleApp.getInstance_3().getToken(), "VMS");
				break;
			case GET_SALESMAN:
				data = userService.getMapUserName(VehicleApp.getInstance_3().getToken(), "VMS_SN");
				break;
			case GET_DATA:
				// The sales role is fetched once and cached in the static VehicleApp.SALEROLE, so
				// later queries skip this call.
				if (TTStringUtil.isNullorEmpty(VehicleApp.SALEROLE)) {
					UserService service = new UserService(MyOrderExaminationActivity.this);
					VehicleApp.SALEROLE = service.getSALErole();
				}
				Intent intent = getIntent();
				Map<String, String> map = null;
				// A caller-supplied "map" extra holds search criteria and gets only USERNAME
				// added. Without it, a default first-search map with user name and salesman is
				// built.
				if (intent != null && intent.getSerializableExtra("map") != null) {
					map = (Map<String, String>) intent.getSerializableExtra("map");
					map.put("USERNAME", userName);
				} else {
					map = new HashMap<String, String>();
					map.put("USERNAME", userName);
					map.put("SALESMAN", salesman);
					map.put("FIRST_SEARCH", "1");// 第一次查询
				}
				if (!TTStringUtil.isNullorEmpty(VehicleApp.SALEROLE)) {
					map.put("ROLE_ID", VehicleApp.SALEROLE);
				} else {
					// Without a cached role the query is sent as role "4".
					map.put("ROLE_ID", "4");
				}
				// Roles "3" and "4" always get SALESMAN set, even over a value already in a
				// supplied search map; other roles keep whatever that map had.
				if (map.get("ROLE_ID").equals("3") || map.get("ROLE_ID").equals("4")) {
					map.put("SALESMAN", salesman);
				}
				data = new SAPService(getContext()).getMyOrderList(map);
				break;
			}
			return data;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			switch (taskFlag) {
			case GET_USERNAME:
				userName = (String) result;
				// Each step starts the next only after its result is stored, so GET_DATA sees both
				// userName and salesman.
				new MyAsyncTask(MyOrderExaminatioTaskFlag.GET_SALESMAN).executeTask();
				break;
			case GET_SALESMAN:
				salesman = (String) result;
				new MyAsyncTask(MyOrderExaminatioTaskFlag.GET_DATA).executeTask();
				break;
			case GET_DATA:
				// Closed before checking the result so the wait layer also goes away when the
				// query fails.
				closeWaitLayer();
				if (checkResult(result)) {
					BaseInputEntity<SAPOutputEntity> resultInput = (BaseInputEntity<SAPOutputEntity>) result;
					data = resultInput.getResult();
					// Table 0 holds the order headers, table 1 the order items and table 2 the
					// check orders, passed to getDataList in that order; a null table becomes an
					// empty list.
					List<List<Map<String, String>>> outTable = data.getOutTable();
					if (outTable.size() > 0) {
						List<Map<String, String>> listone = new ArrayList<Map<String, String>>();
						List<Map<String, String>> listtwo = new ArrayList<Map<String, String>>();
						List<Map<String, String>> listthree = new ArrayList<Map<String, String>>();
						if (outTable.get(0) != null) {
							listone = outTable.get(0);
						}
						if (outTable.get(1) != null) {
							listtwo = outTable.get(1);
						}
						if (outTable.get(2) != null) {
							listthree = outTable.get(2);
						}
						allData = getDataList(listone, listtwo, listthree);
					}
					// If outTable is empty, allData keeps its earlier value, which is null on the
					// first load.
					fragment.setDataList(allData);
					// A non-empty server message is shown as a short toast even when data was
					// returned.
					if (!TTStringUtil.isNullorEmpty(resultInput.getMessage())) {
						Toast.makeText(MyOrderExaminationActivity.this, resultInput.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}

	}

	public enum MyOrderExaminatioTaskFlag {
		/**
		 * Declared in the order the tasks run in the chain.
		 */
		GET_USERNAME, GET_SALESMAN, GET_DATA;
	}

	final void selectPageNum(int num) {
		// Only moves the pager when the page differs, so selecting the current page does nothing.
		if (viewpager.getCurrentItem() != num) {
			viewpager.setCurrentItem(num);
		}
	}

	public Context getContext() {
		// Lets the anonymous listener and inner task pass the activity where a Context is needed.
		return this;
	}
}
