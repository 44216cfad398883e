/*
 * Registration reply: the login fields plus a username, which can only be set.
 */
package com.norralia.waduanzi.Obj;

public class RegResp extends LoginResp {
	private String username;

	public void setUsername(String username) {
		this.username = username;
	}
}
