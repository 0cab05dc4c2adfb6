/*
 * Serializable pair of shipment code and text; getShipment and setShipment use the ShipmentEx
 * field.
 */
package com.belvodex.hmp_001.vo.salesorder;

import java.io.Serializable;

public class Shipmentlist implements Serializable {
	private String ShipmentEx;  //货运编码
	private String Text;  //货运方式

	public String getShipment() {
		return ShipmentEx;
	}
	public void setShipment(String shipment) {
		ShipmentEx = shipment;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	
	
}
