package com.belvodex.hmp_001.util;

/**
 * Holds app-wide constants: the application and version ids, the login web service namespace, URL
 * and method name, a menu identifier enum, and a mutable DEVICEID that is not assigned here.
 */
public class SysInfo {
	public static final String APPID="HMP_001";
	public static final String VERSONID="1.0";
	public static String DEVICEID;
	public static final String SERVICE_NS = "http://tempuri.org/"; 
	public static final String WS_LOGIN_URL = "http://ws.example/webmes/Validate.asmx?wsdl"; 
	public static final String WS_LOGIN_METHMOD = "UserLogin"; 
	public static enum Menu {
		HMP_001_M01,
		HMP_001_M02,
		HMP_001_M03,
		HMP_001_M04,
		HMP_001_M05,
	}
	
	
}
