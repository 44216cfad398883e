/*
 * Reads an HTTP reply body fully as UTF-8 text, from a given connection or from a form POST it
 * sends itself, and parses it on demand as a JSON object or array.
 */
package com.norralia.waduanzi.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回的内容
 */
public class Response {
	private String body;

	public Response(String body) {
		this.body = body;
	}

	// POST 参数到 url
	public Response(String url, String params) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = con.getOutputStream();
		// The body is written before read, whose getInputStream call then completes the request
		// and waits for the reply.
		os.write(params.getBytes("UTF-8"));
		os.close();
		body = read(con);
	}

	public Response(HttpURLConnection con) throws IOException {
		body = read(con);
	}

	private static String read(HttpURLConnection con) throws IOException {
		InputStream is = con.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		con.disconnect();
		// Bytes are decoded only after all have arrived, so a multi-byte character split across
		// 1024-byte reads stays intact.
		return bos.toString("UTF-8");
	}

	public String asString() {
		return body;
	}

	/**
	 * Each call parses body again; no parsed value is kept.
	 */
	public JSONObject asJSONObject() throws JSONException {
		return new JSONObject(body);
	}

	public JSONArray asJSONArray() throws JSONException {
		return new JSONArray(body);
	}
}
