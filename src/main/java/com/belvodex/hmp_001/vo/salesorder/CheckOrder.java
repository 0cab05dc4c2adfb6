/*
 * Serializable record of ten strings used when checking an order: salesPrsn_Credit, Cust_Credit,
 * Base_Price, CustomerLimit, Limitprice, SalemanLimit, Limitremark, stockQuan, stockQuanEXceed and
 * ChannelText. Each one has a getter and a setter that store and return the value unchanged. The
 * class compares none of them with the others and computes nothing.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

public class CheckOrder implements Serializable{
     /**
      * Every value here, credit, price, limit and stock quantity included, is kept as a String, so
      * callers must parse any number themselves and handle null or non-numeric text.
      */
     private String salesPrsn_Credit;
     private String Cust_Credit;
     private String Base_Price;
     private String CustomerLimit;
     private String Limitprice;
     private String SalemanLimit;
     private String Limitremark;
     private String stockQuan;
     private String stockQuanEXceed;
	public String getStockQuanEXceed() {
		return stockQuanEXceed;
	}
	public void setStockQuanEXceed(String stockQuanEXceed) {
		this.stockQuanEXceed = stockQuanEXceed;
	}
	public String getStockQuan() {
		return stockQuan;
	}
	public void setStockQuan(String stockQuan) {
		this.stockQuan = stockQuan;
	}
    /**
     * Declared after the stock accessors but part of the same object; getChannelText and
     * setChannelText read and write this field.
     */
    private String ChannelText;
	
	public String getChannelText() {
		return ChannelText;
	}
	public void setChannelText(String channelText) {
		ChannelText = channelText;
	}
	public String getBase_Price() {
		return Base_Price;
	}
	public void setBase_Price(String base_Price) {
		Base_Price = base_Price;
	}
	public String getLimitprice() {
		return Limitprice;
	}
	public void setLimitprice(String limitprice) {
		Limitprice = limitprice;
	}
	public String getSalesPrsn_Credit() {
		return salesPrsn_Credit;
	}
	public void setSalesPrsn_Credit(String salesPrsn_Credit) {
		this.salesPrsn_Credit = salesPrsn_Credit;
	}
	public String getSalemanLimit() {
		return SalemanLimit;
	}
	public void setSalemanLimit(String salemanLimit) {
		SalemanLimit = salemanLimit;
	}
	public String getCust_Credit() {
		return Cust_Credit;
	}
	public void setCust_Credit(String cust_Credit) {
		Cust_Credit = cust_Credit;
	}
	public String getCustomerLimit() {
		return CustomerLimit;
	}
	public void setCustomerLimit(String customerLimit) {
		CustomerLimit = customerLimit;
	}
	public String getLimitremark() {
		return Limitremark;
	}
	public void setLimitremark(String limitremark) {
		Limitremark = limitremark;
	}

}
