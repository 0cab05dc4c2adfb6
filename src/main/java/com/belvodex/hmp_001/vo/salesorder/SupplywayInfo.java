/*
 * Serializable record of six strings (VehicleAnticipateId, AnticipateType, PubDate, PubLisher,
 * Title, Content) and one int, IsNew. Each field has a getter and a setter that store values
 * unchanged with no checks.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

public class SupplywayInfo implements Serializable {
	private String VehicleAnticipateId;
	public String getVehicleAnticipateId() {
		return VehicleAnticipateId;
	}
	public void setVehicleAnticipateId(String vehicleAnticipateId) {
		VehicleAnticipateId = vehicleAnticipateId;
	}
	public String getAnticipateType() {
		return AnticipateType;
	}
	public void setAnticipateType(String anticipateType) {
		AnticipateType = anticipateType;
	}
	public String getPubDate() {
		return PubDate;
	}
	public void setPubDate(String pubDate) {
		PubDate = pubDate;
	}
	public String getPubLisher() {
		return PubLisher;
	}
	public void setPubLisher(String pubLisher) {
		PubLisher = pubLisher;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getIsNew() {
		return IsNew;
	}
	public void setIsNew(int isNew) {
		IsNew = isNew;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	private String AnticipateType;
	private String PubDate;
	private String PubLisher;
	private String Title;
	/**
	 * An int defaulting to 0; the class accepts any value and gives none a special meaning.
	 */
	private int IsNew;
	private String Content;

	/**
	 * A fixed ID lets copies serialized earlier still load after compatible field changes;
	 * changing the number makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8563642464956929378L;
}
