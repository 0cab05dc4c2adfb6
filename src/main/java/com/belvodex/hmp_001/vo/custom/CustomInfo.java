/*
 * Serializable customer entry with number, id, name, image URL, English name, pinyin name and a
 * selection flag. Every field starts as an empty string, so getters return "" rather than null
 * unless a setter passed null.
 */
package com.belvodex.hmp_001.vo.custom;

import java.io.Serializable;

public class CustomInfo implements Serializable {
	private String custNum = "";
	private String custId = "";
	private String custName = "";
	private String imagUrl = "";
	private String enName = "";
	/**
	 * Selection is kept as text, not as a boolean, and defaults to the string "false".
	 */
	private String select = "false";
	private String cNamePinYin="";

	public String getcNamePinYin() {
		return cNamePinYin;
	}

	public void setcNamePinYin(String cNamePinYin) {
		this.cNamePinYin = cNamePinYin;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getImagUrl() {
		return imagUrl;
	}

	public void setImagUrl(String imagUrl) {
		this.imagUrl = imagUrl;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public String getCustNum() {
		return custNum;
	}

	public void setCustNum(String custNum) {
		this.custNum = custNum;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}
}
