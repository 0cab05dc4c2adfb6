/*
 * Declares the sales order operations with typed results: MyResult, maps, lists of Group, and
 * other value objects. Most calls take a token. Four take a Context and no token, returning a
 * boolean or a list of OrderProduct: saveSalesOrder, getOrderList, deleteEmployee and
 * deleteAllSalesOrder.
 */
package com.belvodex.hmp_001.service;

import android.content.Context;
import com.belvodex.hmp_001.util.Messages;
import com.belvodex.hmp_001.vo.creatorder.Group;
import com.belvodex.hmp_001.vo.myresult.MyResult;
import com.belvodex.hmp_001.vo.salesorder.Channel;
import com.belvodex.hmp_001.vo.salesorder.OrderProduct;
import com.belvodex.hmp_001.vo.salesorder.SaleConfirmCustomer;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderEntitry;
import com.belvodex.hmp_001.vo.salesorder.SalesOrderOperation;
import java.util.List;
import java.util.Map;

/**
 * Implemented by SalesOrderService.
 */
public interface ISalesOrderService {
	List<SalesOrder> GetMyApprovalDPOrderList(String state, String DPOrderNum, String token);

	/**
	 * Overload of the call above. It takes a search-field map, a token and a Context, and returns
	 * one SalesOrderEntitry instead of a list.
	 */
	SalesOrderEntitry GetMyApprovalDPOrderList(Map<String, Object> MapSearchField, String token, Context context);

	/**
	 * The only call here with neither a token nor a Context; it takes just a SalesOrder.
	 */
	SalesOrder GetMyApprovalDPOrderInfo(SalesOrder salesOrder);

	MyResult ApprovalDPOrder(Map<String, Object> map, String token);

	SalesOrderOperation GetDPOrderBaseInfo(String token);

	SalesOrderOperation getSupplyWayInfo(String token, int ntype);

	boolean saveSalesOrder(OrderProduct op, Context context);

	List<OrderProduct> getOrderList(Context context);

	MyResult CheckVehicleConfig(Map<String, Object> map, String token);

	boolean deleteEmployee(Context context, OrderProduct order);

	boolean deleteAllSalesOrder(Context context);

	Messages createSalesOrder(SalesOrder order, String token);

	/**
	 * getSaleOrderList and getDeliverCheckOutOrder take the same five filters and token, but this
	 * call also takes a url first.
	 */
	List<Group> getSaleDPOrder(String url, String DPNum, String serialNum, String contractNum, String DPOrderCreateDate, String customerKey, String token);

	/**
	 * The create calls take and return untyped Map<String, Object>, so keys and value types are
	 * agreed outside this interface.
	 */
	Map<String, Object> createSaleOrder(Map<String, Object> param, String token);

	Map<String, Object> createShipOrder(Map<String, Object> map, String token);

	MyResult deleteSaleOrder(List<Channel> list, String token);

	List<Group> getSaleOrderList(String DPNum, String serialNum, String contractNum, String DPOrderCreateDate, String customerKey, String token);

	List<Group> getDeliverCheckOutOrder(String DPNum, String serialNum, String contractNum, String DPOrderCreateDate, String customerKey, String token);

	MyResult suerDeliverOrder(Map<String, Object> map, String token);

	MyResult deleteShipOrder(List<Channel> list, String token);

	MyResult vehicleReachConfirm(Channel channel, String token);

	List<SaleConfirmCustomer> GetSaleConfirmCustomerList(String dpNum, String token);

	MyResult vehicleSaleConfirm(Map<String, Object> map, String token);

	MyResult deleteShipPosting(Map<String, Object> map, String token);

	MyResult vehicleCancelReachConfirm(List<Channel> list, String token);

	MyResult getIsHaveNewestInfo(String token);
}
