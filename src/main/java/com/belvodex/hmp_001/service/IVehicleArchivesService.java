/*
 * Declares vehicle archive queries keyed by a userID rather than a token. They return a filtered
 * list, one archive's details, and a String array from GetSaleManList.
 */
package com.belvodex.hmp_001.service;

import com.belvodex.hmp_001.vo.vehiclearchive.VehicleArchives;
import java.util.List;
import java.util.Map;

/**
 * Implemented by VehicleArchivesService.
 */
public interface IVehicleArchivesService {
	List<VehicleArchives> GetVehicleList(Map<String, Object> paramMap, String userID);

	VehicleArchives GetVehicleInfo(VehicleArchives vehicleArch, String userID);

	String[] GetSaleManList(String userID);
}
