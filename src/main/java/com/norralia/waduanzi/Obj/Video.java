/*
 * Serializable holder for one video's id, name, page url, display time, numeric create time and
 * picture url.
 */
package com.norralia.waduanzi.Obj;

import java.io.Serializable;

public class Video implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private String url;
	private String time;
	/**
	 * Numeric creation time, compared by VideoList to track the oldest item; time holds the
	 * display text for it.
	 */
	private long create_time;
	/**
	 * Filled from the reply's pic field.
	 */
	private String original_pic;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}
}
