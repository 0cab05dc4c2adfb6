/*
 * Declares the raw server calls. Every method except postErrorInfo returns a String. Arguments are
 * value objects, JSON, or plain strings, and most calls take a token, usually last. Many names
 * match calls in the typed service interfaces here, which return parsed objects instead.
 */
package com.belvodex.hmp_001.service;

import com.belvodex.hmp_001.entity.ErrorInfo;
import com.belvodex.hmp_001.vo.custom.Contracts;
import com.belvodex.hmp_001.vo.product.ConfigureItems;
import com.belvodex.hmp_001.vo.product.HoistingCapacity;
import com.belvodex.hmp_001.vo.product.PowerType;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_001.vo.product.TransferType;
import com.belvodex.hmp_001.vo.salesorder.Channel;
import com.belvodex.hmp_001.vo.salesorder.SalesOrder;
import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implemented by WSHelper.
 */
public interface IServerHelper {
	/**
	 * One of three no-argument calls, with GetFeedBackList and netWorkLineTest.
	 */
	String CallWS();

	/**
	 * Takes a phone number and no token; UserRegistLogin below also takes the registcode.
	 */
	String Register(String phoneNumber);

	String UserRegistLogin(String phoneNumber, String registcode);

	String GetProductList(Product product, TransferType transfertype, PowerType powerType, HoistingCapacity hoistingCapacity, String token);

	String GetNotNormalProductList(Product product, String productclass, String token);

	String GetMyApprovalDPOrderInfo(SalesOrder salesOrder);

	String GetMyApprovalDPOrderList(String state, String DPOrderNum, String token);

	/**
	 * This overload takes only a string map of search fields, with no separate token parameter.
	 */
	String GetMyApprovalDPOrderList(Map<String, String> MapSearchField);

	/**
	 * The approval flag, reject code and reject reason are separate strings next to the
	 * SalesOrder.
	 */
	String ApprovalDPOrder(SalesOrder salesOrder, String okflag, String rejectCode, String rejectReason, String token);

	String GetVehicleList(SalesOrder salesOrder, Product product, String token);

	String GetSaleManList(String token);

	String GetVehicleInfo(VehicleArchives vehicleArchives, String token);

	String GetDPVehicleConfig(Product product, String token);

	String GetDPOrderBaseInfo(String token);

	String CheckVehicleConfig(Product product, List<ConfigureItems> configList, String token);

	String CreateSalesOrder(SalesOrder salesOrder, String token);

	String SetMsgIsReaded(String msgids);

	/**
	 * SetMsgIsReaded, GetMessageList and GetNewsClassList take no token.
	 */
	String GetMessageList(String isread);

	/**
	 * The class id, parent id and order number are ints; the class name is a string.
	 */
	String GetNewsClassList(int ClassId, String ClassName, int ParentId, int OrderNo);

	String GetNewsPicList(String token);

	String sendFeedBackMessage(String message, String token);

	String getFeedBackMsgList(String token);

	String getNewsList(String newsclassid, String pindex, String psize, String token);

	/**
	 * Takes only an app id, no token; getVersionInof likewise takes only a url.
	 */
	String checkVersion(String appId);

	String GetUserInfo(String token);

	String CreateDPOrder(SalesOrder salesOrder, String token);

	String getSaleDPOrderList(String url, String DPNum, String serialNum, String contractNum, String DPOrderCreateDate, String customerKey, String token);

	String getSaleChannelList(String DPNum, String DPItem, String token);

	String createSaleOrder(String Channel, List<com.belvodex.hmp_001.vo.salesorder.Channel> List, String token);

	String getVersionInof(String url);

	/**
	 * Same parameter order, token then matnr, as IProductCenterService.getPCProductDetail.
	 */
	String getPCProductDetail(String token, String matnr);

	String createShipOrder(String invoiceType, List<com.belvodex.hmp_001.vo.salesorder.Channel> List, String Token);

