/*
 * Static helpers that turn text into a lowercase hex MD5 digest, a URL-encoded string or
 * single-line Base64, all from UTF-8 bytes; when encoding throws, each prints the stack trace and
 * returns an empty string.
 */
package com.android.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * 签名、URL编码与Base64编码
 */
public class EncodeUtil {

	/** 32位小写十六进制MD5 */
	public static String md5(String text) {
		try {
			// A null text throws here inside the try, so md5(null) yields an empty string.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so each of the 16 digest bytes
				// becomes exactly two hex digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String urlEncode(String text) {
		try {
			// Null is encoded as an empty string; URLEncoder turns spaces into '+'.
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** UTF-8文本的Base64编码 */
	public static String encode(String text) {
		try {
			// NO_WRAP keeps the output free of line breaks.
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
