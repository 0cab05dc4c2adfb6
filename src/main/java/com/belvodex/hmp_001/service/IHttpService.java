/*
 * One call: method name and string parameters in, String reply out.
 */
package com.belvodex.hmp_001.service;

import java.util.HashMap;

/**
 * Implemented by HttpService.
 */
public interface IHttpService {
	String CallServer(String MethodName, HashMap<String, String> MapParms);
}
