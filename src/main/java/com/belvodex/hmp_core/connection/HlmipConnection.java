package com.belvodex.hmp_core.connection;

import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.util.HttpConnectionHelper;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request to the server. Every commonRequest returns the reply body, or "" when the request
 * failed.
 * Mode 0 POSTs a JSON body (a map becomes a JSON object; no map sends "{}"). Mode 1 is a GET whose
 * map entries, if any, are appended to the query. A String body is always POSTed as given.
 */
public class HlmipConnection {
	private static final int TIMEOUT = 30000;

	private HlmipURL url;

	HlmipConnection(HlmipURL url) {
		this.url = url;
	}

	public String commonRequest(Map<String, Object> params) {
		return commonRequest(params, TIMEOUT);
	}

	public String commonRequest(Map<String, Object> params, int timeoutMs) {
		if (url.getMode() == HlmipURL.MODE_GET) {
			StringBuilder address = new StringBuilder(url.getURL());
			if (params != null) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					String value = e.getValue() == null ? "" : String.valueOf(e.getValue());
					try {
						value = URLEncoder.encode(value, "UTF-8").replace("+", "%20");
					} catch (UnsupportedEncodingException ignored) {
					}
					address.append(address.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(value);
				}
			}
			return send(address.toString(), null, timeoutMs);
		}
		return send(url.getURL(), params == null ? "{}" : new Gson().toJson(params), timeoutMs);
	}

	public String commonRequest(String body) {
		return send(url.getURL(), body, TIMEOUT);
	}

	private String send(String address, String body, int timeoutMs) {
		try {
			return HttpConnectionHelper.request(address, body, timeoutMs);
		} catch (Exception e) {
			return "";
		}
	}
}
