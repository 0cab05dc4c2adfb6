/*
 * Sends sales-order requests to a remote service and maps the JSON replies into the app's value
 * objects; a few calls go to a local store instead. Each network method builds an endpoint URL
 * from a Config constant with a token query, wraps it with createHlmipURL, and sends it through
 * the inherited commonRequest or a ConnecitonFactory connection. It then reads the reply field by
 * field with JsonHelper. Action methods turn the reply's Tag and Message into a MyResult and
 * mostly return null on an empty reply. List methods group flat head and item arrays into sorted
 * Group lists. Local product, history and draft-order calls are handed straight to the SQLHelper
 * made in the constructor.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.ISalesOrderService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.util.Messages;
import com.belvodex.hmp_001.util.MyComparator;
import com.belvodex.hmp_001.util.SQLHelper;
import com.belvodex.hmp_001.util.StringUtil;
import com.belvodex.hmp_001.util.VehicleApp;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.product.VehicleType;
import com.belvodex.hmp_001.vo.salesorder.Channel;
import com.belvodex.hmp_001.vo.salesorder.CheckOrder;
import com.belvodex.hmp_001.vo.salesorder.Contacts;
import com.belvodex.hmp_001.vo.salesorder.Customer;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.SaleConfirmCustomer;
import com.belvodex.hmp_001.vo.salesorder.Saler;
import com.belvodex.hmp_001.vo.salesorder.Saleregion;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderEntitry;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import com.belvodex.hmp_001.vo.salesorder.Salesordercheck;
import com.belvodex.hmp_001.vo.salesorder.Shipmentlist;
import com.belvodex.hmp_001.vo.salesorder.Storagelocation;
import com.belvodex.hmp_001.vo.salesorder.Supplyway;
import com.belvodex.hmp_001.vo.salesorder.SupplywayInfo;
import com.belvodex.hmp_001.vo.salesorder.WarrantyTerms;
import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_login.util.LoginSQLHelper;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.service.BaseHttpService;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds a Context, a SQLHelper and a RequestHelper built from that same Context, so
 * it must not outlive the Context it was given.
 */
public class SalesOrderService extends BaseHttpService implements ISalesOrderService {

	/**
	 * Shared serializer that turns whole SalesOrder objects and configuration lists into JSON
	 * request bodies; createSalesOrder, CreateDPOrder, SubmitDPOrder and CheckVehicleConfig all
	 * use it.
	 */
	private Gson gson = new Gson();
	/**
	 * Local database helper that every product-collection, history and draft-order method
	 * delegates to without any extra logic.
	 */
	private SQLHelper sqlHelp;
	/**
	 * Kept for looking up string resources in the first approval-list overload; the second
	 * overload uses its own context parameter instead.
	 */
	private Context context;
	/**
	 * Used only by GetDPOrderInfo, which posts a typed request and gets back a parsed
	 * BaseInputEntity.
	 */
	private RequestHelper requestHelper;
	/**
	 * The superclass needs the Context first. The two helpers are then created once here and
	 * reused for the life of this service.
	 */
	public SalesOrderService(Context context) {
		super(context);
		this.context = context;
		sqlHelp = new SQLHelper(context);
		requestHelper = new RequestHelper(context);
	}

