package com.garletro.camera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.server.AccountServer;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.ui.LoginActivity;
import com.tutk.IOTC.Camera;

/** The account server stand-in on a free port, the setting pointing at it, and waiting helpers. */
abstract class AccountTestSupport {

	protected AccountServer server;

	@Before
	public void startServer() throws Exception {
		server = new AccountServer();
		server.start();
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + server.getPort());
		// the push server is not part of these jobs: nothing answers there
		ApplicationSettings.getInstance().setServerAddress("push.example", "127.0.0.1:" + closedPort());
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		prefs.clearUserInfo();
		prefs.setLocalMode(false);
		prefs.setFirstLaunch(false);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		for (CPPCamera camera : CameraList.getInstance()._cameraList) {
			camera.disconnectCamera();
		}
		CameraList.getInstance()._cameraList.clear();
		Camera.reset();
		// controllers of this test's screens stay registered on the bus: start the next test afresh
		Field instance = NotifierFactory.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A local port nothing listens on. */
	static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 200 && !met; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			met = condition.getAsBoolean();
		}
		assertTrue(what, met);
	}

	/** The message of the dialog shown last, or null. */
	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	static void waitForDialog(Activity activity, int message) throws InterruptedException {
		String expected = activity.getString(message);
		waitFor("dialog \"" + expected + "\", shown: " + dialogMessage(), () -> expected.equals(dialogMessage()));
	}

	/** The next activity the screen started, waiting for it; checks its class. */
	static Intent waitForStarted(Activity activity, Class<?> expected) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor("started " + expected.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Presses the shown dialog's button. */
	static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Signs in on the login screen; returns the screen. */
	static LoginActivity signIn(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("uid", "")).setup().get();
		type(login, com.garletro.camera.R.id.et_username, name);
		type(login, com.garletro.camera.R.id.et_password, password);
		click(login, com.garletro.camera.R.id.btn_log_in);
		return login;
	}

	static HomeActivity startHome() {
		return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("uid", "")).setup().get();
	}
}
