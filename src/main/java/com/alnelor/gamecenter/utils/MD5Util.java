/*
 * Hashes text into the hex MD5 string used as request signs.
 */
package com.alnelor.gamecenter.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 工具类
 */
public class MD5Util {

	private static final String TAG = "MD5Util";

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of text.
	 */
	public static String encode(String text) {
		StringBuilder hex = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			for (byte b : digest) {
				// The mask widens the byte to an int from 0 to 255, so %02x writes exactly two
				// digits. Byte -1 becomes 255 and prints "ff", and the 16 digest bytes make 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			Logger.error(TAG, "encode fail: " + e);
		}
		return hex.toString();
	}
}
