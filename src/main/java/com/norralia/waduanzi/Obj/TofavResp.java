/*
 * Base reply holding the server's error, errno and message.
 */
package com.norralia.waduanzi.Obj;

public class TofavResp {
	/**
	 * Starts at -1 so a reply that was never filled in reads as a failure rather than a success.
	 */
	private int error = -1;
	private int errno;
	private String message;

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
}
