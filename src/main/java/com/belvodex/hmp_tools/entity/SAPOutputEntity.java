package com.belvodex.hmp_tools.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The result of an SAP call. OutField holds the export fields; OutTable holds the output tables as a list,
 * in the order the request named them in SAPInputEntity's OutTable.
 */
public class SAPOutputEntity implements Serializable {
	private Map<String, String> OutField;
	private List<List<Map<String, String>>> OutTable;

	public Map<String, String> getOutField() {
		return OutField;
	}

	public List<List<Map<String, String>>> getOutTable() {
		return OutTable;
	}
}
