// Stand-in for the share service SDK (com.umeng.socialize): hands out a share service per descriptor.
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService(descriptor);
	}
}
