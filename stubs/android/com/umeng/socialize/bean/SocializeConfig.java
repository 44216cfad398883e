// Stand-in for the share service SDK (com.umeng.socialize): the platforms offered.
package com.umeng.socialize.bean;

public class SocializeConfig {
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}
}
