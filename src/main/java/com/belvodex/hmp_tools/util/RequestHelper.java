package com.belvodex.hmp_tools.util;

import android.content.Context;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Request helper: GET or POST (a JSON body made by Gson) to a path on the server, with the signed-in
 * user's token added to the query, and the JSON reply read by Gson into the caller's type. A failed
 * request or an unreadable reply gives null.
 */
public class RequestHelper {

	/** The SAP gateway */
	private static final String SAP_CALL = "/api/SAPCall";

	private Context context;
	private Gson gson = new Gson();
	private String cacheFileName;

	public RequestHelper(Context context) {
		this.context = context;
	}

	/**
	 * The next request's reply is kept under this name, and read back from it when that request
	 * gets no reply. The name holds for one request.
	 */
	public void setCacheFileName(String cacheFileName) {
		this.cacheFileName = cacheFileName;
	}

	public BaseInputEntity getRequest(String url, Type type) {
		return getRequest(url, null, type);
	}

	/**
	 * GET url?query; the query is appended as given. The reply is read into type, a
	 * BaseInputEntity of the caller's Result type.
	 */
	public BaseInputEntity getRequest(String url, String query, Type type) {
		return (BaseInputEntity) request(url, query, null, type);
	}

	public BaseInputEntity postRequest(Object body, String url, Type type) {
		return (BaseInputEntity) request(url, null, gson.toJson(body), type);
	}

	/**
	 * POST, for replies whose Result is a string.
	 */
	@SuppressWarnings("unchecked")
	public BaseInputEntity<String> postRequest(Object body, String url) {
		return postRequest(body, url, new TypeToken<BaseInputEntity<String>>() {
		}.getType());
	}

	/**
	 * POST, with the reply read into any type.
	 */
	public Object basePostRequest(Object body, String url, Type type) {
		return request(url, null, gson.toJson(body), type);
	}

	/**
	 * Calls an SAP function through the gateway. The output tables come back in the order of the request's
	 * OutTable.
	 */
	@SuppressWarnings("unchecked")
	public BaseInputEntity<SAPOutputEntity> sapRequest(SAPInputEntity input) {
		return postRequest(input, SAP_CALL, new TypeToken<BaseInputEntity<SAPOutputEntity>>() {
		}.getType());
	}

	private Object request(String url, String query, String body, Type type) {
		String token = context.getSharedPreferences("login_token", Context.MODE_PRIVATE).getString("token", "");
		StringBuilder path = new StringBuilder(url);
		if (query != null && query.length() > 0) {
			path.append('?').append(query);
		}
		if (token.length() > 0) {
			path.append(path.indexOf("?") < 0 ? '?' : '&').append("token=").append(token);
		}
		HlmipURL hlmipURL = new HlmipURL(LocalConfig.getServerURL(), path.toString(),
				body == null ? HlmipURL.MODE_GET : HlmipURL.MODE_POST);
		String result = body == null ? ConnecitonFactory.createConnection(hlmipURL).commonRequest((Map<String, Object>) null)
				: ConnecitonFactory.createConnection(hlmipURL).commonRequest(body);
		String cacheName = cacheFileName;
		cacheFileName = null;
		if (cacheName != null) {
			File file = new File(context.getCacheDir(), cacheName);
			if ("".equals(result)) {
				result = readFile(file);
			} else {
				writeFile(file, result);
			}
		}
		try {
			return gson.fromJson(result, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
				off += n;
			}
			in.close();
			return new String(bytes, 0, off, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static void writeFile(File file, String text) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (Exception ignored) {
		}
	}
}
