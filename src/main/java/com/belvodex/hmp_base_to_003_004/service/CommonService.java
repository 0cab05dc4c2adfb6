package com.belvodex.hmp_base_to_003_004.service;

import android.content.Context;

import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * 公共服务 shared by the 003/004 screens: a vehicle's life-cycle details.
 */
public class CommonService extends BaseService {

	public static final String GET_VEHICLE_DETAILS = "/hmp_base_to_003_004/api/GetVehicleDetails";

	public CommonService(Context context) {
		super(context);
	}

	/**
	 * One vehicle by its code (VMS number): VehicleCode, Matnr, Maktx, CustomerName, DeliveryDate,
	 * State, and LifeCycle [{Date, Event, Remark}].
	 */
	public BaseInputEntity<JsonObject> getVehicleDetails(String vehicleCode) {
		return getRequestHelper().getRequest(GET_VEHICLE_DETAILS, "VehicleCode=" + vehicleCode,
				new TypeToken<BaseInputEntity<JsonObject>>() {
				}.getType());
	}
}
