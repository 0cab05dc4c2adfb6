/*
 * Provides thin wrappers over Apache HttpClient: a form POST, a JSON POST, a GET with or without a
 * connect timeout, and a raw file upload. Each method creates its own DefaultHttpClient and shuts
 * its connection manager down in finally, so the class holds no fields and no connection is shared
 * between calls. URLs, parameters and reply bodies are written to the debug log. Failures are
 * caught and logged instead of thrown. Except in CallServer, an exception or a non-200 status
 * leaves the result as the empty string.
 */
package com.belvodex.hmp_001.service.impl;

import android.util.Log;

import com.belvodex.hmp_001.service.IHttpService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpService implements IHttpService {

	@Override
	public String CallServer(String MethodName, HashMap<String, String> MapParms) {

		Log.d("debug",
				"---------------------------------------------------------------------------");
		Log.d("debug", "-->httpPost");
		Log.d("debug", "-->url:" + MethodName);
		Log.d("debug", "-->param:" + MapParms.toString());
		Log.d("debug",
				"---------------------------------------------------------------------------");

		String ReturnStr = "";
		HttpClient client = new DefaultHttpClient();

		try {
			HttpPost httpRequest = new HttpPost(MethodName);
			httpRequest.setHeader("content-type", "application/json");

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			Iterator<Map.Entry<String, String>> iter = MapParms.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();

				params.add(new BasicNameValuePair(entry.getKey().toString(),
						entry.getValue().toString()));
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpRequest);

			// The non-200 branch only logs. The body is still read below, so an error page's text
			// is returned just as a success body would be.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {

				String errstr = "Error Response:"
						+ httpResponse.getStatusLine().toString();
				Log.d("debug", "-->" + errstr);
			}

			ReturnStr = EntityUtils.toString(httpResponse.getEntity());

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome, including exceptions, and releases the connection of this
			// one-off client.
			client.getConnectionManager().shutdown();
		}

		if (ReturnStr != null) {

			Log.d("debug", "-->json:" + ReturnStr.trim());
			Log.d("debug",
					"-----------------------------------------------------------------------------");

		}

		return ReturnStr.trim();
	}

	/**
	 * MapParms is sent as one JSON object. The body is returned only on status 200, and any other
	 * status or exception gives "" after logging.
	 */
	public String post(String url, HashMap<String, String> MapParms) {

		Log.d("debug",
				"---------------------------------------------------------------------------");
		Log.d("debug", "-->httpPost");
		Log.d("debug", "-->url:" + url);
		Log.d("debug", "-->param:" + MapParms.toString());
		Log.d("debug",
				"---------------------------------------------------------------------------");

		// Each map pair becomes a string property, so {a=1} is sent as {"a":"1"}. This line is
		// outside the try, so any failure while building the JSON reaches the caller.
		String inputParams = (new JSONObject(MapParms)).toString();

		HttpPost httpRequest;
		String ReturnStr = "";
		HttpClient client = new DefaultHttpClient();

		try {
			httpRequest = new HttpPost(url);
			HttpEntity entity = new StringEntity(inputParams, "UTF-8");
			httpRequest.setHeader("content-type", "application/json");

			httpRequest.setEntity(entity);
			HttpResponse httpResponse = client.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				ReturnStr = EntityUtils.toString(httpResponse.getEntity());
			} else {

				String errstr = "Error Response:"
						+ httpResponse.getStatusLine().toString();
				Log.d("debug", "-->" + errstr);

			}

		} catch (Exception e) {
			Log.e("exception", ">>>", e);
		} finally {
			client.getConnectionManager().shutdown();
		}

		if (ReturnStr != null) {

			Log.d("debug", "-->json:" + ReturnStr.trim());
			Log.d("debug",
					"-----------------------------------------------------------------------------");

		}

		// Unlike CallServer, the body is returned untrimmed.
		return ReturnStr;
	}

	/**
	 * Works like the map overload, but the caller supplies the JSON text ready-made, and it is
	 * sent unchanged as UTF-8. Only a 200 reply's body is returned; any other status or exception
	 * gives "". The text is also logged at error level on both branches.
	 */
	public String post(String url, String inputParams) {

		Log.d("debug",
				"---------------------------------------------------------------------------");
		Log.d("debug", "-->httpPost");
		Log.d("debug", "-->url:" + url);
		Log.d("debug", "-->param:" + inputParams);
		Log.d("debug",
				"---------------------------------------------------------------------------");

		HttpPost httpRequest;
		String ReturnStr = "";
		HttpClient client = new DefaultHttpClient();

		try {
			httpRequest = new HttpPost(url);
			HttpEntity entity = new StringEntity(inputParams, "UTF-8");
			httpRequest.setHeader("content-type", "application/json");

			httpRequest.setEntity(entity);
			HttpResponse httpResponse = client.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				ReturnStr = EntityUtils.toString(httpResponse.getEntity());
				Log.e("success:", ReturnStr);
			} else {

				String errstr = "Error Response:"
						+ httpResponse.getStatusLine().toString();
				Log.e("success:", errstr);
				Log.d("debug", "-->" + errstr);

			}

		} catch (Exception e) {
			Log.e("exception", ">>>", e);
		} finally {
			client.getConnectionManager().shutdown();
		}

		if (ReturnStr != null) {

			Log.d("debug", "-->json:" + ReturnStr.trim());
			Log.d("debug",
					"-----------------------------------------------------------------------------");

		}

		return ReturnStr;
	}

	/**
	 * Returns the body of a 200 reply untrimmed. Any other status, or any exception (which is
	 * printed and logged), gives "". No timeout is set on this client.
	 */
	public String get(String url) {

		HttpGet httpRequest;
		Log.d("debug",
				"---------------------------------------------------------------------------");
		Log.d("debug", "-->httpGet");
		Log.d("debug", "-->url:" + url);
		Log.d("debug",
				"---------------------------------------------------------------------------");

		String ReturnStr = "";
		HttpClient client = new DefaultHttpClient();

		try {
			httpRequest = new HttpGet(url);
			httpRequest.setHeader("content-type", "application/json");
			Log.e("请求验证网络", "操作步骤4");

			HttpResponse httpResponse = client.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				ReturnStr = EntityUtils.toString(httpResponse.getEntity());
				Log.e("结果为空", url + "\t状态码为200");

			} else {

				String errstr = "Error Response:"
						+ httpResponse.getStatusLine().toString();
				Log.e("结果为空", url + "\t状态码不为200");
				Log.d("debug", "-->" + errstr);

			}

		} catch (Exception e) {

			e.printStackTrace();
			Log.e("exception", ">>>", e);
		} finally {
			client.getConnectionManager().shutdown();
		}

		if (ReturnStr != null) {

			Log.d("debug", "-->json:" + ReturnStr.trim());
			Log.d("debug",
					"-----------------------------------------------------------------------------");

		} else {
			Log.e("结果为空", "为空");
		}

		return ReturnStr;
	}

	/**
	 * Works like get, except that the client's connection timeout is set to 1000 ms before
	 * executing. A host that cannot be reached within one second therefore gives "" quickly. Only
	 * the connect phase is bounded by this setting. Exceptions are printed but not sent to Log.
	 */
	public String timeOutGet(String url) {

		HttpGet httpRequest;
		Log.d("debug",
				"--------------------------------------------------------------------------");
		Log.d("debug", "-->httpGet");
		Log.d("debug", "-->url:" + url);
		Log.d("debug",
				"---------------------------------------------------------------------------");

		String ReturnStr = "";
		HttpClient client = new DefaultHttpClient();

		try {
			httpRequest = new HttpGet(url);
			httpRequest.setHeader("content-type", "application/json");
			Log.e("请求验证网络", "操作步骤4");

			// The parameter must be set before execute for it to apply to this request's
			// connection.
			client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 1000);// 连接超时1秒
			HttpResponse httpResponse = client.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				ReturnStr = EntityUtils.toString(httpResponse.getEntity());
				Log.e("结果为空", url + "状态码为200");

			} else {

				String errstr = "Error Response:"
						+ httpResponse.getStatusLine().toString();
				Log.e("结果为空", url + "状态码不为200");
				Log.d("debug", "-->" + errstr);

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		if (ReturnStr != null) {

			Log.d("debug", "-->json:" + ReturnStr.trim());
			Log.d("debug",
					"-----------------------------------------------------------------------------");

		} else {
			Log.e("结果为空", "为空");
		}

		return ReturnStr;
	}

	/**
	 * Sends the file at imgPath as the raw request body with content type binary/octet-stream, not
	 * as a multipart form. The body of a 200 reply is returned. Any other status, or any
	 * exception, gives "". This includes an unreadable path, which only fails when execute streams
	 * the file.
	 */
	public String uploadImage(String url, String imgPath) {

		Log.d("debug",
				"--------------------------------------------------------------------------");
		Log.d("debug", "-->uploadImage");
		Log.d("debug", "-->url:" + url);
		Log.d("debug", "-->imgPath:" + imgPath);

		String result = "";
		HttpClient client = new DefaultHttpClient();

		try {

			File file = new File(imgPath);

			FileEntity entity = new FileEntity(file, "binary/octet-stream");

			HttpPost request = new HttpPost(url);
			request.setEntity(entity);

			HttpResponse response = client.execute(request);

			// A non-200 status logs only the numeric code, and result keeps its initial "".
			if (response.getStatusLine().getStatusCode() == 200) {

				result = EntityUtils.toString(response.getEntity());

			} else {

				Log.d("debug",
						"-->error:" + response.getStatusLine().getStatusCode());
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("debug", "-->exception:" + e.toString());
		} finally {
			client.getConnectionManager().shutdown();
		}

		Log.d("debug",
				"---------------------------------------------------------------------------");
		Log.d("debug", "-->result:" + result.trim());
		Log.d("debug",
				"-----------------------------------------------------------------------------");

		return result;
	}
}
