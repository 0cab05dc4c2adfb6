/*
 * Serializable payment record. Payer, number, date, way, ticket number, text, remark, reason,
 * customer name, amount, check state and total charge are held as strings, with a list of Item
 * lines. Each field has a plain getter and setter that store values unchanged.
 */
package com.belvodex.hmp_001.vo.salesorder;

import com.belvodex.hmp_001.vo.creatorder.Item;

import java.io.Serializable;
import java.util.List;

public class SalesOrderPay implements Serializable {
	
	private String Payer; //付款人
	private String PaymentNum;  //付款单号
	/**
	 * The date is stored as text; no format is parsed or checked.
	 */
	private String PaymentDate;   //付款日期
	private String PaymentWay;    //付款方式
	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	/**
	 * Serializing a payment also writes these Item objects, so Item must be Serializable; the
	 * getter returns this same list, not a copy.
	 */
	private List<Item> list;
	private String TicketNum;//票据号
	private String VText;//文本
	public String getVText() {
		return VText;
	}

	public void setVText(String vText) {
		VText = vText;
	}
	private String Remark;//订单备注
	private String Reason;//打回原因

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}
	public List<Item> getList() {
		return list;
	}

	public void setList(List<Item> list) {
		this.list = list;
	}

	public String getTicketNum() {
		return TicketNum;
	}

	public void setTicketNum(String ticketNum) {
		TicketNum = ticketNum;
	}

	private String CustomerName;   //客户名称
	/**
	 * PayAmount and TotalCharge are separate strings; nothing checks that they match or that
	 * either parses as a number.
	 */
	private String PayAmount;  //付款单总金额
	private String CheckState;  //付款单审核环节
	public String getPayer() {
		return Payer;
	}
	public void setPayer(String payer) {
		Payer = payer;
	}
	public String getPaymentNum() {
		return PaymentNum;
	}
	public void setPaymentNum(String paymentNum) {
		PaymentNum = paymentNum;
	}
	public String getPaymentDate() {
		return PaymentDate;
	}
	public void setPaymentDate(String paymentDate) {
		PaymentDate = paymentDate;
	}
	public String getPaymentWay() {
		return PaymentWay;
	}
	public void setPaymentWay(String paymentWay) {
		PaymentWay = paymentWay;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getPayAmount() {
		return PayAmount;
	}
	public void setPayAmount(String payAmount) {
		PayAmount = payAmount;
	}
	public String getCheckState() {
		return CheckState;
	}
	public void setCheckState(String checkState) {
		CheckState = checkState;
	}
	public String getTotalCharge() {
		return TotalCharge;
	}
	public void setTotalCharge(String totalCharge) {
		TotalCharge = totalCharge;
	}
	private String TotalCharge;
	
}
