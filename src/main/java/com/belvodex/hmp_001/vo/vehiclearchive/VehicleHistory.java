package com.belvodex.hmp_001.vo.vehiclearchive;

import java.io.Serializable;

/**
 * One event in a vehicle's history (JSON keys VDATE, TIME, ACTION_TXT, LOCTN_TXT).
 */
public class VehicleHistory implements Serializable {
	private String date;
	private String time;
	private String action_txt;
	private String loctn_txt;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAction_txt() {
		return action_txt;
	}

	public void setAction_txt(String action_txt) {
		this.action_txt = action_txt;
	}

	public String getLoctn_txt() {
		return loctn_txt;
	}

	public void setLoctn_txt(String loctn_txt) {
		this.loctn_txt = loctn_txt;
	}
}
