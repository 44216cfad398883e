/*
 * Static client calls to the post service: account registration and login, toFavorite, and
 * fetching the latest, random, older and getFavList post lists. Every call reads a JSON envelope
 * whose error is 0 on success, in which case the payload sits under data; otherwise errno and
 * message are copied from the top level. The account and toFavorite calls let exceptions escape,
 * while the four list calls catch every exception and report error -2, so callers must inspect
 * getError(). getItemList returns the paging bounds lasttime and beforetime; passing beforetime to
 * getHistoryItemList pages backwards and yields a new, smaller bound.
 */
package com.norralia.waduanzi.list;

import com.admogo.encryption.MD5;
import com.norralia.waduanzi.Obj.Duanzi;
import com.norralia.waduanzi.Obj.DuanziResp;
import com.norralia.waduanzi.Obj.LoginResp;
import com.norralia.waduanzi.Obj.RegResp;
import com.norralia.waduanzi.Obj.TofavResp;
import com.norralia.waduanzi.util.Config;
import com.norralia.waduanzi.util.Log;
import com.norralia.waduanzi.util.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuanziList {
	/**
	 * Registers an account; the password goes into Config.getRegParam as received, whereas
	 * checkLogin passes its MD5Encode digest. On success id, username, screen_name and token are
	 * copied from data; a missing key throws JSONException, as does a failure reply lacking errno
	 * or message.
	 */
	public static RegResp createUser(String email, String password)
			throws MalformedURLException, IOException, JSONException {

		// request parameters carry the password and the answer the session token, so only the
		// endpoint is logged
		Log.info("URL=http://api.jokesite.example/api/json2");
		// Response receives the endpoint and the parameter string as two arguments, unlike the
		// list calls that hand it an already opened connection.
		Response resp = new Response("http://api.jokesite.example/api/json2", Config.getRegParam(email, password));
		JSONObject json = resp.asJSONObject();
		RegResp ret = new RegResp();
		// getInt throws JSONException when error is absent or non-numeric, so a malformed reply
		// never yields a RegResp.
		ret.setError(json.getInt("error"));
		Log.info("error=" + json.getInt("error"));
		if (ret.getError() == 0) {
			JSONObject data = json.getJSONObject("data");
			ret.setUser_id(data.getInt("id"));
			ret.setUsername(data.getString("username"));
			ret.setScreen_name(data.getString("screen_name"));
			ret.setToken(data.getString("token"));
		} else {
			Log.info("errno=" + json.getInt("errno"));
			Log.info("message=" + json.getString("message"));
			ret.setErrno(json.getInt("errno"));
			ret.setMessage(json.getString("message"));
		}
		return ret;
	}

	/**
	 * Logs in with the email and the MD5Encode digest of the password; success fills user_id,
	 * token and screen_name from data, failure fills errno and message, and parse errors escape to
	 * the caller.
	 */
	public static LoginResp checkLogin(String email, String password)
			throws MalformedURLException, IOException, JSONException {

		// request parameters carry the password and the answer the session token, so only the
		// endpoint is logged
		Log.info("URL=http://api.jokesite.example/api/json2");
		Response resp = new Response("http://api.jokesite.example/api/json2",
				Config.getLoginParam(email, MD5.MD5Encode(password)));
		JSONObject json = resp.asJSONObject();
		LoginResp ret = new LoginResp();
		ret.setError(json.getInt("error"));
		Log.info("error=" + json.getInt("error"));
		if (ret.getError() == 0) {
			JSONObject data = json.getJSONObject("data");
			ret.setUser_id(data.getInt("id"));
			ret.setToken(data.getString("token"));
			ret.setScreen_name(data.getString("screen_name"));
		} else {
			Log.info("errno=" + json.getInt("errno"));
			Log.info("message=" + json.getString("message"));
			ret.setErrno(json.getInt("errno"));
			ret.setMessage(json.getString("message"));
		}
		return ret;
	}

	/**
	 * Sends userid, token and post_id through Config.getTofavListParam. Unlike the other calls, on
	 * success errno is read from inside data, so TofavResp carries a result code even when error
	 * is 0.
	 */
	public static TofavResp toFavorite(int userid, String token, int post_id)
			throws MalformedURLException, IOException, JSONException {

		// request parameters carry the session token, so only the endpoint is logged
		Log.info("URL=http://api.jokesite.example/api/json2");
		Response resp = new Response("http://api.jokesite.example/api/json2", Config.getTofavListParam(userid, token, post_id));
		Log.info("Response=" + resp.asString());
		JSONObject json = resp.asJSONObject();
		TofavResp ret = new TofavResp();
		ret.setError(json.getInt("error"));
		Log.info("error=" + json.getInt("error"));
		if (ret.getError() == 0) {
			JSONObject data = json.getJSONObject("data");
			ret.setErrno(data.getInt("errno"));
		} else {
			Log.info("errno=" + json.getInt("errno"));
			Log.info("message=" + json.getString("message"));
			ret.setErrno(json.getInt("errno"));
			ret.setMessage(json.getString("message"));
		}
		return ret;
	}

	// 获得最新项目
	public static DuanziResp getItemList(int channelid, long lasttime,
			long beforetime) {
		// Fetches posts newer than lasttime for channelid and derives the paging bounds.
		// beforetime is not sent; it becomes the oldest create_time seen, seeded by the first item
		// when 0. Example: beforetime 0 with create_times 500, 480, 490 gives 500, then 480, and
		// stays 480; a passed-in 470 would stay 470. lasttime becomes the current Config timestamp
		// once any item arrives. With an empty data array both bounds come back as passed in.
		Duanzi duanzi = null;
		DuanziResp ret = new DuanziResp();
		try {
			String url = Config.getLatestApiURL(lasttime, channelid);
			Log.info("URL=" + url);
			// openConnection on an http URL returns an HttpURLConnection; any other scheme makes
			// the cast fail, which the catch below turns into error -2.
			Response resp = new Response((HttpURLConnection) new URL(url)
					.openConnection());
			JSONObject json = resp.asJSONObject();
			ret.setError(json.getInt("error"));
			Log.info("error=" + json.getInt("error"));
			// Only on error 0 is data read as an array; each element must carry every key below or
			// the whole call ends with -2.
			if (ret.getError() == 0) {
				JSONArray jsonarr = json.getJSONArray("data");
				for (int i = 0; i < jsonarr.length(); i++) {
					duanzi = new Duanzi();
					JSONObject obj = jsonarr.getJSONObject(i);
					if (i == 0)
						lasttime = Long.parseLong(Config.getTimeStamp());
					if (beforetime == 0)
						beforetime = obj.getLong("create_time");
					if (beforetime > obj.getLong("create_time"))
						beforetime = obj.getLong("create_time");
					duanzi.setId(obj.getLong("id"));
					duanzi.setChannelid(obj.getInt("channel_id"));
					duanzi.setCreate_time(obj.getLong("create_time"));
					duanzi.setCreate_time_text(obj.getString("create_time_text"));
					duanzi.setTitle(obj.getString("title"));
					duanzi.setContent(obj.getString("content"));
					duanzi.setPic_thumbnail(obj.getString("pic_thumbnail"));
					duanzi.setPic_middle(obj.getString("pic_middle"));
					duanzi.setPic_original(obj.getString("pic_original"));
					duanzi.setVisit_count_text(obj.getString("visit_count_text"));
					duanzi.setComment_count_text(obj
							.getString("comment_count_text"));
					duanzi.setSupport_count_text(obj.getString("support_count_text"));
					duanzi.setOppose_count_text(obj.getString("oppose_count_text"));
					duanzi.setUp_score(obj.getInt("up_score"));
					duanzi.setDown_score(obj.getInt("down_score"));
					duanzi.setView_nums(obj.getInt("view_nums"));
					duanzi.setUp_score(obj.getInt("up_score"));
					duanzi.setUser_id(obj.getInt("user_id"));
					duanzi.setUser_name(obj.getString("user_name"));
					duanzi.setCreate_ip(obj.getString("create_ip"));
					duanzi.setWeibo_id(obj.getString("weibo_id"));
					ret.getList().add(duanzi);
				}
				// Bounds are stored only on success; on a server error or an exception both stay 0
				// in the response.
				ret.setBeforetime(beforetime);
				ret.setLasttime(lasttime);
			} else {
				Log.info("errno=" + json.getInt("errno"));
				Log.info("message=" + json.getString("message"));
				ret.setErrno(json.getInt("errno"));
				ret.setMessage(json.getString("message"));
			}
		} catch (Exception e) {
			// Covers network, JSON, missing-key and number errors alike; items appended before the
			// failure stay in the list, and errno and message are left unset.
			ret.setError(-2);
		}
		return ret;
	}

	
	//获取随机段子
	public static DuanziResp getRandomItemList(int channelid) {
		// Same parsing as getItemList but without paging state, so lasttime and beforetime stay 0
		// in the result.
		Duanzi duanzi = null;
		DuanziResp ret = new DuanziResp();
		try {
			String url = Config.getRandomApiURL(channelid);
			Log.info("URL=" + url);
			Response resp = new Response((HttpURLConnection) new URL(url)
					.openConnection());
			JSONObject json = resp.asJSONObject();
			ret.setError(json.getInt("error"));
			Log.info("error=" + json.getInt("error"));
			if (ret.getError() == 0) {
				JSONArray jsonarr = json.getJSONArray("data");
				for (int i = 0; i < jsonarr.length(); i++) {
					duanzi = new Duanzi();
					JSONObject obj = jsonarr.getJSONObject(i);
					duanzi.setId(obj.getLong("id"));
					duanzi.setChannelid(obj.getInt("channel_id"));
					duanzi.setCreate_time(obj.getLong("create_time"));
					duanzi.setCreate_time_text(obj.getString("create_time_text"));
					duanzi.setTitle(obj.getString("title"));
					duanzi.setContent(obj.getString("content"));
					duanzi.setPic_thumbnail(obj.getString("pic_thumbnail"));
					duanzi.setPic_middle(obj.getString("pic_middle"));
					duanzi.setPic_original(obj.getString("pic_original"));
					duanzi.setVisit_count_text(obj.getString("visit_count_text"));
					duanzi.setComment_count_text(obj
							.getString("comment_count_text"));
					duanzi.setSupport_count_text(obj.getString("support_count_text"));
					duanzi.setOppose_count_text(obj.getString("oppose_count_text"));
					duanzi.setUp_score(obj.getInt("up_score"));
					duanzi.setDown_score(obj.getInt("down_score"));
					duanzi.setView_nums(obj.getInt("view_nums"));
					duanzi.setUp_score(obj.getInt("up_score"));
					duanzi.setUser_id(obj.getInt("user_id"));
					duanzi.setUser_name(obj.getString("user_name"));
					duanzi.setCreate_ip(obj.getString("create_ip"));
					duanzi.setWeibo_id(obj.getString("weibo_id"));
					ret.getList().add(duanzi);
				}
			} else {
				Log.info("errno=" + json.getInt("errno"));
				Log.info("message=" + json.getString("message"));
				ret.setErrno(json.getInt("errno"));
				ret.setMessage(json.getString("message"));
			}
		} catch (Exception e) {
			ret.setError(-2);
		}
		return ret;
	}
	
	
	
	//获得历史项目
	public static DuanziResp getHistoryItemList(int channelid, long beforetime) {
		// Fetches posts older than beforetime for channelid and returns the smallest create_time
		// among them, never a larger value. Example: beforetime 480 with items at 470 and 475
		// returns 470; beforetime 0 stays 0 for non-negative create_time values, and an empty list
		// returns the input unchanged.
		Duanzi duanzi = null;
		DuanziResp ret = new DuanziResp();
		try {
			String url = Config.getHistoryApiURL(beforetime, channelid);
			Log.info("URL=" + url);
			Response resp = new Response((HttpURLConnection) new URL(url)
					.openConnection());
			JSONObject json = resp.asJSONObject();
			ret.setError(json.getInt("error"));
			Log.info("error=" + json.getInt("error"));
			if (ret.getError() == 0) {
				JSONArray jsonarr = json.getJSONArray("data");
				for (int i = 0; i < jsonarr.length(); i++) {
					duanzi = new Duanzi();
					JSONObject obj = jsonarr.getJSONObject(i);
					// The bound is only ever lowered, so items may arrive in any order.
					if (beforetime > obj.getLong("create_time"))
						beforetime = obj.getLong("create_time");
					duanzi.setId(obj.getLong("id"));
					duanzi.setChannelid(obj.getInt("channel_id"));
					duanzi.setCreate_time(obj.getLong("create_time"));
					duanzi.setCreate_time_text(obj.getString("create_time_text"));
					duanzi.setTitle(obj.getString("title"));
					duanzi.setContent(obj.getString("content"));
					duanzi.setPic_thumbnail(obj.getString("pic_thumbnail"));
					duanzi.setPic_middle(obj.getString("pic_middle"));
					duanzi.setPic_original(obj.getString("pic_original"));
					duanzi.setVisit_count_text(obj.getString("visit_count_text"));
					duanzi.setComment_count_text(obj
							.getString("comment_count_text"));
					duanzi.setSupport_count_text(obj.getString("support_count_text"));
					duanzi.setOppose_count_text(obj.getString("oppose_count_text"));
					duanzi.setUp_score(obj.getInt("up_score"));
					duanzi.setDown_score(obj.getInt("down_score"));
					duanzi.setView_nums(obj.getInt("view_nums"));
					duanzi.setUp_score(obj.getInt("up_score"));
					duanzi.setUser_id(obj.getInt("user_id"));
					duanzi.setUser_name(obj.getString("user_name"));
					duanzi.setCreate_ip(obj.getString("create_ip"));
					duanzi.setWeibo_id(obj.getString("weibo_id"));
					ret.getList().add(duanzi);
				}
				ret.setBeforetime(beforetime);
			} else {
				Log.info("errno=" + json.getInt("errno"));
				Log.info("message=" + json.getString("message"));
				ret.setErrno(json.getInt("errno"));
				ret.setMessage(json.getString("message"));
			}
		} catch (Exception e) {
			ret.setError(-2);
		}
		return ret;
	}

	// 收藏项目
	public static DuanziResp getFavList(int userid, int page) {
		// Fetches one page of the getFavList list for userid; page is echoed into the result only
		// on success, and maxid ends as the id of the last item in the array, narrowed to int, or
		// 0 when the array is empty.
		Duanzi duanzi = null;
		DuanziResp ret = new DuanziResp();
		try {
			// Logs the endpoint joined to the parameter string with ?, while the request itself
			// passes the two to Response separately.
			Log.info("URL=http://api.jokesite.example/api/json2?"+ Config.getFavListParam(userid, page));
			Response resp = new Response("http://api.jokesite.example/api/json2",
					Config.getFavListParam(userid, page));
			JSONObject json = resp.asJSONObject();
			ret.setError(json.getInt("error"));
			Log.info("error=" + json.getInt("error"));
			if (ret.getError() == 0) {
				ret.setPage(page);
				JSONArray jsonarr = json.getJSONArray("data");
				for (int i = 0; i < jsonarr.length(); i++) {
					duanzi = new Duanzi();
					JSONObject obj = jsonarr.getJSONObject(i);
					duanzi.setId(obj.getLong("id"));
					duanzi.setChannelid(obj.getInt("channel_id"));
					duanzi.setCreate_time(obj.getLong("create_time"));
					duanzi.setCreate_time_text(obj.getString("create_time_text"));
					duanzi.setTitle(obj.getString("title"));
					duanzi.setContent(obj.getString("content"));
					duanzi.setPic_thumbnail(obj.getString("pic_thumbnail"));
					duanzi.setPic_middle(obj.getString("pic_middle"));
					duanzi.setPic_original(obj.getString("pic_original"));
					duanzi.setVisit_count_text(obj.getString("visit_count_text"));
					duanzi.setComment_count_text(obj
							.getString("comment_count_text"));
					duanzi.setSupport_count_text(obj.getString("support_count_text"));
					duanzi.setOppose_count_text(obj.getString("oppose_count_text"));
					duanzi.setUp_score(obj.getInt("up_score"));
					duanzi.setDown_score(obj.getInt("down_score"));
					duanzi.setView_nums(obj.getInt("view_nums"));
					duanzi.setUp_score(obj.getInt("up_score"));
					duanzi.setUser_id(obj.getInt("user_id"));
					duanzi.setUser_name(obj.getString("user_name"));
					duanzi.setCreate_ip(obj.getString("create_ip"));
					duanzi.setWeibo_id(obj.getString("weibo_id"));
					ret.setMaxid((int) obj.getLong("id"));
					ret.getList().add(duanzi);

				}
			} else {
				Log.info("errno=" + json.getInt("errno"));
				Log.info("message=" + json.getString("message"));
				ret.setErrno(json.getInt("errno"));
				ret.setMessage(json.getString("message"));
			}
		} catch (Exception e) {
			ret.setError(-2);
		}
		return ret;
	}

}
