package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;

import java.util.Map;

/**
 * Base of the services that call the server through hmp_core. Each commonRequest returns the
 * reply body, or "" when the request failed.
 */
public class BaseHttpService {

	public BaseHttpService(Context context) {
	}

	/**
	 * @param url  the path on the server, with its query
	 * @param mode 0 = POST with a JSON body, 1 = GET
	 */
	public HlmipURL createHlmipURL(String url, int mode) {
		return new HlmipURL(LocalConfig.getServerURL(), url, mode);
	}

	public String commonRequest(HlmipURL url) {
		return ConnecitonFactory.createConnection(url).commonRequest((Map<String, Object>) null);
	}

	public String commonRequest(HlmipURL url, Map<String, Object> params) {
		return ConnecitonFactory.createConnection(url).commonRequest(params);
	}

	public String commonRequest(HlmipURL url, String body) {
		return ConnecitonFactory.createConnection(url).commonRequest(body);
	}
}
