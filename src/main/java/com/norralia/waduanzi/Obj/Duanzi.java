/*
 * Serializable value object for one post as DuanziList builds it from a JSON list item: identity,
 * channel, author, title and text, creation time both as a number and as display text, three
 * picture variants, and view and vote counters held both as ints and as server-formatted strings.
 * It has no logic; each field has a plain getter and setter, and DuanziResp holds these objects in
 * its list.
 */
package com.norralia.waduanzi.Obj;

import java.io.Serializable;

public class Duanzi implements Serializable {

	/**
	 * Fixed so that serialized copies stay loadable after the class is recompiled; changing it
	 * makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	private String content;
	private int channelid;
	/**
	 * Numeric creation time read from the item's create_time; DuanziList compares these values to
	 * compute the paging bounds it returns in DuanziResp.
	 */
	private long create_time;
	private int user_id;
	private String user_name;
	/**
	 * Display form of the creation time, taken as sent from create_time_text and never derived
	 * from create_time.
	 */
	private String create_time_text;
	/**
	 * Only picture field with an initial value, so getPic_thumbnail returns a non-null string
	 * until a setter assigns null; the other two start as null.
	 */
	private String pic_thumbnail="";
	private String pic_middle;
	private String pic_original;
	/**
	 * view_nums, up_score and down_score are filled from integer keys of the same name, and
	 * parsing fails if such a key holds a non-numeric value.
	 */
	private int view_nums;
	private int up_score;
	private int down_score;
	private int comment_nums;
	/**
	 * The four count_text fields are stored as strings exactly as sent and are never computed from
	 * the int counters.
	 */
	private String visit_count_text;
	private String support_count_text;
	private String comment_count_text;
	private String oppose_count_text;
	private String create_ip;
	private String weibo_id;

	

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCreate_time_text() {
		return create_time_text;
	}

	public void setCreate_time_text(String create_time_text) {
		this.create_time_text = create_time_text;
	}

	public String getPic_thumbnail() {
		return pic_thumbnail;
	}

	public void setPic_thumbnail(String pic_thumbnail) {
		this.pic_thumbnail = pic_thumbnail;
	}

	public String getPic_middle() {
		return pic_middle;
	}

	public void setPic_middle(String pic_middle) {
		this.pic_middle = pic_middle;
	}

	public String getPic_original() {
		return pic_original;
	}

	public void setPic_original(String pic_original) {
		this.pic_original = pic_original;
	}

	public int getView_nums() {
		return view_nums;
	}

	public void setView_nums(int view_nums) {
		this.view_nums = view_nums;
	}

	public int getUp_score() {
		return up_score;
	}

	public void setUp_score(int up_score) {
		this.up_score = up_score;
	}

	public int getDown_score() {
		return down_score;
	}

	public void setDown_score(int down_score) {
		this.down_score = down_score;
	}

	public int getComment_nums() {
		return comment_nums;
	}

	public void setComment_nums(int comment_nums) {
		this.comment_nums = comment_nums;
	}

	public String getVisit_count_text() {
		return visit_count_text;
	}

	public void setVisit_count_text(String visit_count_text) {
		this.visit_count_text = visit_count_text;
	}

	public String getComment_count_text() {
		return comment_count_text;
	}

	public void setComment_count_text(String comment_count_text) {
		this.comment_count_text = comment_count_text;
	}

	public String getOppose_count_text() {
		return oppose_count_text;
	}

	public void setOppose_count_text(String oppose_count_text) {
		this.oppose_count_text = oppose_count_text;
	}

	

	public String getCreate_ip() {
		return create_ip;
	}

	public void setCreate_ip(String create_ip) {
		this.create_ip = create_ip;
	}


	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id;
	}

	
	public void setSupport_count_text(String support_count_text) {
		this.support_count_text = support_count_text;
	}

	public String getSupport_count_text() {
		return support_count_text;
	}
	
}
