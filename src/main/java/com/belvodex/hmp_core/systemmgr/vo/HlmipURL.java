package com.belvodex.hmp_core.systemmgr.vo;

/**
 * A request address: the server's web address, the path (with its query) on that server, and the request
 * mode (0 = POST with a JSON body, 1 = GET).
 */
public class HlmipURL {
	public static final int MODE_POST = 0;
	public static final int MODE_GET = 1;

	private String webURL;
	private String path;
	private int mode;

	public HlmipURL(String webURL, String path, int mode) {
		this.webURL = webURL;
		this.path = path;
		this.mode = mode;
	}

	public String getWebURL() {
		return webURL;
	}

	/** The whole address: web address plus path. */
	public String getURL() {
		return webURL + path;
	}

	public int getMode() {
		return mode;
	}
}
