/*
 * Login reply: TofavResp's error, errno and message plus the user id, token and display name that
 * RegActivity stores in MemberState.
 */
package com.norralia.waduanzi.Obj;

public class LoginResp extends TofavResp {
	private int user_id;
	private String token;
	private String screen_name;

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}
}
