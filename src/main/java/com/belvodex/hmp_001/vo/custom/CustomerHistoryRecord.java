/*
 * Pair of trade type and date, both kept as plain strings with no parsing or checks.
 */
package com.belvodex.hmp_001.vo.custom;

public class CustomerHistoryRecord {
	private String trade;//贸易类型 
	private String date;

	public void setTrade(String trade) {
		this.trade = trade;

	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTrade() {
		return trade;
	}

	public String getDate() {
		return date;
	}
}
