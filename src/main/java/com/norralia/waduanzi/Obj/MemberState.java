/*
 * Process-wide static login state shared by all callers, defaulting to logged out with user_id 0.
 */
package com.norralia.waduanzi.Obj;

public class MemberState {
	// 会员信息
		public static boolean hadlogin = false;
		public static int user_id = 0;
		public static String token = "";
		public static String screen_name = "";

}
