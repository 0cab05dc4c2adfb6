/*
 * Serializable salesperson record of five strings, each with an unchecked getter and setter.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

public class Saler implements Serializable {
	private String SalerID;   //销售员编码
	private String SalerName;  //销售员姓名
	private String SalerPhone;  //销售员电话
	private String salesoffice;  //销售办事处

	/**
	 * VkBur is stored apart from salesoffice; setting one never changes the other, so callers must
	 * fill whichever they need.
	 */
	private String VkBur;
	public String getVkBur() {
		return VkBur;
	}

	public void setVkBur(String vkBur) {
		VkBur = vkBur;
	}

	public String getSalerID() {
		return SalerID;
	}
	public void setSalerID(String salerID) {
		SalerID = salerID;
	}
	public String getSalerName() {
		return SalerName;
	}
	public void setSalerName(String salerName) {
		SalerName = salerName;
	}
	public String getSalerPhone() {
		return SalerPhone;
	}
	public void setSalerPhone(String salerPhone) {
		SalerPhone = salerPhone;
	}
	public String getSalesoffice() {
		return salesoffice;
	}
	public void setSalesoffice(String salesoffice) {
		this.salesoffice = salesoffice;
	}
	
	
}
