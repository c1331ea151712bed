/*
 * Stand-in for the firmware server (firmware.example) that NewOTAController asks for a camera's
 * newest firmware: a plain HTTP server on 127.0.0.1 (free port), holding the names of its
 * firmware files in memory. GET /api/fw/devid/<package>/ answers a JSON array of {"url": ...}, one per file
 * named "<package>.FV<version>.ota", newest version first ("[]" when it holds none). The app
 * reaches it through
 * ApplicationSettings.setServerAddress("firmware.example", "127.0.0.1:" + getPort()).
 */
package com.garletro.camera.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirmwareServer extends LocalServer {
	/** The names of the firmware files it holds ("<package>.FV<version>.ota"). */
	public final Set<String> files = ConcurrentHashMap.newKeySet();
	public FirmwareServer() {
		super("/");
	}

	@Override
	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = null;
		int status = 200;
		if (path.startsWith("/api/fw/devid/")) {
			String pkg = path.substring("/api/fw/devid/".length()).replace("/", "");
			List<String> names = new ArrayList<String>();
			for (String name : files) {
				if (name.startsWith(pkg + ".FV") && name.endsWith(".ota")) {
					names.add(name);
				}
			}
			names.sort((a, b) -> compareVersions(version(b), version(a)));
			String host = exchange.getRequestHeaders().getFirst("Host");
			StringBuilder json = new StringBuilder("[");
			for (String name : names) {
				json.append(json.length() > 1 ? "," : "").append("{\"url\":\"http://").append(host).append("/fw/").append(name).append("\"}");
			}
			body = json.append("]").toString();
		} else {
			status = 404;
		}
		reply(exchange, status, body);
	}

	private static String version(String name) {
		return name.substring(name.lastIndexOf(".FV") + 3, name.length() - 4);
	}

	/** Compares dotted versions part by part, numerically where both parts are numbers. */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			int c = x[i].matches("\\d+") && y[i].matches("\\d+") ? Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i])) : x[i].compareTo(y[i]);
			if (c != 0) {
				return c;
			}
		}
		return Integer.compare(x.length, y.length);
	}
}
