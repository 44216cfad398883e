// Stand-in for the share service SDK (com.umeng.socialize).
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
