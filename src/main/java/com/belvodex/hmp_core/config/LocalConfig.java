package com.belvodex.hmp_core.config;

/**
 * Local settings: the server address and the environment switch.
 */
public class LocalConfig {

	/**
	 * Environment switch. 0 selects port 16666 for the web pages, any other value 15555.
	 */
	public static int APP_TYPE = 0;

	/**
	 * The server's address (scheme, host and port, no trailing slash), taken from the system property
	 * "hmp.server" when set. Every JSON call, the SAP gateway and the /prdimg/ images go here.
	 */
	public static String getServerURL() {
		String url = System.getProperty("hmp.server", "http://127.0.0.1:8080");
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}
}
