package com.norralia.waduanzi.util;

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
}
