package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

/**
 * A customer a vehicle sale can be confirmed for (GetSaleConfirmCustomerList).
 */
public class SaleConfirmCustomer implements Serializable {
	private String CustomerName;
	private String CustomerNum;

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		this.CustomerName = customerName;
	}

	public String getCustomerNum() {
		return CustomerNum;
	}

	public void setCustomerNum(String customerNum) {
		this.CustomerNum = customerNum;
	}
}
