/*
 * Serializable customer record holding an id, a name, a list of Contacts, and a delivery address
 * with its own contact name and phone. All of it is set and read through plain accessors with no
 * validation.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;
import java.util.List;

public class Customer implements Serializable {
	private String CustomerId;    //客户号
	private String CustomerName;

	private List<Contacts> ContactList;   //客户联系人

	private String DeliverAddress;  //送达地址
	private String deliverContactName;      //送达地-客户联系人
	private String deliverContactTel; //送达方-联系电话

	/**
	 * Accessors spell the property CustomerID while the field is CustomerId.
	 */
	public String getCustomerID() {
		return CustomerId;
	}
	public void setCustomerID(String customerID) {
		CustomerId = customerID;
	}
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getDeliverAddress() {
		return DeliverAddress;
	}
	public void setDeliverAddress(String deliverAddress) {
		DeliverAddress = deliverAddress;
	}
	public String getDeliverContactName() {
		return deliverContactName;
	}
	public void setDeliverContactName(String deliverContactName) {
		this.deliverContactName = deliverContactName;
	}
	public String getDeliverContactTel() {
		return deliverContactTel;
	}
	public void setDeliverContactTel(String deliverContactTel) {
		this.deliverContactTel = deliverContactTel;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show in this customer;
	 * null until setContactsList runs.
	 */
	public List<Contacts> getContactsList() {
		return ContactList;
	}
	public void setContactsList(List<Contacts> contactsList) {
		ContactList = contactsList;
	}


}
