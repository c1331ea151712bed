package com.garletro.camera.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the push server (push.example) that PushServerUtilities tells which cameras' alarms
 * go to which phone: a plain HTTP server on 127.0.0.1 (free port) keeping, per registration id,
 * its camera UIDs in memory. POST /uk/apns.php?cmd=bind|unbind|update with a JSON object
 * {"oemuser", "oemkey", "regid", "uid" or "uidlist"} adds the UID, removes it, or replaces the list;
 * it answers {"code":0}, or {"code":1} for a request it can't read. The app reaches it through
 * ApplicationSettings.setServerAddress("push.example", "127.0.0.1:" + getPort()).
 */
public class PushServer extends LocalServer {
	/** Registration id to the UIDs bound to it. */
	public final Map<String, Set<String>> uids = new ConcurrentHashMap<String, Set<String>>();
	public PushServer() {
		super("/uk/apns.php");
	}

	@Override
	void handle(HttpExchange exchange) throws IOException {
		int code = 0;
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			JSONObject req = new JSONObject(body.toString("UTF-8"));
			String query = exchange.getRequestURI().getQuery();
			String cmd = query == null ? "" : query.replace("cmd=", "");
			Set<String> list = uids.computeIfAbsent(req.getString("regid"), k -> ConcurrentHashMap.newKeySet());
			if (cmd.equals("bind")) {
				list.add(req.getString("uid"));
			} else if (cmd.equals("unbind")) {
				list.remove(req.getString("uid"));
			} else if (cmd.equals("update")) {
				JSONArray array = req.getJSONArray("uidlist");
				list.clear();
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			} else {
				code = 1;
			}
		} catch (Exception e) {
			code = 1;
		}
		reply(exchange, 200, "{\"code\":" + code + "}");
	}
}
