/*
 * Produces a request result on a worker thread; returning null makes MyAsyncTask show an error
 * toast.
 */
package com.belvodex.hmp_001.util.requestTask;

public interface OnRequestAcion {//回调接口
	Object getRequestResult(int flag, String token, Object args);
}
