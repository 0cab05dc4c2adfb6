package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

/**
 * A supply way (供货方式): display text, code value, and IsNew (0 or 1).
 */
public class Supplyway implements Serializable {
	private String Text;
	private String Value;
	private int IsNew;

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		this.Text = text;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		this.Value = value;
	}

	public int getIsNew() {
		return IsNew;
	}

	public void setIsNew(int isNew) {
		this.IsNew = isNew;
	}
}
