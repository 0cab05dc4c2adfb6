package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Common requests shared by the apps.
 */
public class CommonService extends BaseService {

	public CommonService(Context context) {
		super(context);
	}

	/**
	 * The signed-in user's name in another system: mapSys "VMS" gives the VMS user name, "VMS_SN" the salesman
	 * number. Result holds the name.
	 */
	@SuppressWarnings("unchecked")
	public BaseInputEntity<String> getMapUserName(String mapSys) {
		return getRequestHelper().getRequest("/api/GetMapUserName", "mapSys=" + mapSys,
				new TypeToken<BaseInputEntity<String>>() {
				}.getType());
	}
}
