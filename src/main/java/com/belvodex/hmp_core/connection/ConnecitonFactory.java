package com.belvodex.hmp_core.connection;

import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;

/**
 * Makes the connection for a request address.
 */
public class ConnecitonFactory {

	public static HlmipConnection createConnection(HlmipURL url) {
		return new HlmipConnection(url);
	}
}
