package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * 客户联系人: company name, contact name and phone number, as a picker hands them back.
 */
public class Customer implements Serializable {

	private String CName;
	private String LinkMan;
	private String Mobile;

	public Customer(String cName, String linkMan, String mobile) {
		CName = cName;
		LinkMan = linkMan;
		Mobile = mobile;
	}

	public String getCName() {
		return CName;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public String getMobile() {
		return Mobile;
	}
}
