/*
 * Declares payment calls on sale orders, each with a token. An unpaid-order query returns a map,
 * and a payment list returns SalesOrderPay objects. Fetch and delete act on one payment number.
 * Create takes a JSONObject, while modify takes a String.
 */
package com.belvodex.hmp_001.service;

import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderPay;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Implemented by SalesOutstandingService.
 */
public interface ISalesOutstandingService {
	Map<String, Object> getUnPaySaleOrderList(Map<String, Object> parameterMap, String token);

	List<SalesOrderPay> GetSaleOrderPayList(Map<String, Object> parameterMap, String token);

	MyResult DeleteSaleOrderPay(String paymentNum, String token);

	MyResult CreateSaleOrderPay(JSONObject params, String token);

	SalesOrderPay GetSaleOrderPayInfo(String paymentNum, String token);

	MyResult ModifySaleOrderPay(String params, String token);
}
