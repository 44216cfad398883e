/*
 * Posts form parameters and reads the reply either as text or as a success flag.
 */
package com.norralia.waduanzi.util;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
	/**
	 * POST 参数，返回内容；出错时返回空串
	 */
	public static String postUrl(String url, String params) {
		try {
			return new Response(url, params).asString();
		} catch (Exception e) {
			Log.info("postUrl error=" + e);
			return "";
		}
	}

	/**
	 * POST 参数，接口返回 error 为 0 时为 true；网络出错或接口拒绝时为 false
	 */
	public static boolean postOk(String url, String params) {
		try {
			// The empty string from a failed post does not parse as JSON, so network errors also
			// end in false here.
			return new JSONObject(postUrl(url, params)).getInt("error") == 0;
		} catch (JSONException e) {
			return false;
		}
	}
}
