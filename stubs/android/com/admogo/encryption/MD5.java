// Stand-in for the ad SDK's MD5 helper: the real MD5 of a string as 32 lowercase hex digits.
package com.admogo.encryption;

import java.security.MessageDigest;

public class MD5 {
	public static String MD5Encode(String origin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
