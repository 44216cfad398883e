/*
 * Holds one comment's id, text and times as set from parsed data; only the content and the display
 * time text can be read back.
 */
package com.norralia.waduanzi.Obj;

public class Comment {
	private long id;
	private String content;
	private String create_time;
	private String create_time_text;

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time_text() {
		return create_time_text;
	}

	public void setCreate_time_text(String create_time_text) {
		this.create_time_text = create_time_text;
	}
}
