package com.belvodex.hmp_001.vo.custom;

import com.belvodex.hmp_001.vo.myresult.MyResult;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer with its link men, as read by CustomerManagerService.getCustomerById. A new one is the
 * blank customer of the create form, so its text fields start as "". linkMans stays null until set.
 */
public class ContactInCustomVo implements Serializable {
	private MyResult message;
	private String custId = "";
	private String custName = "";
	private String custNum = "";
	private String industryType = "";
	private String industryTypeName = "";
	private String address = "";
	private String longituder = "";
	private String latitude = "";
	private ArrayList<AbsCustom> linkMans;

	public void setMessage(MyResult message) {
		this.message = message;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setCustNum(String custNum) {
		this.custNum = custNum;
	}

	public String getIndustryType() {
		return industryType;
	}

	public void setIndustryType(String industryType) {
		this.industryType = industryType;
	}

	public String getIndustryTypeName() {
		return industryTypeName;
	}

	public void setIndustryTypeName(String industryTypeName) {
		this.industryTypeName = industryTypeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLongituder(String longituder) {
		this.longituder = longituder;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public ArrayList<AbsCustom> getLinkMans() {
		return linkMans;
	}

	public void setLinkMans(ArrayList<AbsCustom> linkMans) {
		this.linkMans = linkMans;
	}
}
