package com.belvodex.hmp_daily_record.entitry;

import java.io.Serializable;

/**
 * 车号: one vehicle (VMS number) with its type and product description. Equality stays identity.
 */
public class VMSNo implements Serializable {

	private String VehicleNumber;
	private String VehicleType;
	private String Maktx;

	public String getVehicleNumber() {
		return VehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}

	public String getVehicleType() {
		return VehicleType;
	}

	public String getMaktx() {
		return Maktx;
	}
}