	/**
	 * Builds a flat list of approval orders for one state, with each row's credit and limit
	 * figures placed in a CheckOrder.
	 */
	@Override
	public List<SalesOrder> GetMyApprovalDPOrderList(String state,
			String DPOrderNum,String token) {
		List<SalesOrder> list = new ArrayList<SalesOrder>();
		// The display status is chosen once and stamped on every row. State "0" gives the pending
		// label, "1" the approved label, and any other value leaves it empty.
		String statu = "";
		if(state.equals("0")){
			statu = context.getResources().getString(R.string.pending_approval);
		}else if(state.equals("1")){
			statu = context.getResources().getString(R.string.approved);
		}
		// All filters travel in the query string, so DPOrderNum is appended exactly as the caller
		// passed it.
		String url = Config.GETMYAPPROVALDPORDERLIST + "?token=" + token + "&State=" + state
				+ "&DPOrderNum=" + DPOrderNum;
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		
		// The reply is read directly from its top-level "DPOrder" array, with no "Result" wrapper,
		// unlike the other list calls here.
		String result = commonRequest(hlmipUrl);
		JSONObject jsondata = JsonHelper.getJsonObject(result);
		JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(
				jsondata, "DPOrder"));
		// Each array element becomes one SalesOrder. An empty array gives an empty list rather
		// than null.
		int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			SalesOrder sal = new SalesOrder();
			sal.setSalesOrderID(JsonHelper
					.getValue(JsonHelper.getJsonObject(jsonArray, i),
							"DPNUM"));
			sal.setDateOfShipment(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonArray, i), "CREATEDATE"));
			// SALEPRICE must be numeric text, because Double.parseDouble throws on anything else
			// and that stops the whole list from being built.
			sal.setSaleprice(Double.parseDouble(JsonHelper
					.getValue(JsonHelper.getJsonObject(
							jsonArray, i), "SALEPRICE")));
			// The salesman name and office share a single Saler. The customer name is the only
			// Customer field filled in this view.
			Saler saler = new Saler();
			saler.setSalerName(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonArray, i), "SALESMAN"));
			saler.setSalesoffice(JsonHelper
					.getValue(JsonHelper.getJsonObject(
							jsonArray, i), "SALESOFFICE"));
			sal.setSaler(saler);
			Customer customer = new Customer();
			customer.setCustomerName(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonArray, i),
					"CUSTOMERNAME"));
			sal.setCustomer(customer);
			sal.setStatu(statu);
			
			// Limit and credit values stay as strings exactly as the server sent them; none of
			// them is parsed or checked here.
			CheckOrder checkOrder = new CheckOrder();
			checkOrder.setBase_Price(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonArray, i),
					"BASE_PRICE"));
			checkOrder.setLimitprice(JsonHelper
					.getValue(JsonHelper.getJsonObject(jsonArray,
							i), "LIMITPRICE"));
			checkOrder.setSalesPrsn_Credit(JsonHelper
					.getValue(JsonHelper.getJsonObject(jsonArray,
							i), "SALESPRSN_CREDIT"));
			checkOrder.setSalemanLimit(JsonHelper
					.getValue(JsonHelper.getJsonObject(jsonArray,
							i), "SALEMANLIMIT"));
			checkOrder.setCust_Credit(JsonHelper
					.getValue(JsonHelper.getJsonObject(jsonArray,
							i), "CUST_CREDIT"));
			checkOrder.setCustomerLimit(JsonHelper
					.getValue(JsonHelper.getJsonObject(jsonArray,
							i), "CUSTOMERLIMIT"));
			checkOrder.setLimitremark(JsonHelper
					.getValue(JsonHelper.getJsonObject(jsonArray,
							i), "LIMITREMARK"));
			sal.setCheckOrder(checkOrder);
			
			list.add(sal);
		}

		return list;
	}
	
	/**
	 * Paged form of the approval list. The caller's map carries the filters and gets the token
	 * added, the reply's GS_LINES count is saved to preferences, and the rows, count and PageTime
	 * come back in a SalesOrderEntitry.
	 */
	@Override
	public SalesOrderEntitry GetMyApprovalDPOrderList(Map<String, Object> MapSearchField
			,String token,Context context) {
		SalesOrderEntitry resultEntitry = new SalesOrderEntitry();
		// Unlike the first overload, anything other than "0", including a missing state, is
		// labelled approved.
		String state = (String)MapSearchField.get("state");
		String statu = "";
		if("0".equals(state)){
			statu = context.getResources().getString(R.string.pending_approval);
		}else {
			statu = context.getResources().getString(R.string.approved);
		}
		String url = Config.GETMYAPPROVALDPORDERLIST;
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		
		// The token is written into the caller's own map, so that map still holds it after this
		// call returns.
		MapSearchField.put("token", token);
		// Filters are sent as the request map rather than in the URL, through a fresh connection
		// that gets 10000 as its second argument.
		String result = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(MapSearchField, 10000);
		// On an empty reply the returned entity is fresh and unfilled, so the caller never gets
		// null from this overload.
		if(!"".equals(result)){		
			   JSONObject jsondata = JsonHelper.getJsonObject(JsonHelper.getValue(
				 result, "Result"));
			   JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(
						jsondata, "List"));
			   int approvaledcount=0;
	           // GS_LINES stays 0 when absent or empty. A present but non-numeric value makes
	           // Integer.parseInt throw.
	           if(JsonHelper.getValue(jsondata, "GS_LINES")!=null &&!"".equals(JsonHelper.getValue(jsondata, "GS_LINES"))){
	        	 approvaledcount = Integer.parseInt(JsonHelper.getValue(jsondata, "GS_LINES"));
	           }
			   String pageTime = JsonHelper.getValue(jsondata, "PageTime");
			   
			   // Mode 0 is MODE_PRIVATE. The count is kept as a string under the key "count" so
			   // other screens can read the last total without another request.
			   SharedPreferences arrovaledDpOrderCount=context.getSharedPreferences("arrovaledDpOrderCount",0);
	           Editor editor = arrovaledDpOrderCount.edit();
	           // commit writes to disk synchronously before the rows are parsed, so the stored
	           // count is updated even if parsing a row throws afterwards.
	           editor.putString("count", String.valueOf(approvaledcount)).commit();
	           
			   List<SalesOrder> list = new ArrayList<SalesOrder>();
			   int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					SalesOrder sal = new SalesOrder();
					sal.setSalesOrderID(JsonHelper
							.getValue(JsonHelper.getJsonObject(jsonArray, i),
									"DPNUM"));
					sal.setDateOfShipment(JsonHelper.getValue(JsonHelper
							.getJsonObject(jsonArray, i), "CREATEDATE"));
					sal.setSaleprice(Double.parseDouble(JsonHelper
							.getValue(JsonHelper.getJsonObject(
									jsonArray, i), "SALEPRICE")));
					Saler saler = new Saler();
					saler.setSalerName(JsonHelper.getValue(JsonHelper
							.getJsonObject(jsonArray, i), "SALESMAN"));
					saler.setSalesoffice(JsonHelper
							.getValue(JsonHelper.getJsonObject(
									jsonArray, i), "SALESOFFICE"));
					sal.setSaler(saler);
					Customer customer = new Customer();
					customer.setCustomerName(JsonHelper.getValue(JsonHelper
							.getJsonObject(jsonArray, i),
							"CUSTOMERNAME"));
					sal.setCustomer(customer);
					sal.setStatu(statu);
					
					CheckOrder checkOrder = new CheckOrder();
					checkOrder.setBase_Price(JsonHelper.getValue(JsonHelper
							.getJsonObject(jsonArray, i),
							"BASE_PRICE"));
					checkOrder.setLimitprice(JsonHelper
							.getValue(JsonHelper.getJsonObject(jsonArray,
									i), "LIMITPRICE"));
					checkOrder.setSalesPrsn_Credit(JsonHelper
							.getValue(JsonHelper.getJsonObject(jsonArray,
									i), "SALESPRSN_CREDIT"));
					checkOrder.setSalemanLimit(JsonHelper
							.getValue(JsonHelper.getJsonObject(jsonArray,
									i), "SALEMANLIMIT"));
					checkOrder.setCust_Credit(JsonHelper
							.getValue(JsonHelper.getJsonObject(jsonArray,
									i), "CUST_CREDIT"));
					checkOrder.setCustomerLimit(JsonHelper
							.getValue(JsonHelper.getJsonObject(jsonArray,
									i), "CUSTOMERLIMIT"));
					checkOrder.setLimitremark(JsonHelper
							.getValue(JsonHelper.getJsonObject(jsonArray,
									i), "LIMITREMARK"));
				
					// These three stock and channel fields are filled only in this overload; rows
					// from the first overload leave them unset.
					checkOrder.setStockQuan(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i), "STOCK_QUAN"));
					checkOrder.setStockQuanEXceed(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i), "STOCK_QUAN_EXCEED"));
					checkOrder.setChannelText(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i), "CHANNELTEXT"));
					
					sal.setCheckOrder(checkOrder);
					list.add(sal);
				}
			    // GS_LINES holds the server's total, which can differ from list.size() on a paged
			    // reply; for example 57 total with 20 rows returned.
			    resultEntitry.setGS_LINES(approvaledcount);
				resultEntitry.setPageTime(pageTime);
				resultEntitry.setList(list);
				return resultEntitry;
			
		}
		return resultEntitry;
	}

	/**
	 * Loads one order's detail by its ID and nests each product's configuration entries under it.
	 * Returns null when the reply is empty.
	 */
	@Override
	public SalesOrder GetMyApprovalDPOrderInfo(SalesOrder salesOrder) {
		// Stays null unless a non-empty reply arrives, and the null-checks below depend on that.
		SalesOrder order = null;
		String url = Config.GETMYAPPROVALDPORDERINFO + "?token="
				+ VehicleApp.getInstance().getToken() + "&DPNum="
				+ salesOrder.getSalesOrderID();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);

		String result = commonRequest(hlmipUrl);
		// An empty string is the only value treated as no reply. Every later field read assumes a
		// "Result" object is present.
		if (!"".equals(result)) {
			order = new SalesOrder();
			JSONObject jsondata = JsonHelper.getJsonObject(JsonHelper.getValue(
					result, "Result"));
			order.setSalesOrderID(JsonHelper.getValue(jsondata,
					"DPNUM"));
			// 合同号
			order.setContractnumber(JsonHelper.getValue(jsondata,
					"CONTRACTNUM"));
			// 交车日期
			order.setDeliverydate(JsonHelper.getValue(jsondata,
					"DELIVERYDATE"));
			// 销售价格
			order.setSaleprice(Double.parseDouble(JsonHelper.getValue(
					jsondata, "TOTAL")));
			order.setCheckstate(JsonHelper.getValue(jsondata,
					"CHECKSTATE"));
			order.setOrderType(JsonHelper.getValue(jsondata,
					"SOTYP"));
			order.setChannel(JsonHelper.getValue(jsondata,
					"CHANNEL"));
			order.setRemark(JsonHelper.getValue(jsondata,
					"REMARK"));
			
			// Logs the stock location before and after it is copied onto the order, so the log
			// shows whether the setter kept both values.
			Log.i("库存地点1", JsonHelper.getValue(jsondata,"STOCKSITE") + JsonHelper.getValue(jsondata, "STOCKDESCRIBE"));
			order.setSTOCKSITE(JsonHelper.getValue(jsondata,"STOCKSITE"));
			order.setSTOCKDESCRIBE(JsonHelper.getValue(jsondata, "STOCKDESCRIBE"));
			Log.i("库存地点2", order.getSTOCKSITE() + order.getSTOCKDESCRIBE());
			
			// 产品列表
			JSONArray jsonProductList = JsonHelper.getJSONArray(JsonHelper
					.getValue(jsondata, "TB_MATNR"));
			// Products and their configuration rows come back as two separate flat arrays and are
			// joined below by ITEMNO.
			int count = jsonProductList.length();
			// 配置列表
			JSONArray jsonConfigureItemsList = JsonHelper
					.getJSONArray(JsonHelper.getValue(jsondata,
							"TB_CHARACTER"));
			int count1 = jsonConfigureItemsList.length();
			List<OrderProduct> productList = new ArrayList<OrderProduct>();
			// The products keep their array order, and every product scans the whole configuration
			// array, so the work grows as products times configuration rows.
			for (int i = 0; i < count; i++) {
				OrderProduct orderProduct = new OrderProduct();
				Product p = new Product();
				p.setMatnr(JsonHelper.getValue(JsonHelper
						.getJsonObject(jsonProductList, i), "MATNR"));
				p.setProductName(JsonHelper.getValue(JsonHelper
						.getJsonObject(jsonProductList, i), "MAKTX"));
				List<ConfigureItems> configList = new ArrayList<ConfigureItems>();
				// A configuration row goes to the product whose ITEMNO equals its own. For
				// example, with product ITEMNO "000010" and configuration rows "000010", "000020",
				// "000010", the product gets the first and third rows. A product with no ITEMNO
				// makes equals throw.
				for (int j = 0; j < count1; j++) {
					if (JsonHelper.getValue(
							JsonHelper.getJsonObject(jsonProductList, i),
							"ITEMNO").equals(
							JsonHelper.getValue(JsonHelper.getJsonObject(
									jsonConfigureItemsList, j), "ITEMNO"))) {
						ConfigureItems co = new ConfigureItems();
						co.setConfigureItemName(JsonHelper.getValue(JsonHelper
								.getJsonObject(jsonConfigureItemsList, j),
								"ATWTB"));
						co.setConfigureItemValue(JsonHelper.getValue(
								JsonHelper.getJsonObject(
										jsonConfigureItemsList, j), "ATWRT"));
						co.setConfigureDescr(JsonHelper.getValue(JsonHelper
								.getJsonObject(jsonConfigureItemsList, j),
								"DESCR"));
						configList.add(co);
					}
				}
				// Each product gets its own list, so a configuration row with an ITEMNO shared by
				// two products is copied into both of them.
				p.setConfigureItems(configList);
				orderProduct.setProduct(p);
				// 数量
				orderProduct.setProductCount(Integer.parseInt(JsonHelper
						.getValue(JsonHelper.getJsonObject(jsonProductList, i),
								"QUANTITY")));
				// 价格
				orderProduct.setProductPrice(Double.parseDouble(JsonHelper
						.getValue(JsonHelper.getJsonObject(jsonProductList, i),
								"PRICE")));
				// 特殊文本
				orderProduct.setSpecialText(JsonHelper.getValue(
						JsonHelper.getJsonObject(jsonProductList, i), "TEXT"));
				
				// QUANTITY, PRICE and FREIGHT are all parsed strictly, so one missing or
				// non-numeric value ends the method with an exception instead of returning a
				// partial order.
				orderProduct.setFreight(Double.parseDouble(JsonHelper.getValue(JsonHelper.getJsonObject(jsonProductList, i), "FREIGHT")));

				productList.add(orderProduct);
			}
			order.setProductList(productList);
		}
		if (order != null) {
			Log.i("库存地点3", order.getSTOCKSITE() + order.getSTOCKDESCRIBE());
		}
		return order;
	}

	/**
	 * Sends the caller's approval map as the request body. The URL uses the token held by
	 * VehicleApp, not the token parameter.
	 */
	@Override
	public MyResult ApprovalDPOrder(Map<String, Object> map,String token) {
		String url = Config.APPROVALDPORDER + "?token="
				+ VehicleApp.getInstance().getToken();
		HlmipURL hlmipUrl = createHlmipURL(url, 0);
		
		String result = commonRequest(hlmipUrl,map);
		MyResult myResult = null;
		// On an empty reply the caller gets null and must treat that as no answer.
		if (!"".equals(result)) {
			myResult = new MyResult();
			myResult.setTag(JsonHelper.getValue(result, "Tag"));
			myResult.setMessage(JsonHelper.getValue(result, "Message"));
		}
		return myResult;
	}
	
	
	/**
	 * 根据当前登录人，获取订单创建时相关基本信息
	 * @return
	 */
	@Override
	public SalesOrderOperation GetDPOrderBaseInfo(String token){
		// Fetches, in one request, all the lookup lists the order-entry screen needs: customers
		// with their delivery contacts, service items, link men, sales regions, supply ways,
		// shipment points, storage locations and vehicle types. Each goes into its own list on one
		// SalesOrderOperation.
		SalesOrderOperation operation = new SalesOrderOperation();
		String url = Config.GETDPORDERBASEINFO + "?token="
				+ VehicleApp.getInstance().getToken();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String result = commonRequest(hlmipUrl);
		// No empty-reply check is made here, so an empty body reaches JsonHelper unguarded.
		JSONObject jsondata = JsonHelper.getJsonObject(JsonHelper.getValue(
				result, "Result"));
		// 客户信息
		JSONArray jsonCustomerList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "Customer"));
		// Every array's length is read up front. Each later loop uses its own count, so a missing
		// array only affects its own list.
		int count = jsonCustomerList.length();
		// 交货联系人
		JSONArray jsonContactsList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "Accept_Contacts"));
		int count1 = jsonContactsList.length();
		// 服务项
		JSONArray jsonWarrantyTermsList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "ServiceItem"));
		int count2 = jsonWarrantyTermsList.length();
		// 联系人
		JSONArray jsonLinkManList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "LinkMan"));
		int count3 = jsonLinkManList.length();
		// 销售区域
		JSONArray jsonSaleRegionList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "SaleRegion"));
		int count4 = jsonSaleRegionList.length();
		// 供货方式
		JSONArray jsonSupplyWayList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "SupplyWay"));
		int count5 = jsonSupplyWayList.length();
		// 装运点
		JSONArray jsonShipmentList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "Shipment"));
		int count6 = jsonShipmentList.length();
		// 库存地点
		JSONArray jsonStorageLocationList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "StorageLocation"));
		int count7 = jsonStorageLocationList.length();
		// 发运条件
		JSONArray jsonVehicleTypeList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsondata, "VehicleType"));
		int count8 = jsonVehicleTypeList.length();

		List<Customer> customerList = new ArrayList<Customer>();
		// Delivery contacts are matched to customers by KUNNR. For example, customers K1 and K2
		// with contacts tagged K1, K2 and K1 give K1 two contacts and K2 one. Contacts whose KUNNR
		// matches no customer are dropped.
		for (int i = 0; i < count; i++) {
			Customer customer = new Customer();
			String customerID = JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonCustomerList, i), "KUNNR");
			customer.setCustomerID(customerID);
			customer.setCustomerName(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonCustomerList, i), "NAME1"));
			customer.setDeliverAddress(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonCustomerList, i), "STARS"));
			List<Contacts> contactList = new ArrayList<Contacts>();
			for (int j = 0; j < count1; j++) {
				if (customerID
						.equals(JsonHelper.getValue(JsonHelper
								.getJsonObject(jsonContactsList, j), "KUNNR"))) {
					Contacts contacts = new Contacts();
					contacts.setContactsName(JsonHelper.getValue(JsonHelper
							.getJsonObject(jsonContactsList, j), "NAME1"));
					contacts.setContactsPhoneNum(JsonHelper.getValue(
							JsonHelper.getJsonObject(jsonContactsList, j),
							"TELF1"));
					contactList.add(contacts);
				}
			}
			customer.setContactsList(contactList);
			customerList.add(customer);
		}
		// 服务项
		List<WarrantyTerms> warrantyTermsList = new ArrayList<WarrantyTerms>();
		// The server keys here are mixed-case, such as "MaintenanceCount", while the setters are
		// upper-case. Renaming either side breaks the mapping silently.
		for (int i = 0; i < count2; i++) {
			WarrantyTerms arrantyTerms = new WarrantyTerms();
			arrantyTerms.setMAINTENANCECOUNT(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonWarrantyTermsList, i),
					"MaintenanceCount"));
			arrantyTerms.setUSE_TIME_PER_D(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonWarrantyTermsList, i),
					"USE_TIME_PER_D"));
			arrantyTerms.setWARRANTYCYCLE(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonWarrantyTermsList, i),
					"WarrantyCycle"));
			arrantyTerms.setWARRANTYTIMES(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonWarrantyTermsList, i),
					"WarrantyTime"));
			arrantyTerms.setWARRANTYYEARS(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonWarrantyTermsList, i),
					"WarrantyYears"));
			arrantyTerms.setWORKDAYSOFWEEK(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonWarrantyTermsList, i),
					"WorkDaysOfWeek"));
			arrantyTerms.setWORKTIMEOFDAY(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonWarrantyTermsList, i),
					"WorkTimeOfDay"));

			warrantyTermsList.add(arrantyTerms);
		}
		// 联系人
		List<Contacts> contactsList1 = new ArrayList<Contacts>();
		// These link men go into the operation's top-level contacts list and are not tied to any
		// customer, unlike the delivery contacts above.
		for (int i = 0; i < count3; i++) {
			Contacts contacts = new Contacts();
			contacts.setContactsName(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonLinkManList, i), "NAME1"));
			contacts.setContactsPhoneNum(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonLinkManList, i), "TELF1"));
			contactsList1.add(contacts);
		}

		// 销售区域
		List<Saleregion> saleregionList = new ArrayList<Saleregion>();
		// DEFAULT_FLAG is kept as raw text for the screen to pick a preselected region; nothing
		// here chooses one.
		for (int i = 0; i < count4; i++) {
			Saleregion saleregion = new Saleregion();
			saleregion.setVkbur(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSaleRegionList, i), "VKBUR"));
			saleregion.setBezei(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSaleRegionList, i), "BEZEI"));
			saleregion.setDefault_flage(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSaleRegionList, i), "DEFAULT_FLAG"));
			saleregionList.add(saleregion);
		}
		// 供货方式
		List<Supplyway> supplywayList = new ArrayList<Supplyway>();
		for (int i = 0; i < count5; i++) {
			Supplyway supplyway = new Supplyway();
			supplyway.setText(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "Text"));
			supplyway.setValue(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "Value"));
			supplywayList.add(supplyway);
		}
		// 装运点
		List<Shipmentlist> shipmentlistList = new ArrayList<Shipmentlist>();
		// The shipment code is read from the "ShipmentEx" key, not "Shipment".
		for (int i = 0; i < count6; i++) {
			Shipmentlist shipmentlist = new Shipmentlist();
			shipmentlist.setShipment(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonShipmentList, i), "ShipmentEx"));
			shipmentlist.setText(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonShipmentList, i), "Text"));
			shipmentlistList.add(shipmentlist);
		}
		// 库存地点
		List<Storagelocation> storagelocationList = new ArrayList<Storagelocation>();
		// Storage location code and description come from LGORT and LGOBE and are stored through
		// setLegot and setLeobe as named.
		for (int i = 0; i < count7; i++) {
			Storagelocation storagelocation = new Storagelocation();
			storagelocation.setLegot(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonStorageLocationList, i), "LGORT"));
			storagelocation.setLeobe(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonStorageLocationList, i), "LGOBE"));
			storagelocationList.add(storagelocation);
		}
		// 发运条件
		List<VehicleType> vehicleTypeList = new ArrayList<VehicleType>();
		// Vehicle types use "VehicleTypeEx" for the code and the capitalised "Default_Flag" key,
		// unlike the sales regions' "DEFAULT_FLAG".
		for (int i = 0; i < count8; i++) {
			VehicleType type = new VehicleType();
			type.setVehicleType(JsonHelper.getValue(
					JsonHelper.getJsonObject(jsonVehicleTypeList, i),
					"VehicleTypeEx"));
			type.setText(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonVehicleTypeList, i), "Text"));
			type.setDefault_flag(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonVehicleTypeList, i), "Default_Flag"));
			vehicleTypeList.add(type);
		}
		// The operation holds only these lists. Sections the server left empty give empty lists,
		// never null.
		operation.setContactsList(contactsList1);
		operation.setCustomerList(customerList);
		operation.setSaleregionList(saleregionList);
		operation.setShipmentlistList(shipmentlistList);
		operation.setStoragelocationList(storagelocationList);
		operation.setSupplywayList(supplywayList);
		operation.setWarrantyTermsList(warrantyTermsList);
		operation.setVehicleTypeList(vehicleTypeList);
		return operation;
	}
	
	//获取供货方式
	@Override
	public SalesOrderOperation getSupplyWayInfo(String token,int ntype){
		// Returns a SalesOrderOperation with only its supply-way list filled; the other lists stay
		// as the class sets them.
		SalesOrderOperation operation = new SalesOrderOperation();
		// ntype is sent unchanged as the "type" query value.
		String url = Config.GETSUPPLYAWAYINFO + "?token="
				+ VehicleApp.getInstance().getToken() + "&type=" + ntype;
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String result = commonRequest(hlmipUrl);
		JSONObject jsb = JsonHelper.getJsonObject(result);
		JSONArray jsonSupplyWayList = JsonHelper.getJSONArray(JsonHelper
				.getValue(jsb, "Result"));
		List<Supplyway> supplywayList = new ArrayList<Supplyway>();
		for (int i = 0; i < jsonSupplyWayList.length(); i++) {
			Supplyway supplyway = new Supplyway();
			supplyway.setText(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "Text"));
			supplyway.setValue(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "Value"));
			// IsNew defaults to 0 and stays 0 when the value is missing or not an integer, because
			// the NumberFormatException is swallowed. "1" gives 1 and "abc" gives 0.
			int isNew = 0;
			try {
				isNew = Integer.parseInt(JsonHelper.getValue(JsonHelper
						.getJsonObject(jsonSupplyWayList, i), "IsNew"));
			} catch (NumberFormatException e) {
			}
			supplyway.setIsNew(isNew);
			supplywayList.add(supplyway);
		}
		operation.setSupplywayList(supplywayList);
		return operation;
	}
	
   //根据供货方式获取类型列表
	public List<SupplywayInfo> GetAnticipateTypeList(String token,String supplyWay){
		// Lists the types for one supply way. The reply's "Result" is read directly as an array.
		String url = Config.GETANTICIPATETYPELIST+"?SupplyWay="+supplyWay+"&token="+VehicleApp.getInstance().getToken();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String result = commonRequest(hlmipUrl);
			JSONObject jsb = JsonHelper.getJsonObject(result);
			JSONArray jsonSupplyWayList = JsonHelper.getJSONArray(JsonHelper
					.getValue(jsb, "Result"));
			List<SupplywayInfo> supplywayList = new ArrayList<SupplywayInfo>();
			for (int i = 0; i < jsonSupplyWayList.length(); i++) {
				SupplywayInfo supplywayInfo = new SupplywayInfo();
				supplywayInfo.setAnticipateType(JsonHelper.getValue(JsonHelper
						.getJsonObject(jsonSupplyWayList, i), "AnticipateType"));
				// The "AnticipateID" value is stored through setVehicleAnticipateId, so callers
				// read it back under the vehicle-anticipate name.
				supplywayInfo.setVehicleAnticipateId(JsonHelper.getValue(JsonHelper
						.getJsonObject(jsonSupplyWayList, i), "AnticipateID"));
				int isNew = 0;
				try {
					isNew = Integer.parseInt(JsonHelper.getValue(JsonHelper
							.getJsonObject(jsonSupplyWayList, i), "IsNew"));
				} catch (NumberFormatException e) {
				}
				supplywayInfo.setIsNew(isNew);
				supplywayList.add(supplywayInfo);
			}
		   return supplywayList;
	}
	
	//根据AnticipateID和供货方式查询信息列表
	public List<SupplywayInfo> getAnticipateInfoList(String token,String AnticipateID,String supplyWay){
		// Lists the info entries for one type and supply way. Both query values are appended
		// without encoding.
		String url = Config.GETANTICIPATEINFOLIST+"?AnticipateID="+AnticipateID+"&SupplyWay="+supplyWay+"&token="+VehicleApp.getInstance().getToken();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String result = commonRequest(hlmipUrl);
		JSONObject jsb = JsonHelper.getJsonObject(result);
		JSONArray jsonSupplyWayList = JsonHelper.getJSONArray(JsonHelper
		.getValue(jsb, "Result"));
		
		List<SupplywayInfo> supplywayList = new ArrayList<SupplywayInfo>();
		for (int i = 0; i < jsonSupplyWayList.length(); i++) {
			SupplywayInfo supplywayInfo = new SupplywayInfo();
			supplywayInfo.setAnticipateType(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "AnticipateType"));
			supplywayInfo.setPubDate(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "PubDate"));
			supplywayInfo.setPubLisher(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "PubLisher"));
			supplywayInfo.setTitle(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "Title"));
			// Unlike GetAnticipateTypeList, the ID here comes from the "VehicleAnticipateId" key.
			supplywayInfo.setVehicleAnticipateId(JsonHelper.getValue(JsonHelper
					.getJsonObject(jsonSupplyWayList, i), "VehicleAnticipateId"));
			// Uses the same IsNew fallback as the other supply-way lists: any unparsable value
			// counts as 0.
			int isNew = 0;
			try {
				isNew = Integer.parseInt(JsonHelper.getValue(JsonHelper
						.getJsonObject(jsonSupplyWayList, i), "IsNew"));
			} catch (NumberFormatException e) {
			}
			supplywayInfo.setIsNew(isNew);
			
			supplywayList.add(supplywayInfo);
		}
		return supplywayList;
	}
	
   //根据供货方式获取最新的一条推送信息
	public SupplywayInfo GetNewestAnticipateInfo(String token,String supplyWay){
		// Returns the latest notice for a supply way. Only its Content is filled, and a
		// SupplywayInfo is returned even when the reply has no Result.
		String url = Config.GETNEWESTANTICIPATEINFO+"?SupplyWay="+supplyWay+"&token="+VehicleApp.getInstance().getToken();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String result = commonRequest(hlmipUrl);
		JSONObject jsb = JsonHelper.getJsonObject(result);
		// The reply's "Result" is itself an object, so the lookup is done in two steps before
		// Content is read.
		jsb = JsonHelper.getJsonObject(JsonHelper.getValue(jsb,"Result"));
		SupplywayInfo supplywayInfo = new SupplywayInfo();
		supplywayInfo.setContent(JsonHelper.getValue(jsb, "Content"));
		
	   return supplywayInfo;
	}
	
	/**
	 * 根据当前登录人，获取订单创建时相关基本客户信息
	 * 
	 * @return
	 */
	public List<Customer> GetDPOrderBaseCustomerInfo(String token) {
		// Lighter form of GetDPOrderBaseInfo that reads only the customer array. It returns an
		// empty list, not null, on an empty reply.
		String url = Config.GETDPORDERBASECUSTOMERINFO + "?token="
				+ VehicleApp.getInstance().getToken();
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		String result = commonRequest(hlmipUrl);
		List<Customer> list = new ArrayList<Customer>();
		// result.equals is called on the reply itself, so a null reply throws here rather than
		// taking the empty branch.
		if (!result.equals("")) {
			JSONObject jsondata = JsonHelper.getJsonObject(JsonHelper.getValue(
					result, "Result"));
			JSONArray customer = JsonHelper.getJSONArray(JsonHelper.getValue(
					jsondata, "Customer"));
			for (int i = 0; i < customer.length(); i++) {
				Customer customeritem = new Customer();
				customeritem.setCustomerName(JsonHelper.getValue(JsonHelper
						.getJsonObject(customer, i), "NAME1"));
				customeritem.setCustomerID(JsonHelper.getValue(JsonHelper
						.getJsonObject(customer, i), "KUNNR"));
				customeritem.setDeliverAddress(JsonHelper.getValue(JsonHelper
						.getJsonObject(customer, i), "STARS"));
				list.add(customeritem);
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * These product methods pass straight through to SQLHelper. Their boolean results and lists
	 * are whatever the local store reports.
	 */
	public boolean add2CollectProduct(Product product) {
		return sqlHelp.add2CollectProduct(product);
	}

	public boolean add2HistoryProduct(Product product) {
		return sqlHelp.add2HistoryProduct(product);
	}

	public boolean del2CollectProduct(Product product) {
		return sqlHelp.del2CollectProduct(product);
	}

	public boolean sel4CollectProduct(Product product) {
		return sqlHelp.sel4CollectProduct(product);
	}

	public List<Product> getAllCollectProduct() {
		return sqlHelp.getAllCollectProduct();
	}

	public List<Product> getAllHistoryProduct() {
		return sqlHelp.getAllHistoryProduct();
	}

	public int getProductCountByName(String productName) {
		return sqlHelp.getProductCountByName(productName);
	}

	/**
	 * Draft order lines are saved locally through SQLHelper, and the context is passed along for
	 * that helper's own use.
	 */
	@Override
	public boolean saveSalesOrder(OrderProduct op, Context context) {
		return sqlHelp.saveSalesOrder(op, context);
	}

	@Override
	public List<OrderProduct> getOrderList(Context context) {
		// The empty list made first is replaced by the helper's result, so the caller gets exactly
		// what getOrderList returns.
		List<OrderProduct> list = new ArrayList<OrderProduct>();
		list = sqlHelp.getOrderList(context);
		return list;
	}

	/**
	 * Asks the server to check one product's configuration. The caller's map must hold a Product
	 * under "product", a ConfigureItems list under "configList" and a "supplyway" value.
	 */
	@Override
	public MyResult CheckVehicleConfig(Map<String, Object> map, String token) {
		MyResult mr = null;
		Product product = (Product) map.get("product");
		// Unchecked cast: a wrong type under "configList" only fails later, if at all, because
		// Gson serializes whatever object it is given.
		List<ConfigureItems> list = (List<ConfigureItems>) map
				.get("configList");
		String jsonstr = gson.toJson(list);

		String url = Config.CHECKVEHICLECONFIG + "?token="
				+ VehicleApp.getInstance().getToken();
		HlmipURL hlmipUrl = createHlmipURL(url, 0);
		// The request body is built from scratch, so keys the caller added to map beyond the three
		// read here are not sent.
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("supplyway", map.get("supplyway"));
		// The device, phone and user fields come from VehicleApp and static Config values rather
		// than from the caller. The operation flag is fixed at "I".
		requestMap.put("appid", "HMP_001");
		requestMap.put("equipmentid", VehicleApp.getInstance().getDeviceId_2());
		requestMap.put("mobilenum", Config.phoneNumber);
		requestMap.put("username", Config.username);
		requestMap.put("Matnr", product.getMatnr());
		requestMap.put("OperationFlag", "I");// 对配置的操作标志
		requestMap.put("Configure", jsonstr);
		String result = ConnecitonFactory.createConnection(hlmipUrl)
				.commonRequest(requestMap);
		// A non-empty reply is wrapped through a JsonHelper instance rather than the static
		// getValue used elsewhere; an empty reply returns null.
		if (!"".equals(result)) {
			JsonHelper help = new JsonHelper(result);
			mr = new MyResult();
			mr.setTag(help.getValue("Tag"));
			mr.setMessage(help.getValue("Message"));
		}
		return mr;
	}

	/**
	 * Removes one draft order line from the local store through SQLHelper.
	 */
	@Override
	public boolean deleteEmployee(Context context, OrderProduct order) {
		return sqlHelp.deleteEmployee(context, order);
	}

	/**
	 * Clears every locally stored draft order line.
	 */
	@Override
	public boolean deleteAllSalesOrder(Context context) {
		return sqlHelp.deleteAllSalesOrder(context);
	}

	/**
	 * Posts the whole order, serialized by Gson, under the form key "json" and reads EV_FLAG and
	 * EV_MESSAGES1 from the reply, not the Tag and Message keys used elsewhere.
	 */
	@Override
	public Messages createSalesOrder(SalesOrder order, String token) {
		Messages message = new Messages();
		String jsonstr = gson.toJson(order);
		String url = Config.CREATESALESORDER + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url, 0);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("json", jsonstr);
		String result = commonRequest(hlmipUrl,map);
		// The literal text "null" is treated like an empty reply, and either one makes the method
		// return null.
		if (result.equals("null") || result.equals("") || result == null) {
			message = null;
		} else {
			JsonHelper helper = new JsonHelper(result);
			message.set_MessageHead(helper.getValue("EV_FLAG"));
			message.set_MessageBody(helper.getValue("EV_MESSAGES1"));
		}
		return message;
	}


	//获取订单列表
	@SuppressWarnings("unchecked")
	@Override
	public List<Group> getSaleDPOrder(String url,String DPNum, String serialNum,
			String contractNum, String DPOrderCreateDate,String customerKey,String token) {
		// The caller supplies the endpoint, so one parser serves several list screens. Each head
		// record becomes a Group and each matching item row becomes an Item under it. customerKey
		// is not sent.
		List<Group> saleDpOrderList = null;
		// The four filters are percent-encoded with Uri.encode, so spaces or ampersands in a
		// contract number cannot split the query.
		HlmipURL hlmipUrl = createHlmipURL(url + "?token="+token+"&DPNum=" + Uri.encode(DPNum)
				+ "&SerialNum=" + Uri.encode(serialNum) + "&ContractNum=" + Uri.encode(contractNum)
				+ "&DPOrderCreateDate=" + Uri.encode(DPOrderCreateDate), 1);
		String result = commonRequest(hlmipUrl);
		Log.v("Tag", "result---->" + result);
		// Stays null on an empty reply, so callers must tell null (no reply) apart from an empty
		// list (no orders).
		if (!"".equals(result)) {
			saleDpOrderList = new ArrayList<Group>();
			JSONObject jsonHelp = JsonHelper.getJsonObject(JsonHelper.getValue(
					result, "Result"));
			JSONArray tbHead = JsonHelper.getJSONArray(JsonHelper.getValue(
					jsonHelp, "TB_Head"));
			JSONArray tbItem = JsonHelper.getJSONArray(JsonHelper.getValue(
					jsonHelp, "TB_Item"));

			// Head fields map to the group's text slots: DP number, create date, customer name,
			// contract number and parent order number, in slots 1 to 5.
			for (int i = 0; i < tbHead.length(); i++) {
				Group saleDpOrder = new Group();
				List<Item> dpOrderItems = new ArrayList<Item>();
				JSONObject tbHeadInfo = JsonHelper.getJsonObject(tbHead, i);
				String fOrderNum = JsonHelper.getValue(tbHeadInfo, "FOrderNum");
				String dpNum = JsonHelper.getValue(tbHeadInfo, "DPNum");
				saleDpOrder.setF_text1(dpNum);
				saleDpOrder.setF_text2(JsonHelper.getValue(tbHeadInfo,
						"CreateDate"));
				saleDpOrder.setF_text3(JsonHelper.getValue(tbHeadInfo,
						"CustomerName"));
				saleDpOrder.setF_text4(JsonHelper.getValue(tbHeadInfo,
						"ContractNo"));
				saleDpOrder.setF_text5(fOrderNum);
				
				// Each head rescans every item row, so an item can join only a head whose DPNum
				// equals its own exactly, with case counted.
				for (int j = 0; j < tbItem.length(); j++) {
					JSONObject tbItemInfo = JsonHelper.getJsonObject(tbItem, j);
					// 根据父订单号进行分组展示
					if (dpNum.equals(JsonHelper.getValue(tbItemInfo, "DPNum"))) {// 属于同一个订单
						// The branch depends on the head having FOrderNum. With it, items must
						// also match that parent number. Without it, every item with the same
						// DPNum is taken.
						if(tbHeadInfo.has("FOrderNum")){//有一些订单没有父订单号
							// The parent number is compared ignoring case. For example, head DPNum
							// D1 and FOrderNum "f100" takes item D1/"F100" but not D1/"F200".
							if (JsonHelper.getValue(tbItemInfo, "FOrderNum")
									.equalsIgnoreCase(fOrderNum)) {// category关系映射
								Item item = new Item();
								item.setText1(JsonHelper.getValue(tbItemInfo,
										"ItemNo"));
								item.setText2(JsonHelper.getValue(tbItemInfo,
										"Matnr"));
								item.setText3(JsonHelper.getValue(tbItemInfo,
										"Maktx"));
								item.setText4(JsonHelper.getValue(tbItemInfo,
										"SerialNumber"));
								// Slot 5 prefers EC_VBELN and falls back to SOrderNum. If neither
								// key is present, slot 5 is left unset.
								if(tbItemInfo.has("EC_VBELN")){
									item.setText5(JsonHelper.getValue(tbItemInfo,
											"EC_VBELN"));
								}else if(tbItemInfo.has("SOrderNum")){//有些订单没有交付单
									item.setText5(JsonHelper.getValue(tbItemInfo,
											"SOrderNum"));
								}
								if(tbItemInfo.has("FOrderNum")){
									item.setText6(JsonHelper.getValue(tbItemInfo,
											"FOrderNum"));
								}
								item.setText7(JsonHelper.getValue(tbItemInfo,
										"DPNum"));
								// The price gets a yuan sign in front for display, so slot 8 is
								// display text and no longer numeric.
								if(tbItemInfo.has("Price")){
									item.setText8("￥" + JsonHelper.getValue(tbItemInfo,
											"Price"));
								}
								// A missing AKTIONT or the text "null" in any case becomes an
								// empty string, so slot 9 is never left unset in this method.
								if(tbItemInfo.has("AKTIONT")){
									if("null".equalsIgnoreCase(JsonHelper.getValue(tbItemInfo,
											"AKTIONT"))){
										item.setText9("");
									}else{
										item.setText9(JsonHelper.getValue(tbItemInfo,
												"AKTIONT"));
									}
								}else{
									item.setText9("");
								}
								
								
								// Item and group are registered with each other through
								// addObserver in both directions, so each can notify the other.
								dpOrderItems.add(item);
								item.addObserver(saleDpOrder);
								saleDpOrder.addObserver(item);
							}
						}else{
							// Same item mapping as the branch above, used when the head has no
							// parent order number.
							Item item = new Item();
							item.setText1(JsonHelper.getValue(tbItemInfo, "ItemNo"));
							item.setText2(JsonHelper.getValue(tbItemInfo, "Matnr"));
							item.setText3(JsonHelper.getValue(tbItemInfo, "Maktx"));
							item.setText4(JsonHelper.getValue(tbItemInfo, "SerialNumber"));
							if (tbItemInfo.has("EC_VBELN")) {
								item.setText5(JsonHelper.getValue(tbItemInfo,
										"EC_VBELN"));
							} else if (tbItemInfo.has("SOrderNum")) {// 有些订单没有交付单
								item.setText5(JsonHelper.getValue(tbItemInfo,
										"SOrderNum"));
							}
							if (tbItemInfo.has("FOrderNum")) {
								item.setText6(JsonHelper.getValue(tbItemInfo,
										"FOrderNum"));
							}
							item.setText7(JsonHelper.getValue(tbItemInfo,
									"DPNum"));
							if (tbItemInfo.has("Price")) {
								item.setText8("￥"+JsonHelper.getValue(tbItemInfo,"Price"));
							}
							if (tbItemInfo.has("AKTIONT")) {
								Log.e("AKTIONT", ">>>>>>>>>>>>>.");
								if ("null".equalsIgnoreCase(JsonHelper.getValue(tbItemInfo,"AKTIONT"))) {
									item.setText9("");
								} else {
									item.setText9(JsonHelper.getValue(tbItemInfo,"AKTIONT"));
								}
							} else {
								item.setText9("");
							}
							
							dpOrderItems.add(item);
							item.addObserver(saleDpOrder);
							saleDpOrder.addObserver(item);
						}
					}
				}
				// The group keeps its items in the order the server sent them; only the groups
				// themselves are sorted below.
				saleDpOrder.setItemList(dpOrderItems);
				saleDpOrderList.add(saleDpOrder);
			}
			// The groups are sorted with MyComparator before returning, so the screen order does
			// not follow the server's head order.
			Collections.sort(saleDpOrderList, new MyComparator());
			return saleDpOrderList;
		}
		return saleDpOrderList;
	}
	
	//创建订单
	public MyResult CreateDPOrder(SalesOrder order, String token){
		// Posts the order as raw JSON text, not as a form map. Returns the reply's Tag and
		// Message, or null when the reply is empty or "null".
		MyResult message = new MyResult();
		String url = Config.CREATEDPORDER + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url, 0);
		String jsonstr = gson.toJson(order);
		// The full request body is logged before sending.
		TTLogUtil.i(jsonstr);
		String result = "";
		// A connection failure is caught and printed, leaving result as "" so that the method
		// returns null.
		try {
			result = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(jsonstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result.equals("null") || result.equals("") || result == null) {
			message = null;
		} else {
			JsonHelper helper = new JsonHelper(result);
			message.setTag(helper.getValue("Tag"));
			message.setMessage(helper.getValue("Message"));
		}
		return message;
	}
	
	//提交订单
	public MyResult SubmitDPOrder(SalesOrder order,String token){
		// Same flow as CreateDPOrder but sent to the submit endpoint, with the same null return on
		// an empty or "null" reply.
		MyResult message = new MyResult();
		String url = Config.SUBMITDPORDER + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url, 0);
		String jsonstr = gson.toJson(order);
		TTLogUtil.i(jsonstr);
		String result = "";
		try {
			result = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(jsonstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result.equals("null") || result.equals("") || result == null) {
			message = null;
		} else {
			JsonHelper helper = new JsonHelper(result);
			message.setTag(helper.getValue("Tag"));
			message.setMessage(helper.getValue("Message"));
		}
		return message;
	}
	
	/**
	 * Delegates to RequestHelper, which posts salesOrderCheck and parses the reply into the type
	 * given by the TypeToken.
	 */
	public BaseInputEntity<SalesOrder> GetDPOrderInfo(Salesordercheck salesOrderCheck){
		// The anonymous TypeToken subclass keeps the generic SalesOrder type at runtime so the
		// parser can build the inner entity.
		return (BaseInputEntity<SalesOrder>) requestHelper.basePostRequest(salesOrderCheck, 
				Config.GETDPORDERINFO, new TypeToken<BaseInputEntity<SalesOrder>>() {}.getType());
	}

	/**
	 * Works in two steps. It first fetches the sales channel for one DP item, then posts the
	 * selected lines with that channel to create a sales order. It returns a map holding
	 * "MyResult" and "Ec_vbeln", or null if the create call fails.
	 */
	@Override
	public Map<String, Object> createSaleOrder(Map<String, Object> param,String token) {
		// The caller nests a query map under "map", which must hold DPItem and DPNum, and a
		// Channel list under "list".
		Map<String,Object> map = (Map<String, Object>) param.get("map");
		List<Channel> list = (List<Channel>) param.get("list");
		//1先取渠道
		 
		String url =  Config.GETSALECHANNELLIST+ "?token="+token+"&DPItem=" + map.get("DPItem")
		 +"&DPNum="+map.get("DPNum");
		HlmipURL hlmipUrl = createHlmipURL(url,1);
		
		// An empty map is sent because both query values are already in the URL.
		Map<String,Object> requestMap =new HashMap<String,Object>();
		String result = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(requestMap);
		String channel = "";
		if(!"".equals(result)){
			Log.v("Tag", "result------>"+result);
			JSONObject jsonHelp = JsonHelper.getJsonObject(JsonHelper.getValue(result, "Result"));
			JSONArray channelA = JsonHelper.getJSONArray(JsonHelper.getValue(jsonHelp, "Channel"));
			// Every element overwrites channel, so only the last entry's Text is used. An empty or
			// missing array leaves channel as "".
			for (int i = 0; i < channelA.length(); i++) {
				JSONObject channelJson = JsonHelper.getJsonObject(channelA, i);
				channel = JsonHelper.getValue(channelJson, "Text");
				
			}
		}
		// Each selected line is sent as DPNum, DPItem and SerialNum. The same list shape is posted
		// by the ship, delete and delivery calls below.
		JSONArray channelarray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject arrayItem =new JSONObject();
			JsonHelper.setStringValue(arrayItem, "DPNum", list.get(i).getDpNum());
			JsonHelper.setStringValue(arrayItem, "DPItem", list.get(i).getDpItem());
			JsonHelper.setStringValue(arrayItem, "SerialNum", list.get(i).getSerialNum());
			channelarray.put(arrayItem);
		}
		// The token is sent in the JSON body as "Token" as well as in the URL query.
		JSONObject createSaleOrderJson = new JSONObject();
		JsonHelper.setStringValue(createSaleOrderJson, "Token", token);
		JsonHelper.setStringValue(createSaleOrderJson, "List", channelarray);
		JsonHelper.setStringValue(createSaleOrderJson, "Channel", channel);
		url =  Config.CREATESALEORDER+ "?token="+token;
		HlmipURL hlmipUrl2 = createHlmipURL(url,0);
		// Stays null when the create call throws or replies empty, even if the channel lookup
		// succeeded.
		Map<String,Object> resultMap= null;
		try {
			String result2 = ConnecitonFactory.createConnection(hlmipUrl2).commonRequest(createSaleOrderJson.toString());
			Log.v("createSaleOrder", "********"+result2);
			if(!"".equals(result2)){
				MyResult mr = new MyResult();
			    resultMap = new HashMap<String,Object>();
				mr.setTag(JsonHelper.getValue(result2, "Tag"));
				mr.setMessage(JsonHelper.getValue(result2, "Message"));
				// The reply's "Result" value is returned as the new sales document number under
				// "Ec_vbeln".
				String Ec_vbeln = JsonHelper.getValue(result2, "Result");
				resultMap.put("MyResult", mr);
				resultMap.put("Ec_vbeln", Ec_vbeln);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return resultMap;
	}
	
	//下发货单
	@Override
	public Map<String, Object> createShipOrder(Map<String, Object> map,
			String token) {
		// Posts the selected lines with an InvoiceType to create a ship order. Returns "myResult"
		// and "fOrderNum" from the reply, or null on an empty reply or failure.
		String invoiceType = (String) map.get("invoiceType");
		List<Channel> list = (List<Channel>) map.get("list");
		JSONArray channelarray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject arrayItem =new JSONObject();
			JsonHelper.setStringValue(arrayItem, "DPNum", list.get(i).getDpNum());
			JsonHelper.setStringValue(arrayItem, "DPItem", list.get(i).getDpItem());
			JsonHelper.setStringValue(arrayItem, "SerialNum", list.get(i).getSerialNum());
			channelarray.put(arrayItem);
		}
		JSONObject createShipOrderJson = new JSONObject();
		JsonHelper.setStringValue(createShipOrderJson, "Token", token);
		JsonHelper.setStringValue(createShipOrderJson, "List", channelarray);
		JsonHelper.setStringValue(createShipOrderJson, "InvoiceType", invoiceType);
		String url =  Config.CREATESHIPORDER+ "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,0);
		Map<String,Object> mapResult =null;
		try {
			String result = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(createShipOrderJson.toString());
			if(!"".equals(result)){
				mapResult = new HashMap<String,Object>();
				MyResult mr = new MyResult();
				mr.setMessage(JsonHelper.getValue(result, "Message"));
				mr.setTag(JsonHelper.getValue(result, "Tag"));
				// The reply's "Result" is the new parent order number, returned under the
				// lower-case key "fOrderNum".
				String fOrderNum = JsonHelper.getValue(result, "Result");
				mapResult.put("myResult", mr);
				mapResult.put("fOrderNum", fOrderNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mapResult;
	}

	/**
	 * Deletes sales orders. Unlike the create calls, each line also carries its EC_VBELN document
	 * number.
	 */
	@Override
	public MyResult deleteSaleOrder(List<Channel> list, String token) {
		JSONArray channelarray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject arrayItem =new JSONObject();
			JsonHelper.setStringValue(arrayItem, "DPNum", list.get(i).getDpNum());
			JsonHelper.setStringValue(arrayItem, "DPItem", list.get(i).getDpItem());
			JsonHelper.setStringValue(arrayItem, "SerialNum", list.get(i).getSerialNum());
			// Each Channel must already hold its EC_VBELN, as read from a sales-order list row.
			JsonHelper.setStringValue(arrayItem, "EC_VBELN", list.get(i).getEc_VBELN());
			channelarray.put(arrayItem);
		}
		JSONObject createShipOrderJson = new JSONObject();
		JsonHelper.setStringValue(createShipOrderJson, "Token", token);
		JsonHelper.setStringValue(createShipOrderJson, "List", channelarray);
		
		String url =  Config.DELETESALEORDER+ "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,0);
		MyResult mr = null;
		try {
			String result = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(createShipOrderJson.toString());
			if(!"".equals(result)){
				mr = new MyResult();
				mr.setTag(JsonHelper.getValue(result, "Tag"));
				mr.setMessage(JsonHelper.getValue(result, "Message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mr;
	}

	/**
	 * Same head and item grouping as getSaleDPOrder, but on the fixed sales-order endpoint. Items
	 * are matched by DPNum ignoring case and, when the head has one, by EC_VBELN.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Group> getSaleOrderList(String DPNum,String serialNum,String contractNum
			,String DPOrderCreateDate,String customerKey,String token) {
		List<Group> shipOrderList = null;
		String url = Config.GETSALEORDERLIST+"?token="+token+"&DPNum=" + Uri.encode(DPNum)
				+ "&SerialNum=" + Uri.encode(serialNum) + "&ContractNum=" + Uri.encode(contractNum)
				+ "&DPOrderCreateDate=" + Uri.encode(DPOrderCreateDate) ;
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		
		String resultStr = commonRequest(hlmipUrl);
		
		// Gives null for an empty reply and also, below, for a reply with no heads, so callers
		// never receive an empty list from this method.
		if(!"".equals(resultStr)){
			shipOrderList = new ArrayList<Group>();
			JSONObject jsonHelp = JsonHelper.getJsonObject(JsonHelper.getValue(resultStr, "Result"));
			JSONArray tbHead = JsonHelper.getJSONArray(JsonHelper.getValue(jsonHelp, "TB_Head"));	
			JSONArray tbItem = JsonHelper.getJSONArray(JsonHelper.getValue(jsonHelp, "TB_Item"));
			
			if(tbHead.length()<1){
				return null;
			}
			for (int i = 0; i < tbHead.length(); i++) {
				Group shipOrder = new Group();
				List<Item> dpOrderItems = new ArrayList<Item>();
				JSONObject tbHeadInfo = JsonHelper.getJsonObject(tbHead,i);
				String dpNum = JsonHelper.getValue(tbHeadInfo, "DPNum");
				shipOrder.setF_text1(dpNum);
				shipOrder.setF_text2(JsonHelper.getValue(tbHeadInfo, "CreateDate"));
				shipOrder.setF_text3(JsonHelper.getValue(tbHeadInfo, "CustomerName"));
				shipOrder.setF_text4(JsonHelper.getValue(tbHeadInfo, "ContractNo"));
				// Slot 5 of the group holds the head's EC_VBELN only when present. Its presence
				// also decides whether items are filtered by it below.
				if(tbHeadInfo.has("EC_VBELN")){
					shipOrder.setF_text5(JsonHelper.getValue(tbHeadInfo, "EC_VBELN"));
				}
				for (int j = 0; j < tbItem.length(); j++) {
					JSONObject  tbItemInfo = JsonHelper.getJsonObject(tbItem,j);
					//根据订单号进行分组展示
					if(dpNum.equalsIgnoreCase(JsonHelper.getValue(tbItemInfo, "DPNum"))){//属于同一个订单
						//category关系映射
						if(tbHeadInfo.has("EC_VBELN")){
							// Items must share the head's document number, ignoring case. For
							// example, head D1/"s9" takes item D1/"S9" but not D1/"S8".
							if(JsonHelper.getValue(tbItemInfo,"EC_VBELN").equalsIgnoreCase(
									JsonHelper.getValue(tbHeadInfo,"EC_VBELN"))){
								Item item = new Item();
								item.setText1(JsonHelper.getValue(tbItemInfo, "ItemNo"));
								item.setText2(JsonHelper.getValue(tbItemInfo, "Matnr"));
								item.setText3(JsonHelper.getValue(tbItemInfo, "Maktx"));
								item.setText4(JsonHelper.getValue(tbItemInfo, "SerialNumber"));
								if(tbItemInfo.has("EC_VBELN")){
									item.setText5(JsonHelper.getValue(tbItemInfo, "EC_VBELN"));
								}else if(tbItemInfo.has("SOrderNum")){
									item.setText5(JsonHelper.getValue(tbItemInfo, "SOrderNum"));
								}
								if(tbItemInfo.has("FOrderNum")){
									item.setText6(JsonHelper.getValue(tbItemInfo, "FOrderNum"));
								}
								item.setText7(JsonHelper.getValue(tbItemInfo, "DPNum"));
								if(tbItemInfo.has("Price")){
									item.setText8("￥"+JsonHelper.getValue(tbItemInfo, "Price"));
								}
								// Unlike getSaleDPOrder, a missing AKTIONT leaves slot 9 unset
								// rather than setting it to an empty string.
								if(tbItemInfo.has("AKTIONT")){
									if("null".equalsIgnoreCase(JsonHelper.getValue(tbItemInfo, "AKTIONT"))){
										item.setText9("");
									}else{
										item.setText9(JsonHelper.getValue(tbItemInfo, "AKTIONT"));
									}
								}
								dpOrderItems.add(item);
								item.addObserver(shipOrder);
								shipOrder.addObserver(item);	
								
							}
						}else{
							// Without a head EC_VBELN, every item with the same DPNum joins the
							// group.
							Item item = new Item();
							item.setText1(JsonHelper.getValue(tbItemInfo, "ItemNo"));
							item.setText2(JsonHelper.getValue(tbItemInfo, "Matnr"));
							item.setText3(JsonHelper.getValue(tbItemInfo, "Maktx"));
							item.setText4(JsonHelper.getValue(tbItemInfo, "SerialNumber"));
							if(tbItemInfo.has("EC_VBELN")){
								item.setText5(JsonHelper.getValue(tbItemInfo, "EC_VBELN"));
							}else if(tbItemInfo.has("SOrderNum")){
								item.setText5(JsonHelper.getValue(tbItemInfo, "SOrderNum"));
							}
							if(tbItemInfo.has("FOrderNum")){
								item.setText6(JsonHelper.getValue(tbItemInfo, "FOrderNum"));
							}
							item.setText7(JsonHelper.getValue(tbItemInfo, "DPNum"));
							if(tbItemInfo.has("Price")){
								item.setText8("￥"+JsonHelper.getValue(tbItemInfo, "Price"));
							}
							
							if(tbItemInfo.has("AKTIONT")){
								if("null".equalsIgnoreCase(JsonHelper.getValue(tbItemInfo, "AKTIONT"))){
									item.setText9("");
								}else{
									item.setText9(JsonHelper.getValue(tbItemInfo, "AKTIONT"));
								}
							}
							
							dpOrderItems.add(item);
							item.addObserver(shipOrder);
							shipOrder.addObserver(item);	
						}
					}
				}
				shipOrder.setItemList(dpOrderItems);
				shipOrderList.add(shipOrder);
			}
			   // Sorted with the same comparator as the other list methods, so the screens share
			   // one ordering rule.
			   Collections.sort(shipOrderList,new MyComparator());
		}
		return shipOrderList;
	}

	/**
	 * Lists ship orders for check-out, grouping item rows under heads by parent order number
	 * instead of DPNum. Returns an empty list, never null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Group> getDeliverCheckOutOrder(String DPNum, String serialNum,
			String contractNum, String DPOrderCreateDate,String customerKey,String token) {
		List<Group> shipOrderList = new ArrayList<Group>();
		String url = Config.GETSHIPORDERLIST +"?token="+ token+"&DPNum=" + Uri.encode(DPNum)
				+ "&SerialNum=" + Uri.encode(serialNum) + "&ContractNum=" + Uri.encode(contractNum)
				+ "&DPOrderCreateDate=" + Uri.encode(DPOrderCreateDate);
		HlmipURL hlmipUrl = createHlmipURL(url, 1);
		
		String resultStr = commonRequest(hlmipUrl);
		// StringUtil.isNotBlank is used here, so a reply of only whitespace counts as no data,
		// unlike the plain empty check elsewhere.
		if(StringUtil.isNotBlank(resultStr)){
			JSONObject jsonHelp = JsonHelper.getJsonObject(
					JsonHelper.getValue(resultStr, "Result"));
			JSONArray tbHead = JsonHelper.getJSONArray(
					JsonHelper.getValue(jsonHelp, "TB_Head"));	
			JSONArray tbItem = JsonHelper.getJSONArray(
					JsonHelper.getValue(jsonHelp, "TB_Item"));
			if(tbHead.length()>=1){
				for (int i = 0; i < tbHead.length(); i++) {
					Group shipOrder = new Group();
					List<Item> dpOrderItems = new ArrayList<Item>();
					JSONObject tbHeadInfo = JsonHelper.getJsonObject(tbHead,i);
					String dpNum = JsonHelper.getValue(tbHeadInfo, "DPNum");
					String fOrderNum = JsonHelper.getValue(tbHeadInfo, "FOrderNum");
					shipOrder.setF_text1(dpNum);
					shipOrder.setF_text2(JsonHelper.getValue(tbHeadInfo, "CreateDate"));
					shipOrder.setF_text3(JsonHelper.getValue(tbHeadInfo, "CustomerName"));
					shipOrder.setF_text4(JsonHelper.getValue(tbHeadInfo, "ContractNo"));
					shipOrder.setF_text5(fOrderNum);
					// Grouping ignores DPNum. An item joins any head whose FOrderNum equals its
					// own, ignoring case, and a head with no FOrderNum makes equalsIgnoreCase
					// throw.
					for (int j = 0; j < tbItem.length(); j++) {
						JSONObject  tbItemInfo = JsonHelper.getJsonObject(tbItem,j);
						//根据父订单号进行分组展示
						if(fOrderNum.equalsIgnoreCase(JsonHelper.getValue(tbItemInfo, "FOrderNum"))){//属于同一个订单
							Item item = new Item();
							item.setText1(JsonHelper.getValue(tbItemInfo, "ItemNo"));
							item.setText2(JsonHelper.getValue(tbItemInfo, "Matnr"));
							item.setText3(JsonHelper.getValue(tbItemInfo, "Maktx"));
							item.setText4(JsonHelper.getValue(tbItemInfo, "SerialNumber"));
							// EC_VBELN and FOrderNum are copied without has checks, since the
							// items in this list are expected to carry both.
							item.setText5(JsonHelper.getValue(tbItemInfo, "EC_VBELN"));
							item.setText6(JsonHelper.getValue(tbItemInfo, "FOrderNum"));
							item.setText7(JsonHelper.getValue(tbItemInfo, "DPNum"));
							if(tbItemInfo.has("Price")){
								item.setText8("￥"+JsonHelper.getValue(tbItemInfo, "Price"));
							}
							if(tbItemInfo.has("AKTIONT")){
								if("null".equalsIgnoreCase(JsonHelper.getValue(tbItemInfo, "AKTIONT"))){
									item.setText9("");
								}else{
									item.setText9(JsonHelper.getValue(tbItemInfo, "AKTIONT"));
								}
							}
							dpOrderItems.add(item);
							item.addObserver(shipOrder);
							shipOrder.addObserver(item);						
						}
					}
					shipOrder.setItemList(dpOrderItems);
					shipOrderList.add(shipOrder);
				}
				Collections.sort(shipOrderList,new MyComparator());
				return shipOrderList;
			}
		}
		
		return shipOrderList;
	}

	/**
	 * Confirms delivery of the selected lines on a shipment date. Returns the reply's Tag and
	 * Message, or null on an empty reply or failure.
	 */
	@Override
	public MyResult suerDeliverOrder(Map<String, Object> map, String token) {
		String shipmentDate = (String) map.get("shipmentDate");
		List<Channel> list = (List<Channel>) map.get("list");
		JSONArray channelarray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject arrayItem =new JSONObject();
			JsonHelper.setStringValue(arrayItem, "DPNum", list.get(i).getDpNum());
			JsonHelper.setStringValue(arrayItem, "DPItem", list.get(i).getDpItem());
			JsonHelper.setStringValue(arrayItem, "SerialNum", list.get(i).getSerialNum());
			channelarray.put(arrayItem);
		}
		JSONObject createShipOrderJson = new JSONObject();
		JsonHelper.setStringValue(createShipOrderJson, "Token", token);
		JsonHelper.setStringValue(createShipOrderJson, "List", channelarray);
		// The date is sent exactly as the caller stored it under "shipmentDate"; no format is
		// applied here.
		JsonHelper.setStringValue(createShipOrderJson, "ShipmentDate", shipmentDate);
		
		String url =  Config.SUREDELIVERORDER+ "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,0);
		MyResult mr = null;
		try {
			String resultStr = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(createShipOrderJson.toString());
			
			if(!"".equals(resultStr)){
				mr = new MyResult();
				mr.setTag(JsonHelper.getValue(resultStr, "Tag"));
				mr.setMessage(JsonHelper.getValue(resultStr, "Message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mr;
	}

	/**
	 * Deletes ship orders for the selected lines, using the same body shape as createShipOrder but
	 * without InvoiceType.
	 */
	@Override
	public MyResult deleteShipOrder(List<Channel> list, String token) {
		JSONArray channelarray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject arrayItem =new JSONObject();
			JsonHelper.setStringValue(arrayItem, "DPNum", list.get(i).getDpNum());
			JsonHelper.setStringValue(arrayItem, "DPItem", list.get(i).getDpItem());
			JsonHelper.setStringValue(arrayItem, "SerialNum", list.get(i).getSerialNum());
			channelarray.put(arrayItem);
		}
		JSONObject createShipOrderJson = new JSONObject();
		JsonHelper.setStringValue(createShipOrderJson, "Token", token);
		JsonHelper.setStringValue(createShipOrderJson, "List", channelarray);
		
		String url =  Config.DELETESHIPORDER+ "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,0);
		MyResult mr = null;
		try {
			String resultStr = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(createShipOrderJson.toString());
			if(!"".equals(resultStr)){
				mr = new MyResult();
				mr.setMessage(JsonHelper.getValue(resultStr, "Message"));
				mr.setTag(JsonHelper.getValue(resultStr, "Tag"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mr;
	}

	/**
	 * Confirms arrival for one line. The line's EC_VBELN is sent under the key FA_VBELN, as form
	 * fields rather than a JSON body.
	 */
	@Override
	public MyResult vehicleReachConfirm(Channel channel,String token) {
		String url =  Config.VEHICLEREACHCONFIRM+ "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,0);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("FA_VBELN", channel.getEc_VBELN());
		map.put("DPNum", channel.getDpNum());
		map.put("DPItem", channel.getDpItem());
		map.put("SerialNum", channel.getSerialNum());
		// No try block here, so any exception from commonRequest reaches the caller.
		String resultStr = commonRequest(hlmipUrl,map);
		MyResult mr = null;
		if(!"".equals(resultStr)){
			mr = new MyResult();
			mr.setTag(JsonHelper.getValue(resultStr, "Tag"));
			mr.setMessage(JsonHelper.getValue(resultStr, "Message"));
		}
		return mr;
	}

	/**
	 * Lists the customers available for the sale confirmation of one DP order. Returns an empty
	 * list, never null.
	 */
	@Override
	public List<SaleConfirmCustomer> GetSaleConfirmCustomerList(String dpNum,String token) {
		List<SaleConfirmCustomer> customerList = new ArrayList<SaleConfirmCustomer>();
		String url =  Config.GETSALECONFIRMCUSTOMERLIST+ "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,1);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("DPNum", dpNum);
		String resultStr = commonRequest(hlmipUrl,map);
		Log.e("vehicleReachConfirm", "********"+resultStr);
		if(StringUtil.isNotBlank(resultStr)){
			// "Result" is read directly as an array of CustomerName and CustomerNum pairs.
			JSONArray list = JsonHelper.getJSONArray(JsonHelper.getValue(resultStr, "Result"));
			for (int i = 0; i < list.length(); i++) {
				SaleConfirmCustomer saleConfirmCustomer = new SaleConfirmCustomer();
				saleConfirmCustomer.setCustomerName(
						JsonHelper.getValue(JsonHelper.getJsonObject(list, i),"CustomerName"));
				
				saleConfirmCustomer.setCustomerNum(
						JsonHelper.getValue(JsonHelper.getJsonObject(list, i),"CustomerNum"));
				
				customerList.add(saleConfirmCustomer);
			}
			return customerList;
		}
		return customerList;
	}

	/**
	 * The caller's map is posted unchanged, so the caller alone decides which confirmation fields
	 * are sent.
	 */
	@Override
	public MyResult vehicleSaleConfirm(Map<String,Object> map,String token) {
		String url =  Config.VEHICLESALECONFIRM+ "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,0);
		
		String resultStr = commonRequest(hlmipUrl,map);
		MyResult mr = null;
		if(!"".equals(resultStr)){
			mr = new MyResult();
			mr.setTag(JsonHelper.getValue(resultStr, "Tag"));
			mr.setMessage(JsonHelper.getValue(resultStr, "Message"));
		}
		return mr;
	}

	/**
	 * Cancels a shipment posting. Each line also carries its parent order number, and the shipment
	 * date is sent alongside.
	 */
	@Override
	public MyResult deleteShipPosting(Map<String, Object> map, String token) {
		String resultStr="";
		String shipmentDate =  (String) map.get("shipmentDate");
		@SuppressWarnings("unchecked")
		ArrayList<Channel> list =  (ArrayList<Channel>) map.get("list");
		JSONArray channelarray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject arrayItem =new JSONObject();
			JsonHelper.setStringValue(arrayItem, "DPNum", list.get(i).getDpNum());
			JsonHelper.setStringValue(arrayItem, "DPItem", list.get(i).getDpItem());
			JsonHelper.setStringValue(arrayItem, "SerialNum", list.get(i).getSerialNum());
			JsonHelper.setStringValue(arrayItem, "FOrderNum", list.get(i).getForderNum());
			channelarray.put(arrayItem);
		}
		JSONObject createShipOrderJson = new JSONObject();
		JsonHelper.setStringValue(createShipOrderJson, "Token", token);
		JsonHelper.setStringValue(createShipOrderJson, "List", channelarray);
		JsonHelper.setStringValue(createShipOrderJson, "ShipmentDate", shipmentDate);
		
		String url =  Config.DELETESHIPPOSTING+ "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,0);
		// A failure leaves resultStr as "", so the method returns null instead of throwing.
		try {
			resultStr = ConnecitonFactory.createConnection(hlmipUrl).commonRequest(createShipOrderJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyResult mr = null;
		if(!"".equals(resultStr)){
			mr = new MyResult();
			mr.setTag(JsonHelper.getValue(resultStr, "Tag"));
			mr.setMessage(JsonHelper.getValue(resultStr, "Message"));
		}
		return mr;
	}
	
	

	/**
	 * Cancels the arrival confirmation using the parent order number as well as the DP item and
	 * serial number.
	 */
	@Override
	public MyResult vehicleCancelReachConfirm(List<Channel> list, String token) {
		String resultStr ="";
		String url =  Config.VEHICLECANCELREACHCONFIRM + "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,0);
		// The loop runs once, so only the first Channel is sent and the rest are ignored. An empty
		// list throws IndexOutOfBoundsException.
		for (int i = 0; i < 1; i++) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("DPNum", list.get(i).getDpNum());
			map.put("DPItem", list.get(i).getDpItem());
			map.put("SerialNum", list.get(i).getSerialNum());
			map.put("FOrderNum", list.get(i).getForderNum());
			resultStr = commonRequest(hlmipUrl,map);
		}
		
		MyResult mr = null;
		if(!"".equals(resultStr)){
			mr = new MyResult();
			mr.setTag(JsonHelper.getValue(resultStr, "Tag"));
			mr.setMessage(JsonHelper.getValue(resultStr, "Message"));
		}
		return mr;
	}

	/**
	 * Reads the logged-in user's details from the login module's shared helper rather than from
	 * this service's own SQLHelper.
	 */
	public UserInfo getUserInfoList(Context context) {
		return LoginSQLHelper.getInstance(context).getUserInfoList();
	}
	

	/**
	 * Asks whether newer notices exist. The flag comes back in the reply's "Result" and is stored
	 * as the MyResult message.
	 */
	@Override
	public MyResult getIsHaveNewestInfo(String token) {
		String url =  Config.GETISHAVENEWSINFO + "?token="+token;
		HlmipURL hlmipUrl = createHlmipURL(url,1);
		String resultStr = commonRequest(hlmipUrl);
		MyResult mr = null;
		if(!"".equals(resultStr)){
			mr = new MyResult();
			mr.setTag(JsonHelper.getValue(resultStr, "Tag"));
			// The caller must read the message, not a separate field, to get the server's "Result"
			// value.
			mr.setMessage(JsonHelper.getValue(resultStr, "Result"));
		}
		return mr;
	}

}
