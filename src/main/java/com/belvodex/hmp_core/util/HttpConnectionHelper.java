package com.belvodex.hmp_core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP helper (java.net.HttpURLConnection). Bodies are JSON text in UTF-8.
 */
public class HttpConnectionHelper {

	/**
	 * GET the address and return the open body stream (e.g. an image).
	 */
	public static InputStream getInputStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeURL(url)).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		}
		return conn.getInputStream();
	}

	/**
	 * Send one request and return the reply body. A null body sends a GET, any other body is POSTed
	 * as JSON. Throws on a failed connection or a reply other than 200.
	 */
	public static String request(String url, String body, int timeoutMs) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeURL(url)).openConnection();
		try {
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			conn.setRequestProperty("Accept", "application/json");
			if (body != null) {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The callers append query values as they are (Chinese text, spaces): percent-encode, as UTF-8,
	 * every character that may not stand in a URL, and leave the rest (including % ? & =) alone.
	 */
	public static String encodeURL(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}#".indexOf(c) >= 0) {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
