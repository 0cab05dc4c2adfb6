/*
 * Fetches and submits sales receivable data over HTTP through the inherited createHlmipURL and
 * commonRequest calls, with the session token in the query string of every URL. Read methods turn
 * the JSON reply into view objects: unpaid orders grouped under their customers, a list of payment
 * records, or one payment with its order lines. Create, modify and delete calls return a MyResult
 * holding the reply's Tag and Message. Each method builds its own request, so no call order is
 * needed and no state is shared beyond the context.
 */
package com.belvodex.hmp_001.service.impl;

import android.content.Context;
import android.util.Log;

import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.service.ISalesOutstandingService;
import com.belvodex.hmp_001.util.JsonHelper;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.creatorder.Item;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderPay;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.service.BaseHttpService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesOutstandingService extends BaseHttpService implements
		ISalesOutstandingService {

	// 上下文对象
	private Context context;

	public SalesOutstandingService(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Same as the two-argument form with a null parameter map, so the request carries no body
	 * values.
	 */
	public Map<String, Object> getUnPaySaleOrderList(String token) {
		return getUnPaySaleOrderList(null, token);
	}

	@Override
	public Map<String, Object> getUnPaySaleOrderList(
			Map<String, Object> parameterMap, String token) {
		// Stays null when the reply is an empty string; becomes a map with no "list" entry when
		// Tag is not "1" or Result is not an object; otherwise it holds "list" and, when a totals
		// row exists, the three totals.
		Map<String, Object> mapResult = null;
		String url = Config.GETUNPAYSALEORDERLIST + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url,
				1);
		String result = commonRequest(hlmipUrl, parameterMap);
		Log.v("Tag", "result------>" + result);
		if (!"".equals(result)) {
			mapResult = new HashMap<String, Object>();
			String Tag = JsonHelper.getValue(result, "Tag");
			JSONObject json = JsonHelper.getJsonObject(JsonHelper.getValue(
					result, "Result"));
			if ("1".equals(Tag) && null != json) {
				// The reply carries two flat tables: TB_Customer with one row per customer and
				// TB_DPOrder with order rows tagged by CustomerNum. The nested loops join them, so
				// the work grows with customers times order rows.
				JSONArray f_jsons = JsonHelper.getJSONArray(JsonHelper
						.getValue(json, "TB_Customer"));
				JSONArray jsons = JsonHelper.getJSONArray(JsonHelper.getValue(
						json, "TB_DPOrder"));
				List<Group> group_list = new ArrayList<Group>();
				for (int i = 0; i < f_jsons.length(); i++) {
					Group group = new Group();
					JSONObject f_tmp_json = JsonHelper
							.getJsonObject(f_jsons, i);
					// Only the customer number is trimmed; order-row numbers are compared exactly
					// as they arrive.
					String f_customerNum = JsonHelper.getValue(f_tmp_json,
							"CustomerNum").trim();
					group.setF_text1(f_customerNum);
					group.setF_text2(JsonHelper.getValue(f_tmp_json,
							"CustomerName"));
					List<Item> item_list = new ArrayList<Item>();
					for (int j = 0; j < jsons.length(); j++) {
						JSONObject tmp_json = JsonHelper.getJsonObject(jsons,
								j);
						Item item = new Item();
						String customerNum = JsonHelper.getValue(tmp_json,
								"CustomerNum");
						// Rows for other customers are skipped on this pass. For example, with
						// customers A and B and order rows for A, B and one blank row, group A
						// gets one item and group B gets one.
						if (f_customerNum.equals(customerNum)) {
							item.setText1(customerNum);
							item.setText2(JsonHelper.getValue(tmp_json, "DPNum"));
							item.setText3(JsonHelper.getValue(tmp_json,
									"EC_VBELN"));
							item.setText4(JsonHelper.getValue(tmp_json,
									"ContractNO"));
							item.setText5(JsonHelper.getValue(tmp_json,
									"FOrderNum"));
							item.setText6(JsonHelper.getValue(tmp_json,
									"InvoiceNum"));
							item.setText7(JsonHelper.getValue(tmp_json,
									"TotalAmount"));
							item.setText8(JsonHelper.getValue(tmp_json,
									"PaidAmount"));
							item.setText9(JsonHelper.getValue(tmp_json,
									"LessAmount"));
							// Registered in both directions for each matched item; rows that match
							// no customer are never linked to any group.
							item.addObserver(group);
							group.addObserver(item);
							item_list.add(item);
						}else if("".equals(customerNum)) {
							mapResult.put("totalAmount",
									Double.parseDouble(JsonHelper.getValue(tmp_json,
											"TotalAmount")));
							mapResult.put("paidAmount",
									Double.parseDouble(JsonHelper.getValue(tmp_json,
											"PaidAmount")));
							mapResult.put("lessAmount",
									Double.parseDouble(JsonHelper.getValue(tmp_json,
											"LessAmount")));
						}
					}
					group.setItemList(item_list);
					group_list.add(group);
				}
				// Groups keep the TB_Customer order; a customer with no order rows still appears,
				// with an empty item list.
				mapResult.put("list", group_list);
			}
		}
		return mapResult;
	}

	@Override
	public List<SalesOrderPay> GetSaleOrderPayList(
			Map<String, Object> parameterMap, String token) {
		String url = Config.GETSALEORDERPAYLIST + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url,
				1);
		String result = commonRequest(hlmipUrl, parameterMap);
		Log.v("Tag", "result---->" + result);
		List<SalesOrderPay> list = new ArrayList<SalesOrderPay>();
		// The reply is not checked for being empty first. The list stays empty unless Tag is "1",
		// and otherwise holds one SalesOrderPay per Result element, in reply order.
		String Tag = JsonHelper.getValue(result, "Tag");
		if ("1".equals(Tag)) {
			JSONArray jsons = JsonHelper.getJSONArray(JsonHelper.getValue(result, "Result"));
			for(int i=0;i<jsons.length();i++) {
				JSONObject tmpJson = JsonHelper.getJsonObject(jsons, i);
				SalesOrderPay salesOrderPay = new SalesOrderPay();
				salesOrderPay.setCustomerName(JsonHelper.getValue(tmpJson, "CustomerName"));
				salesOrderPay.setPayAmount(JsonHelper.getValue(tmpJson, "PayAmount"));
				salesOrderPay.setPaymentDate(JsonHelper.getValue(tmpJson, "PaymentDate"));
				salesOrderPay.setPaymentNum(JsonHelper.getValue(tmpJson, "PaymentNum"));
				salesOrderPay.setPaymentWay(JsonHelper.getValue(tmpJson, "PaymentWay"));
				salesOrderPay.setCheckState(JsonHelper.getValue(tmpJson, "CheckState"));
				list.add(salesOrderPay);
			}
		}
		return list;
	}

	@Override
	public MyResult DeleteSaleOrderPay(String paymentNum,
			String token) {
		String url = Config.DELETESALEORDERPAY + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url,
				0);
		Map<String,Object> map = new HashMap<String, Object>();
		// The payment number travels in the request body under PaymentNum, while the token stays
		// in the URL.
		map.put("PaymentNum", paymentNum);
		String result = commonRequest(hlmipUrl, map);
		// Null means the request returned an empty string. Otherwise Tag and Message are copied
		// even when Tag reports a failure, so callers must check the tag.
		MyResult mr = null;
		if(!"".equals(result)) {//请求成功
			mr = new MyResult();
			mr.setTag(JsonHelper.getValue(result, "Tag"));
			mr.setMessage(JsonHelper.getValue(result, "Message"));
		}
		return mr;
	}

	@Override
	public MyResult CreateSaleOrderPay(JSONObject params,
			String token) {
		String url = Config.CREATESALEORDERPAY + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url,
				0);
		MyResult mr = null;
		// The JSON object is sent as its string form rather than as a parameter map.
		String result = commonRequest(hlmipUrl, params.toString());
		if(!"".equals(result)) {
			mr = new MyResult();
			mr.setTag(JsonHelper.getValue(result, "Tag"));
			mr.setMessage(JsonHelper.getValue(result, "Message"));
		}
		return mr;
	}

	@Override
	public SalesOrderPay GetSaleOrderPayInfo(String paymentNum,
			String token) {
		// Here the payment number goes in the query string, and the request has no body.
		String url = Config.GETSALEORDERPAYINFO + "?token=" + token+"&PaymentNum="+paymentNum;
		HlmipURL hlmipUrl = createHlmipURL(url,
				1);
		String result = commonRequest(hlmipUrl);
		SalesOrderPay salesOrderPay = null;
		if(!"".equals(result)) {
			salesOrderPay = new SalesOrderPay();
			// Tag is not checked. Field names differ from the list reply: AdvanceCharge feeds the
			// pay amount and HK_Date the payment date.
			JSONObject json = JsonHelper.getJsonObject(JsonHelper.getValue(result,"Result"));
			salesOrderPay.setCheckState(JsonHelper.getValue(json, "CheckState"));
			salesOrderPay.setCustomerName(JsonHelper.getValue(json, "CustomerName"));
			salesOrderPay.setPayAmount(JsonHelper.getValue(json, "AdvanceCharge"));
			salesOrderPay.setPayer(JsonHelper.getValue(json, "Payer"));
			salesOrderPay.setPaymentDate(JsonHelper.getValue(json, "HK_Date"));
			salesOrderPay.setPaymentNum(JsonHelper.getValue(json, "PaymentNum"));
			salesOrderPay.setPaymentWay(JsonHelper.getValue(json, "PaymentWay"));
			salesOrderPay.setReason(JsonHelper.getValue(json, "Reason"));
			salesOrderPay.setRemark(JsonHelper.getValue(json, "Remark"));
			salesOrderPay.setTicketNum(JsonHelper.getValue(json, "TicketNum"));
			salesOrderPay.setTotalCharge(JsonHelper.getValue(json, "TotalCharge"));
			salesOrderPay.setVText(JsonHelper.getValue(json, "VText"));
			List<Item> list = new ArrayList<Item>();
			JSONArray jsonArray = JsonHelper.getJSONArray(JsonHelper.getValue(json, "List"));
			for(int i=0;i<jsonArray.length();i++) {
				Item item = new Item();
				// Detail lines carry no customer number, so Text1 is blank; Text2 to Text9 follow
				// the same order-field layout as in getUnPaySaleOrderList.
				item.setText1("");
				item.setText2(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i),"DPNum"));
				item.setText3(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i),"EC_VBELN"));
				item.setText4(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i),"ContractNO"));
				item.setText5(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i),"FOrderNum"));
				item.setText6(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i),"InvoiceNum"));
				item.setText7(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i),"TotalAmount"));
				item.setText8(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i),"PaidAmount"));
				item.setText9(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray, i),"LessAmount"));
				list.add(item);
			}
			salesOrderPay.setList(list);
		}
		return salesOrderPay;
	}

	@Override
	public MyResult ModifySaleOrderPay(String params,
			String token) {
		String url = Config.MODIFYSALEORDERPAY + "?token=" + token;
		HlmipURL hlmipUrl = createHlmipURL(url,
				0);
		MyResult mr = null;
		// params is already a String, so toString returns the same text as the body.
		String result = commonRequest(hlmipUrl, params.toString());
		if(!"".equals(result)) {
			mr = new MyResult();
			mr.setTag(JsonHelper.getValue(result, "Tag"));
			mr.setMessage(JsonHelper.getValue(result, "Message"));
		}
		return mr;
	}

}
