package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * The signed-in user. Filled by Gson from the sign-in reply's User object.
 */
public class User implements Serializable {
	private String UserName;
	private String RealName;
	private String OrgName;
	private String MobileNum;

	public String getUserName() {
		return UserName;
	}

	public String getRealName() {
		return RealName;
	}

	public String getOrgName() {
		return OrgName;
	}

	public String getMobileNum() {
		return MobileNum;
	}
}
