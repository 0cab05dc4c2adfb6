package com.belvodex.hmp_001.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes org.json values without throwing. getValue gives a value as text: "" for a
 * missing key or unreadable JSON, "null" for a JSON null, and the JSON text of a nested object or
 * array. getJsonObject / getJSONArray / getValues give null when the text or value is not of
 * that kind.
 */
public class JsonHelper {
	private JSONObject jsonObject;

	public JsonHelper(String json) {
		jsonObject = getJsonObject(json);
	}

	public String getValue(String key) {
		return getValue(jsonObject, key);
	}

	public static String getValue(String json, String key) {
		return getValue(getJsonObject(json), key);
	}

	public static String getValue(JSONObject json, String key) {
		if (json == null) {
			return "";
		}
		return json.optString(key);
	}

	public static JSONObject getJsonObject(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject getJsonObject(JSONArray array, int index) {
		if (array == null) {
			return null;
		}
		return array.optJSONObject(index);
	}

	public static JSONArray getJSONArray(String json) {
		try {
			return new JSONArray(json);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONArray getValues(JSONObject json, String key) {
		if (json == null) {
			return null;
		}
		return json.optJSONArray(key);
	}

	public static void setStringValue(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			Log.e("JsonHelper", e.getMessage());
		}
	}
}
