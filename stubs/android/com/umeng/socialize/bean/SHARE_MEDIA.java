// Stand-in for the share service SDK (com.umeng.socialize): only the members the app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	TENCENT, SINA, RENREN
}
