/*
 * Stand-in for the account server the app names (http://www.auth-server.example/api/...), a sign-in
 * service that can't be had. A plain HTTP server on this machine (the JDK's com.sun.net.httpserver,
 * 127.0.0.1, a free port), keeping its users and their cameras in memory and answering each path
 * core/UserServer calls with the status codes UserServer reads.
 *
 * Usage: `AccountServer server = new AccountServer(); server.start();` then point the app at it with
 * `ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" +
 * server.getPort())`; `server.stop()` when done. Its data can be read and set directly:
 * `addUser(name, password, mobile)` registers an account, `getUser(nameOrMobile)` returns it (its
 * password, mobile and last one-time code in public fields), `addCamera(user, uid, name, password,
 * model)` binds a camera to an account and `getCameras(user)` lists an account's cameras (the list
 * the app loads on entering Home). An account is found by its name or by its mobile number, as the
 * app signs in and resets passwords with either. The one-time code asked for with RequestOPT is
 * kept on the user and printed.
 */
package com.garletro.camera.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

public class AccountServer extends LocalServer {

	/** An account. */
	public static class User {
		public final String name;
		public String password;
		public final String mobile;
		/** The one-time code last sent for a password reset; null when none is pending. */
		public String otp;
		public final List<Camera> cameras = new ArrayList<Camera>();

		User(String name, String password, String mobile) {
			this.name = name;
			this.password = password;
			this.mobile = mobile;
		}
	}

	/** A camera bound to an account. */
	public static class Camera {
		public final String uid;
		public String name;
		public String password;
		public String model;

		public Camera(String uid, String name, String password, String model) {
			this.uid = uid;
			this.name = name;
			this.password = password;
			this.model = model;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Random random = new Random();
	public AccountServer() {
		super("/api/");
	}

	public synchronized User addUser(String name, String password, String mobile) {
		User user = new User(name, password, mobile);
		users.put(name, user);
		return user;
	}

	/** The account with this name or mobile number, or null. */
	public synchronized User getUser(String nameOrMobile) {
		for (User user : users.values()) {
			if (user.name.equals(nameOrMobile) || user.mobile.equals(nameOrMobile)) {
				return user;
			}
		}
		return null;
	}

	public synchronized Camera addCamera(String user, String uid, String name, String password, String model) {
		List<Camera> cameras = getUser(user).cameras;
		for (int i = 0; i < cameras.size(); i++) {
			if (cameras.get(i).uid.equals(uid)) {
				cameras.remove(i);
			}
		}
		Camera camera = new Camera(uid, name, password, model);
		cameras.add(camera);
		return camera;
	}

	public synchronized List<Camera> getCameras(String user) {
		return new ArrayList<Camera>(getUser(user).cameras);
	}

	private Camera findCamera(User user, String uid) {
		for (Camera camera : user.cameras) {
			if (camera.uid.equals(uid)) {
				return camera;
			}
		}
		return null;
	}

	private static String decode(String segment) {
		return new String(Base64.getDecoder().decode(segment), StandardCharsets.UTF_8);
	}

	@Override
	void handle(HttpExchange exchange) throws IOException {
		String body = null;
		int status;
		try {
			// the segments after /api/, empty ones kept (a camera's model may be empty)
			String[] p = exchange.getRequestURI().getPath().substring(5).split("/", -1);
			synchronized (this) {
				if (p[0].equals("user")) {
					status = user(p);
				} else if (p.length == 2) {
					// productmodel/{user}: the user's cameras
					User user = getUser(decode(p[1]));
					if (user == null) {
						status = 404;
					} else {
						JSONArray list = new JSONArray();
						for (Camera camera : user.cameras) {
							list.put(new JSONObject().put("UID", camera.uid).put("DeviceName", camera.name)
									.put("DevicePassword", camera.password).put("ModelName", camera.model));
						}
						body = list.toString();
						status = 200;
					}
				} else {
					status = product(p);
				}
			}
		} catch (RuntimeException | JSONException e) {
			status = 400;
		}
		reply(exchange, status, body);
	}

	private int user(String[] p) {
		User user = getUser(decode(p[2]));
		switch (p[1]) {
		case "login":
			// login/{name}/{password}/vendor/{key}
			return user != null && user.password.equals(decode(p[3])) ? 200 : 204;
		case "register":
			// register/{name}/{password}/{mobile}/vendor/{key}
			if (users.containsKey(decode(p[2]))) {
				return 409;
			}
			if (getUser(p[4]) != null) {
				return 300;
			}
			addUser(decode(p[2]), decode(p[3]), p[4]);
			return 201;
		case "RequestOPT":
			// RequestOPT/{account}/{M|E|EM}
			if (user == null) {
				return 203;
			}
			user.otp = String.format("%06d", random.nextInt(1000000));
			System.out.println("AccountServer: one-time code for " + user.name + " (" + p[3] + "): " + user.otp);
			return 200;
		case "CheckOTP":
			// CheckOTP/{account}/{code}
			return user != null && user.otp != null && user.otp.equals(decode(p[3])) ? 200 : 203;
		case "forgetpassword":
			// forgetpassword/{account}/{new password}/{code}
			if (user == null || user.otp == null || !user.otp.equals(p[4])) {
				return 203;
			}
			user.password = decode(p[3]);
			user.otp = null;
			return 200;
		case "ChangePassword":
			// ChangePassword/{name}/{new password}/{old password}
			if (user == null) {
				return 404;
			}
			if (!user.password.equals(decode(p[4]))) {
				return 409;
			}
			user.password = decode(p[3]);
			return 200;
		default:
			return 404;
		}
	}

	private int product(String[] p) {
		switch (p[1]) {
		case "AddProduct": {
			// AddProduct/{model}/{uid}/{password}/{name}/{user}/vendor/{key}
			if (getUser(decode(p[6])) == null) {
				return 404;
			}
			addCamera(decode(p[6]), p[3], p[5], decode(p[4]), p[2]);
			return 200;
		}
		case "DeleteProduct": {
			// DeleteProduct/{model}/{uid}/{user}/vendor/{key}
			User user = getUser(decode(p[4]));
			Camera camera = user == null ? null : findCamera(user, p[3]);
			if (camera == null) {
				return 404;
			}
			user.cameras.remove(camera);
			return 200;
		}
		case "UpdateDevicePassword": {
			// UpdateDevicePassword/vendor/{key}/{user}/{uid}/{new password}/{old password}
			User user = getUser(decode(p[4]));
			Camera camera = user == null ? null : findCamera(user, p[5]);
			if (camera == null) {
				return 404;
			}
			if (!camera.password.equals(decode(p[7]))) {
				return 409;
			}
			camera.password = decode(p[6]);
			return 200;
		}
		default:
			return 404;
		}
	}
}
