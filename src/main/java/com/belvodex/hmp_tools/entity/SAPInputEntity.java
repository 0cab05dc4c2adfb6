/*
 * Describes a call by SAPName. It carries input fields as a string map and input tables as lists
 * of row maps keyed by table name. It also carries output fields as a String array and output
 * tables as a map from name to a String array. Only SAPName has a default.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SAPInputEntity implements Serializable{
	
	
	/**
	 * Defaults to an empty string, while the other four fields stay null until set.
	 */
	private String SAPName = "";
	private Map<String, String> InField;
	private Map<String, List<Map<String, String>>> InTable;
	private String[] OutField;
	private Map<String, String[]> OutTable;
	
	public SAPInputEntity() {
		super();
	}
	
	
	/**
	 * Stores the given references directly, so later changes made by the caller to these maps or
	 * arrays show through the getters.
	 */
	public SAPInputEntity(String sAPName, Map<String, String> inField,
			Map<String, List<Map<String, String>>> inTable,
			String[] outField, Map<String, String[]> outTable) {
		super();
		SAPName = sAPName;
		InField = inField;
		InTable = inTable;
		OutField = outField;
		OutTable = outTable;
	}


	public String getSAPName() {
		return SAPName;
	}

	public void setSAPName(String sAPName) {
		SAPName = sAPName;
	}

	public Map<String, String> getInField() {
		return InField;
	}

	public void setInField(Map<String, String> inField) {
		InField = inField;
	}

	/**
	 * Returns the array itself, so a caller that changes it changes this entity.
	 */
	public String[] getOutField() {
		return OutField;
	}

	public void setOutField(String[] outField) {
		OutField = outField;
	}


	public Map<String, List<Map<String, String>>> getInTable() {
		return InTable;
	}


	public void setInTable(Map<String, List<Map<String, String>>> inTable) {
		InTable = inTable;
	}


	public Map<String, String[]> getOutTable() {
		return OutTable;
	}


	public void setOutTable(Map<String, String[]> outTable) {
		OutTable = outTable;
	}
}
