/*
 * Two private strings with no accessors or constructor defined here.
 */
package com.belvodex.hmp_001.vo.salesorder;

//订单执行情况
public class ForkmanInfoOfDpOrder {

	private String ForkmanNumber;
	private String serialNumber;
}
