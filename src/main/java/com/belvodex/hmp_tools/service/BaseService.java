package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hmp_tools.util.RequestHelper;

/**
 * Base of the services that call the server through RequestHelper. Each service keeps one
 * helper, so a cache name set on it holds for that service's next request.
 */
public class BaseService {

	private Context context;
	private RequestHelper requestHelper;

	public BaseService(Context context) {
		this.context = context;
	}

	public RequestHelper getRequestHelper() {
		if (requestHelper == null) {
			requestHelper = new RequestHelper(context);
		}
		return requestHelper;
	}
}
