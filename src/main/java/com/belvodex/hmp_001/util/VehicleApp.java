/*
 * Application subclass holding app-wide static state: lazily created maps and a fleet list, plus
 * SAP and search strings that setToken resets at each sign-in. The instance stored in onCreate is
 * what getInstance_3 and getInstance_2 hand out.
 */
package com.belvodex.hmp_001.util;

import com.belvodex.hmp_001.service.impl.SAPService;
import com.belvodex.hmp_login.util.LoginApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleApp extends LoginApplication {

	public static Map<String, Map<String, String>> visibleConfigItems;
	public static Map<String, Map<String, String>> supplywayInfoMap;
	public static Class<?> dpactivity;
	public static String DPNUM = "";
	public static String SERIALNUM = "";
	public static String CONTACTNUM = "";
	public static String CREATEDATE = "";
	public static String KEYWORD = "";
	public static String VMS = "";
	public static String VMS_SN = "";
	/**
	 * Restored to this default by setToken at each sign-in.
	 */
	public static String SALEROLE = "3";

	public static List<String> selectFleet;

	

	/**
	 * Returns the same object as getInstance_3. Being static, it hides rather than overrides
	 * LoginApplication.getInstance_2, so calls made through LoginApplication do not reach it.
	 */
	public static LoginApplication getInstance_2() {
		return getInstance_3();
	}

	/**
	 * Created on first call and reused, so callers always get a non-null map they can fill in
	 * place.
	 */
	public static Map<String, Map<String, String>> getSupplywayInfoMap() {
		if (supplywayInfoMap == null) {
			supplywayInfoMap = new HashMap<String, Map<String, String>>();
		}
		return supplywayInfoMap;
	}

	public static Map<String, Map<String, String>> getVisibleConfigItems() {
		if (visibleConfigItems == null) {
			visibleConfigItems = new HashMap<String, Map<String, String>>();
		}
		return visibleConfigItems;
	}

	public static List<String> getSelectFleet() {
		if (selectFleet == null) {
			selectFleet = new ArrayList<String>();
		}
		return selectFleet;
	}

	private static VehicleApp instance;

	@Override
	public void onCreate() { // 重写方法
		super.onCreate();
		// Records the framework-created application. If getInstance_3 ran earlier and built its
		// own instance, this assignment replaces it.
		instance = this;
	}

	/**
	 * A sign-in: the previous user's SAP name, number and role are dropped, so they are looked up
	 * again for this user.
	 */
	@Override
	public void setToken(String token) {
		super.setToken(token);
		VMS = "";
		VMS_SN = "";
		SALEROLE = "3";
		SAPService.mypernr = "";
	}

	public static synchronized VehicleApp getInstance_3() { // 得到实例
		if (instance == null) {
			instance = new VehicleApp();
		}
		return instance;
	}

}
