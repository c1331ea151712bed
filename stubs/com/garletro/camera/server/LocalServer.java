/*
 * The plain HTTP server under each stand-in server of this folder: the JDK's
 * com.sun.net.httpserver on 127.0.0.1, a free port, one path the stand-in answers.
 */
package com.garletro.camera.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

abstract class LocalServer {
	private final String path;
	private HttpServer server;

	LocalServer(String path) {
		this.path = path;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	abstract void handle(HttpExchange exchange) throws IOException;

	/** Answers with the status and the UTF-8 body (none when null). */
	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
