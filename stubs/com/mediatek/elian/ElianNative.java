/*
 * Stand-in for the MediaTek one-key Wi-Fi sender (a native library that sends the network's SSID
 * and password to a camera in setup mode). This plain stand-in sends nothing: it keeps what it
 * was started with, readable by a caller. The camera's answer (UDP port 8888) is a caller's input.
 */
package com.mediatek.elian;

public class ElianNative {

	private static String ssid;
	private static String password;
	private static boolean sending;

	/** The library is present. */
	public static boolean LoadLib() {
		return true;
	}

	public static synchronized int InitSmartConnection(String target, int version, int key) {
		// All three arguments are ignored here, while the native library is handed them.
		sending = false;
		return 0;
	}

	public static synchronized int StartSmartConnection(String ssid, String password, String custom, byte authMode) {
		ElianNative.ssid = ssid;
		ElianNative.password = password;
		sending = true;
		return 0;
	}

	public static synchronized int StopSmartConnection() {
		sending = false;
		return 0;
	}

	public static synchronized String getSSID() {
		return ssid;
	}

	public static synchronized String getPassword() {
		return password;
	}

	/** True between StartSmartConnection and StopSmartConnection. */
	public static synchronized boolean isSending() {
		return sending;
	}
}
