/*
 * Runs one request off the main thread. onPreExecute shows the wait layer, and doInBackground asks
 * onRequestAcion for a result using flag, token and params. onPostExecute passes a non-null result
 * and the same flag to onGetResultAcion, or shows an error toast for null, then closes the wait
 * layer.
 */
package com.belvodex.hmp_001.util.requestTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_tools.util.WaitLayer;

public class MyAsyncTask extends AsyncTask<Void, Void, Object> {

	private String token;
	/**
	 * Passed back unchanged to both callbacks so one handler can tell several requests apart.
	 */
	private int flag;// 标志位
	private Context context;
	private Object params;

	private OnRequestAcion onRequestAcion;
	private OnGetResultAction onGetResultAcion;

	private WaitLayer waitLayer;

	public MyAsyncTask(WaitLayer waitLayer, Context context, int flag, String token, Object params,
			OnRequestAcion onRequestAcion, OnGetResultAction onGetResultAcion) {
		this.token = token;
		this.flag = flag;
		this.params = params;
		this.onGetResultAcion = onGetResultAcion;
		this.onRequestAcion = onRequestAcion;
		this.context = context;
		this.waitLayer=waitLayer;
	}

	@Override
	protected void onPreExecute() {
		if (waitLayer != null) {
			waitLayer.show(null);
		}
	}

	@Override
	protected Object doInBackground(Void... param) {
		// Runs on a worker thread and is dereferenced without a check, so onRequestAcion must not
		// be null.
		return onRequestAcion.getRequestResult(flag, token, params);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			if (onGetResultAcion != null) {
				onGetResultAcion.getResult(result, flag);
			}
		} else {
			Toast.makeText(context, R.string.get_error, Toast.LENGTH_SHORT).show();
		}
		// Reached on both the success and the null-result path, so the wait layer shown in
		// onPreExecute is closed either way.
		closeWaitLayer();
	}

	/**
	 * 关闭等待层
	 */
	public void closeWaitLayer() {
		if (waitLayer != null) {
			waitLayer.close();
		}
	}
}
