/*
 * Called by MyAsyncTask on the main thread with a non-null result and the request's flag.
 */
package com.belvodex.hmp_001.util.requestTask;

public interface OnGetResultAction {//获取结果回调
	void getResult(Object result, int flag);
}
