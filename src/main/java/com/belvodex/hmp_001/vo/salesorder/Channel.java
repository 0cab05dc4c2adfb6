/*
 * Serializable holder of seven string fields for one order channel entry. Each field is read and
 * written only through its own getter and setter, which store the value unchanged with no checks,
 * so any field stays null until its setter runs.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

/*组装DomeS_no  经销商DP_NO*/
public class Channel implements Serializable {
	
	/**
	 * With no serialVersionUID declared, Java computes the serialized ID from the class shape, so
	 * adding, removing or retyping fields breaks reading copies serialized earlier.
	 */
	private String forderNum;//服务器传递过来的订单号  
	private String channel;
	private String dpItem;  //dpNum+行号
	private String dpNum;
	private String serialNum;
	private String ec_VBELN;
	private String text;
	public String getEc_VBELN() {
		return ec_VBELN;
	}
	public void setEc_VBELN(String ec_VBELN) {
		this.ec_VBELN = ec_VBELN;
	}
	public String getSerialNum() {
		return serialNum;
	}
	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public String getDpNum() {
		return dpNum;
	}
	public void setDpNum(String dpNum) {
		this.dpNum = dpNum;
	}
	public String getDpItem() {
		return dpItem;
	}
	public void setDpItem(String dpItem) {
		this.dpItem = dpItem;
	}

	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getForderNum() {
		return forderNum;
	}
	public void setForderNum(String forderNum) {
		this.forderNum = forderNum;
	}
}
