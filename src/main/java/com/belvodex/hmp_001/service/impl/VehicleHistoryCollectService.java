package com.belvodex.hmp_001.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_001.config.Config;
import com.belvodex.hmp_001.vo.product.Product;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;

import java.util.List;
import java.util.Map;

/**
 * The Class VehicleHistoryCollectService.
 */
public class VehicleHistoryCollectService extends BaseService {
	
	/**
	 * Instantiates a new vehicle history collect service.
	 *
	 * @param context the context
	 */
	public VehicleHistoryCollectService(Context context) {
		super(context);
	}
	
	/**
	 * Save vehicle history.
	 *
	 * @param vehicle the vehicle
	 * @return the base input entity
	 */
	public BaseInputEntity<String> saveVehicleHistory(Product vehicle) {
		return getRequestHelper().postRequest(vehicle,
				Config.SAVE_VEHICLE_HISTORY);
	}
	
	/**
	 * Posts the product to the collect endpoint. The result wraps the server's string reply.
	 */
	public BaseInputEntity<String> saveVehicleCollect(Product vehicle) {
		return getRequestHelper().postRequest(vehicle,
				Config.SAVE_VEHICLE_COLLECT);
	}
	
	/**
	 * The map is posted as the request body, so its keys must be the field names the endpoint
	 * reads.
	 */
	public BaseInputEntity<String> deleteVehicleCollect(Map<String, String> matnr) {
		return getRequestHelper().postRequest(matnr,
				Config.DELETE_VEHICLE_COLLECT);
	}
	
	
	/**
	 * Gets the vehicle history collect list.
	 *
	 * @param Type the type
	 * @return the vehicle history collect list
	 */
	public BaseInputEntity<List<Product>> getVehicleHistoryCollectList(String Type) {
		// Type is appended to the query as given. The anonymous TypeToken subclass keeps the
		// generic List<Product> type, which erasure would otherwise lose for Gson.
		return getRequestHelper().getRequest(
				Config.GET_VEHICLE_HISTORY_COLLECT_LIST, "Type=" + Type,
				new TypeToken<BaseInputEntity<List<Product>>>() {
				}.getType());
	}

}
