/*
 * Serializable pair of storage code LGORT and location LGOBE, read and written through accessors
 * named Legot and Leobe.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

public class Storagelocation implements Serializable {
	private String LGORT;    //库存地编码
	private String LGOBE;    //库存地

	public String getLegot() {
		return LGORT;
	}
	public void setLegot(String legot) {
		LGORT = legot;
	}
	public String getLeobe() {
		return LGOBE;
	}
	public void setLeobe(String leobe) {
		LGOBE = leobe;
	}
}
