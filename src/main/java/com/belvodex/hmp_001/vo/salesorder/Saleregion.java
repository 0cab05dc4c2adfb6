package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

/**
 * Sales region of a DP order. Accessors are named Vkbur, Bezei and Default_flage for the fields
 * VKBUR, BEZEI and DEFAULT_FLAG.
 */
public class Saleregion implements Serializable {
	private String VKBUR;  // 销售区域编码
	private String BEZEI;  // 销售区域
	private String DEFAULT_FLAG;  // 默认标志

	public String getVkbur() {
		return VKBUR;
	}

	public void setVkbur(String vkbur) {
		this.VKBUR = vkbur;
	}

	public String getBezei() {
		return BEZEI;
	}

	public void setBezei(String bezei) {
		this.BEZEI = bezei;
	}

	public String getDefault_flage() {
		return DEFAULT_FLAG;
	}

	public void setDefault_flage(String default_flage) {
		this.DEFAULT_FLAG = default_flage;
	}
}
