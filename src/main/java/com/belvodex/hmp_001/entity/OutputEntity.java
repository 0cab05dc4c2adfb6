package com.belvodex.hmp_001.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Both maps stay null until set. OutTable uses the same row shape as SAPInputEntity's InTable.
 */
public class OutputEntity implements Serializable{
	private Map<String,String> OutField;
	private Map<String,List<Map<String,String>>> OutTable;
	public Map<String, String> getOutField() {
		return OutField;
	}
	public void setOutField(Map<String, String> outField) {
		OutField = outField;
	}
	public Map<String, List<Map<String, String>>> getOutTable() {
		return OutTable;
	}
	public void setOutTable(Map<String, List<Map<String, String>>> outTable) {
		OutTable = outTable;
	}
	
}
