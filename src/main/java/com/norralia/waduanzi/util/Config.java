/*
 * Builds the API request strings: full GET urls for post lists and bare parameter bodies for
 * comments, votes, accounts and favorites, with free text encoded as UTF-8 form values.
 */
package com.norralia.waduanzi.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接口地址和参数
 */
public class Config {
	public static final String API_URL = "http://api.jokesite.example/json";

	public static String getLatestApiURL(long lasttime, long channel) {
		return API_URL + "?method=post.latest&channel_id=" + channel + "&lasttime=" + lasttime;
	}

	public static String getHistoryApiURL(long beforetime, long channel) {
		return API_URL + "?method=post.history&channel_id=" + channel + "&beforetime=" + beforetime;
	}

	public static String getRandomApiURL(long channel) {
		return API_URL + "?method=post.random&channel_id=" + channel;
	}

	/**
	 * These Param methods return only the parameter body, not prefixed with API_URL or a question
	 * mark.
	 */
	public static String getCommentListParam(long postid) {
		return "method=comment.list&post_id=" + postid;
	}

	public static String getCommentCreateParam(long postid, String content, int userid) {
		// Only content is encoded; the numeric ids need no encoding.
		return "method=comment.create&post_id=" + postid + "&content=" + encode(content) + "&user_id=" + userid;
	}

	public static String getSupportParam(long id) {
		return "method=post.support&id=" + id;
	}

	public static String getOpposeParam(long id) {
		return "method=post.oppose&id=" + id;
	}

	public static String getRegParam(String email, String password) {
		return "method=user.create&email=" + encode(email) + "&password=" + encode(password);
	}

	public static String getLoginParam(String email, String password) {
		return "method=user.login&email=" + encode(email) + "&password=" + encode(password);
	}

	public static String getTofavListParam(int userid, String token, int post_id) {
		return "method=favorite.create&user_id=" + userid + "&token=" + encode(token) + "&post_id=" + post_id;
	}

	public static String getFavListParam(int userid, int page) {
		return "method=favorite.list&user_id=" + userid + "&page=" + page;
	}

	// 当前时间（秒）
	public static String getTimeStamp() {
		// Whole seconds since the epoch as a decimal string, e.g. 1700000000123 ms becomes
		// "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty value, so a missing token or text still yields a well-formed
			// parameter.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this fallback to the raw value is not reached
			// in practice.
			return value;
		}
	}
}
