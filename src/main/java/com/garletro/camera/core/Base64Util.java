/*
 * Turns a possibly null string into single-line Base64 text for a URL path segment.
 */
package com.garletro.camera.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of a string's UTF-8 bytes on one line, as UserServer puts it in a URL path segment.
 */
public class Base64Util {

	public static String encode(String text) {
		// In local use no user name is stored (null): it makes an empty segment
		if (text == null) {
			return "";
		}
		// Example: "ab" is the bytes 0x61 0x62, encoded as "YWI=".
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
