/*
 * Fetches the comments of one post: getItemList builds a request string from postid, passes it to
 * NetUtil.postUrl, and maps each element of the returned JSON array to a Comment.
 */
package com.norralia.waduanzi.list;

import com.norralia.waduanzi.Obj.Comment;
import com.norralia.waduanzi.util.Config;
import com.norralia.waduanzi.util.Log;
import com.norralia.waduanzi.util.NetUtil;
import com.norralia.waduanzi.util.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentList {
	private long postid;

	/**
	 * Leaves postid at 0, which getItemList then sends as is.
	 */
	public CommentList() {

	}

	public CommentList(long postid) {
		this.postid = postid;
	}

	/**
	 * Unlike DuanziList, expects a bare JSON array with no error envelope; network, URL and JSON
	 * failures, including a missing key in any element, propagate to the caller and no partial
	 * list is returned.
	 */
	public LinkedList<Comment> getItemList() throws MalformedURLException,
			IOException, JSONException {
		String url = Config.getCommentListParam(postid);
		Log.info("URL=" + url);
		Response resp = new Response(NetUtil.postUrl(
				"http://api.jokesite.example/json", url));
		JSONArray jsonarr = resp.asJSONArray();
		LinkedList<Comment> list = new LinkedList<Comment>();
		for (int i = 0; i < jsonarr.length(); i++) {
			Comment comment = new Comment();
			JSONObject obj = jsonarr.getJSONObject(i);
			comment.setId(obj.getLong("id"));
			comment.setContent(obj.getString("content"));
			comment.setCreate_time_text(obj.getString("create_time_text"));
			comment.setCreate_time(obj.getString("create_time"));
			list.add(comment);
		}
		return list;
	}
}
