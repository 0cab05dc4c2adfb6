/*
 * Serializable customer record holding contact, company, address, email, department, industry,
 * coordinate and id strings, plus a list of Contracts. Each field has a getter and setter. Email
 * and department each have two setters that write the same field.
 */
package com.belvodex.hmp_001.vo.custom;

import java.io.Serializable;
import java.util.ArrayList;

public class AbsCustom implements Serializable {

	private String ContactsName;//联系人
	private String ContactTelphone;//联系人电话
	private String CustomNo;//经销商仓码
	private String CompanyName;//公司名称
	private String customerAddress;//地址
	private String industryType;//行业类型
	private String customerEmail;//邮箱
	private String customerPartment;//客户部门
	/**
	 * Latitude and longitude are kept as text; nothing here checks their format or range.
	 */
	private String latitude;//纬度
	private String longitude;//经度
    private String customerId;
    private String linkManId;
    private String linkmanNamePinYin;
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getLinkManId() {
		return linkManId;
	}
	public void setLinkManId(String linkManId) {
		this.linkManId = linkManId;
	}
	public String getLinkmanNamePinYin() {
		return linkmanNamePinYin;
	}
	public void setLinkmanNamePinYin(String linkmanNamePinYin) {
		this.linkmanNamePinYin = linkmanNamePinYin;
	}
	
	/**
	 * Null until setContracts is called. getContracts returns the stored list itself, so changes
	 * made through it show in this record.
	 */
	private ArrayList<Contracts> contracts;
	
	public String getCustomerEmail() {
		return customerEmail;
	}
	public String getCustomerPartment() {
		return customerPartment;
	}
	/**
	 * setCustmoerEmail and setCustomerEmail both write customerEmail, and setCustmoerPartment and
	 * setCustomerPartment both write customerPartment; the last call wins.
	 */
	public void setCustmoerEmail(String email) {
		this.customerEmail = email;
	}
	public void setCustmoerPartment(String partiment) {
		this.customerPartment = partiment;
	}
	
	public String getCustomNo() {
		return CustomNo;
	}
	
	public ArrayList<Contracts> getContracts() {
		return contracts;
	}
	public void setContracts(ArrayList<Contracts> contracts) {
		this.contracts = contracts;
	}
	public void setCustomNo(String customNo) {
		CustomNo = customNo;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getContactsName() {
		return ContactsName;
	}
	public void setContactsName(String contactsName) {
		ContactsName = contactsName;
	}
	public String getContactTelphone() {
		return ContactTelphone;
	}
	public void setContactTelphone(String contactTelphone) {
		ContactTelphone = contactTelphone;
	}
	public String getIndustryType() {
		return industryType;
	}
	public void setIndustryType(String industryType) {
		this.industryType = industryType;
	}
	public String getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}
	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}
	public void setCustomerPartment(String customerPartment) {
		this.customerPartment = customerPartment;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
}
