/*
 * Serializable page of results: a list of SalesOrder with a GS_LINES count and a PageTime string,
 * all reached through plain accessors.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;
import java.util.List;

public class SalesOrderEntitry implements Serializable {
	/**
	 * Set independently of the list, so it need not equal getList().size().
	 */
	private int GS_LINES;

	private String PageTime;
	private List<SalesOrder> List;
	public int getGS_LINES() {
		return GS_LINES;
	}
	public void setGS_LINES(int gS_LINES) {
		GS_LINES = gS_LINES;
	}
	public String getPageTime() {
		return PageTime;
	}
	public void setPageTime(String pageTime) {
		PageTime = pageTime;
	}
	public List<SalesOrder> getList() {
		return List;
	}
	public void setList(List<SalesOrder> list) {
		List = list;
	}
	

}
