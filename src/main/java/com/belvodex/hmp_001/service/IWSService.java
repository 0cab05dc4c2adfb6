/*
 * One call: service name, method name and string parameters in, String reply out.
 */
package com.belvodex.hmp_001.service;

import java.util.HashMap;

/**
 * Implemented by WSService.
 */
public interface IWSService {
	String CallServer(String ServiceName, String MethodName, HashMap<String, String> MapParms);
}
