/*
 * Each public call starts from the same base fields (OEM user, OEM key, registration id), adds its
 * own field and passes them to send. send posts them as one JSON object to the push server's
 * command URL, with the host passed through the application settings, and reads back the result
 * code. Every call blocks and reports any failure as -1 rather than throwing.
 */
package com.garletro.camera.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;
import android.text.TextUtils;

import com.garletro.camera.logger.VCLog;
import com.garletro.camera.settings.ApplicationSettings;

/**
 * Tells the push server which cameras' alarms go to this phone (registration id ↔ camera UIDs).
 * Blocking: callers run it off the UI thread. Nothing is sent while the registration id is empty.
 */
public class PushServerUtilities {

	/** Maps the camera to this phone's registration id. */
	public static int bindCamera(Context context, String regId, String uid) {
		Map<String, String> params = newParams(regId);
		params.put("uid", uid);
		return send(regId, "bind", params);
	}

	/** Removes the camera from this phone's registration id. */
	public static int unbindCamera(Context context, String regId, String uid) {
		Map<String, String> params = newParams(regId);
		params.put("uid", uid);
		return send(regId, "unbind", params);
	}

	/** Replaces the UIDs of this phone's registration id with the JSON list (e.g. "[]"). */
	public static int updateUIDList(Context context, String regId, String uidListJson) {
		Map<String, String> params = newParams(regId);
		params.put("uidlist", uidListJson);
		return send(regId, "update", params);
	}

	private static Map<String, String> newParams(String regId) {
		// A LinkedHashMap keeps insertion order, so the base fields come before the command's own
		// uid or uidlist.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("oemuser", AppConstants.SERVER_OEM_USER_NAME);
		params.put("oemkey", AppConstants.SERVER_OEM_KEY);
		params.put("regid", regId);
		return params;
	}

	// Posts the JSON object to the push server; returns the reply's "code", or -1 when nothing was
	// sent or the server could not be reached
	private static int send(String regId, String cmd, Map<String, String> params) {
		// Checked first, so with no registration id no connection is opened at all.
		if (TextUtils.isEmpty(regId)) {
			return -1;
		}
		try {
			URL named = new URL(AppConstants.PUSH_SERVER_URL + "cmd=" + cmd);
			// Only the authority (host and port) of the constant URL goes through the server
			// setting; the protocol and the path, with its cmd query, are kept.
			URL url = new URL(named.getProtocol() + "://"
					+ ApplicationSettings.getInstance().getServerAddress(named.getAuthority()) + named.getFile());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Ten seconds for connecting and ten for each read; a timeout throws and is reported
			// as -1.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(Json.JSONEncoder(params).getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// read returns -1 at the end of the reply, which ends the loop, so the whole body is
			// gathered before it is parsed.
			while ((n = in.read(buf)) > 0) {
				reply.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			return Json.parseResult(reply.toString("UTF-8"));
		} catch (Exception e) {
			VCLog.error("PUSH_SERVER", "PushServerUtilities: " + cmd + ": " + e.getMessage());
			return -1;
		}
	}
}
