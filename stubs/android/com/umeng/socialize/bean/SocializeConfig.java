// Stand-in for the share service SDK (com.umeng.socialize): the chooser offers what the device has.
package com.umeng.socialize.bean;

public class SocializeConfig {
	public void setPlatforms(SHARE_MEDIA... platforms) {
	}
}
