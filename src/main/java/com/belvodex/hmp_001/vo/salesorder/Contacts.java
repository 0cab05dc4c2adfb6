/*
 * Serializable contact name and phone pair; accessor names say Contacts while the fields say
 * Contact, so getContactsName returns ContactName.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

//联系人
public class Contacts implements Serializable {
	private String ContactName;
	private String ContactPhoneNum;
	public String getContactsName() {
		return ContactName;
	}
	public void setContactsName(String contactsName) {
		ContactName = contactsName;
	}
	public String getContactsPhoneNum() {
		return ContactPhoneNum;
	}
	public void setContactsPhoneNum(String contactsPhoneNum) {
		ContactPhoneNum = contactsPhoneNum;
	}
}
