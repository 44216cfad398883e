/*
 * Fetches pages of videos for one channel from the API and keeps two cursors between calls,
 * lasttime for newer items and beforetime for older ones. getList parses each reply and lowers
 * beforetime to the oldest create_time seen, so a later getHistoryItemList asks for items older
 * than everything loaded so far.
 */
package com.norralia.waduanzi.list;

import com.norralia.waduanzi.Obj.Video;
import com.norralia.waduanzi.util.Config;
import com.norralia.waduanzi.util.Log;
import com.norralia.waduanzi.util.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoList {
	private int channelid;
	private long lasttime = 0;
	private long beforetime = 0;

	public VideoList(int channelid) {
		this.channelid = channelid;
	}

	public VideoList(int channelid, long lasttime) {
		this.channelid = channelid;
		this.lasttime = lasttime;
	}

	// 获得最新视频
	public LinkedList<Video> getItemList() throws MalformedURLException,
			IOException, JSONException {
		LinkedList<Video> list = getList(Config.API_URL + "?method=video.latest&channel_id="
				+ channelid + "&lasttime=" + lasttime);
		// lasttime moves to the device's current time in seconds, not to the newest item's time,
		// and only when something came back.
		if (list.size() > 0)
			lasttime = Long.parseLong(Config.getTimeStamp());
		return list;
	}

	// 获得历史视频
	public LinkedList<Video> getHistoryItemList() throws MalformedURLException,
			IOException, JSONException {
		return getList(Config.API_URL + "?method=video.history&channel_id="
				+ channelid + "&beforetime=" + beforetime);
	}

	private LinkedList<Video> getList(String url) throws MalformedURLException,
			IOException, JSONException {
		Log.info("URL=" + url);
		Response resp = new Response((HttpURLConnection) new URL(url).openConnection());
		JSONObject json = resp.asJSONObject();
		LinkedList<Video> list = new LinkedList<Video>();
		// A nonzero error yields an empty list, which also leaves lasttime unchanged.
		if (json.getInt("error") != 0) {
			Log.info("message=" + json.getString("message"));
			return list;
		}
		JSONArray jsonarr = json.getJSONArray("data");
		for (int i = 0; i < jsonarr.length(); i++) {
			JSONObject obj = jsonarr.getJSONObject(i);
			Video video = new Video();
			video.setId(obj.getLong("id"));
			video.setName(obj.getString("name"));
			video.setUrl(obj.getString("url"));
			video.setCreate_time(obj.getLong("create_time"));
			video.setTime(obj.getString("create_time_text"));
			video.setOriginal_pic(obj.getString("pic"));
			// Zero means unset, so the first item always sets it; after that only older times
			// replace it, e.g. 300, then 200, then 250 leaves 200.
			if (beforetime == 0 || beforetime > video.getCreate_time())
				beforetime = video.getCreate_time();
			list.add(video);
		}
		return list;
	}

	public long getLasttime() {
		return lasttime;
	}

	public long getBeforetime() {
		return beforetime;
	}

	public void setBeforetime(long beforetime) {
		this.beforetime = beforetime;
	}
}
