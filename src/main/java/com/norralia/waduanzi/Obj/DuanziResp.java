/*
 * Result of one DuanziList list request: a status code with optional server errno and message, the
 * parsed Duanzi items, and paging values that getItemList, getHistoryItemList and getFavList fill
 * in.
 */
package com.norralia.waduanzi.Obj;

import java.util.LinkedList;

public class DuanziResp {
	/**
	 * -1 until a response is parsed; DuanziList then stores the server's code, with 0 meaning
	 * success, or -2 when any exception occurred.
	 */
	private int error = -1;
	private int errno;
	private String message;
	private long lasttime = 0L;
	private long beforetime = 0L;
	private int page=0;
	private int maxid=0;
	/**
	 * Starts as an empty list so DuanziList can append through getList() without calling setList.
	 */
	private LinkedList<Duanzi> list = new LinkedList<Duanzi>();
	
	
	
	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setList(LinkedList<Duanzi> list) {
		this.list = list;
	}

	public LinkedList<Duanzi> getList() {
		return list;
	}

	

	public void setBeforetime(long beforetime) {
		this.beforetime = beforetime;
	}

	public long getBeforetime() {
		return beforetime;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public long getLasttime() {
		return lasttime;
	}
	public void setMaxid(int maxid) {
		this.maxid = maxid;
	}

	public int getMaxid() {
		return maxid;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

}