	String deleteSaleOrder(List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token);

	String getUnPaySaleOrderList(String dpNum, String serialNum, String ecVbeln, String fOrderNum, String contractNum, String shipmentDate, String customerKey, String token);

	String GetSaleOrderPayList(String paymentNum, String customerName, String paymentDate_B, String paymentDate_E, String checkState, String token);

	String SetFeedBack(String message, String token);

	String GetFeedBackList();

	String getSaleOrderList(String DPNum, String serialNum, String contractNum, String DPOrderCreateDate, String customerKey, String token);

	String getDeliverCheckOutOrder(String DPNum, String serialNum, String contractNum, String DPOrderCreateDate, String customerKey, String token);

	String GetFeedBackListInfo(String id, String token);

	/**
	 * GetFeedBackListInfo and getFeedBackListInfo differ only in case and share one signature. An
	 * implementer must supply both as separate methods.
	 */
	String getFeedBackListInfo(String id, String token);

	String suerDeliverOrder(String shipmentDate, List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token);

	String vehicleReachConfirm(Channel channel, String token);

	String DeleteSaleOrderPay(String paymentNum, String token);

	String GetSaleConfirmCustomerList(String dpNum, String token);

	/**
	 * Eleven parameters: nine payment fields as strings, then the token, then the JSONArray list.
	 * ModifySaleOrderPay below takes paymentNum in place of customerName and customerNum.
	 */
	String CreateSaleOrderPay(String payer, String paymentWay, String hK_Date, String customerName, String customerNum, String ticketNum, String advanceCharge, String actionFlag, String remark, String token, JSONArray list);

	String GetSaleOrderPayInfo(String paymentNum, String token);

	String GetSaleOrderDetail(String paymentNum, String token);

	String ModifySaleOrderPay(String payer, String paymentWay, String hK_Date, String paymentNum, String ticketNum, String advanceCharge, String actionFlag, String remark, String token, JSONArray list);

	/**
	 * Dates and other fields, including acceptDate, are passed as plain strings.
	 */
	String vehicleSaleConfirm(String dpNum, String dpItem, String serialNum, String customerNum, String using, String acceptDate, String token);

	String deleteShipOrder(List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token);

	String deleteShipPosting(String shipmentDate, List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token);

	String vehicleCancelReachConfirm(List<com.belvodex.hmp_001.vo.salesorder.Channel> list, String token);

	String netWorkLineTest();

	/**
	 * The only call here without a return value.
	 */
	void postErrorInfo(ErrorInfo errorInfo);

	String customerList(String Token);

	/**
	 * The token comes first here, and contacts are passed as an ArrayList of Contracts.
	 */
	String createCustomer(String token, String cName, String industryType, String address, String invoiceLinkMan, String invoiceLinkManTel, ArrayList<Contracts> contactsList);

	String GetScheduleList(String date, String token);

	String CreateSchedule(JSONObject date, String token);

	/**
	 * Same parameters as ICustomerManagerService.getCustomerById, which returns a
	 * ContactInCustomVo instead of a String.
	 */
	String getCustomerById(String custId, String token);

	String FinishScheduleById(String scheduleId, String actualContent, String token);

	String deleteScheduleById(String scheduleId, String token);

	String getScheduleById(String scheduleId, String token);

	String getDeliverVMSNoList(String token);

	String createVehicleRate(JSONObject createCustGrading, String token);

	/**
	 * Same signature as IUserService.getMapUserName.
	 */
	String getMapUserName(String token, String mapSys);

	/**
	 * Takes any Object besides the token. ISAPService.sapCall takes a generic parameter and
	 * returns a ResultEntity.
	 */
	String sapCall(String token, Object obj);

	/**
	 * IProductService.getHotProducts takes the same token and returns a List<Product>.
	 */
	String GetHotProducts(String token);

	String getVehicleSaleStatistics(String token);
}
