/*
 * Serializable pair of DPNum and UserName, with UserName defaulting to the logged-in user's name.
 */
package com.belvodex.hmp_001.vo.salesorder;

import com.belvodex.hmp_login.util.LoginApplication;

import java.io.Serializable;

public class Salesordercheck implements Serializable {
	
	private static final long serialVersionUID = -8005563204916922377L;
	private String DPNum;
	public String getDPNum() {
		return DPNum;
	}
	public void setDPNum(String dPNum) {
		DPNum = dPNum;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	/**
	 * Evaluated on each construction; a null link in this chain throws NullPointerException, and
	 * deserialization skips it, keeping the stored name.
	 */
	private  String UserName = LoginApplication.getInstance_2().getUserinfo().get_user().getUserName();
}
