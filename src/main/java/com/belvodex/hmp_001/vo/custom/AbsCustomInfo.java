/*
 * Customer record that redeclares six fields of AbsCustom and overrides their accessors to use its
 * own copies. Values set through these overridden setters never reach the parent's private fields
 * of the same names.
 */
package com.belvodex.hmp_001.vo.custom;

public class AbsCustomInfo extends AbsCustom {

	private String ContactsName;//联系人
	private String ContactTelphone;//联系人电话
	private String CustomNo;//经销商仓码
	private String CompanyName;//公司名称
	private String customerEmail;//邮箱
	private String customerPartment;//客户部
	@Override
	public String getCustomerEmail() {
		return customerEmail;
	}
	@Override
	public String getCustomerPartment() {
		return customerPartment;
	}
	/**
	 * Only setCustmoerEmail and setCustmoerPartment write the fields these getters read.
	 * setCustomerEmail and setCustomerPartment are inherited unchanged and write AbsCustom's own
	 * fields.
	 */
	@Override
	public void setCustmoerEmail(String email) {
		this.customerEmail = email;
	}
	@Override
	public void setCustmoerPartment(String partiment) {
		this.customerPartment = partiment;
	}
	@Override
	public String getCustomNo() {
		return CustomNo;
	}
	@Override
	public void setCustomNo(String customNo) {
		CustomNo = customNo;
	}
	@Override
	public String getCompanyName() {
		return CompanyName;
	}
	@Override
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	@Override
	public String getContactsName() {
		return ContactsName;
	}
	@Override
	public void setContactsName(String contactsName) {
		ContactsName = contactsName;
	}
	@Override
	public String getContactTelphone() {
		return ContactTelphone;
	}
	@Override
	public void setContactTelphone(String contactTelphone) {
		ContactTelphone = contactTelphone;
	}
}
