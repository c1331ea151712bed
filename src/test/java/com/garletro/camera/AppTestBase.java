/*
 * Per-test setup and teardown that isolate Robolectric tests sharing one JVM, plus shared helpers.
 * Before each test every named server host is sent to a local port with no listener, so a test
 * reaches only the servers it starts, usually through startAccountServer. After each test,
 * resetState disconnects and drops the cameras, restores the uncaught-exception handler, and nulls
 * the singletons' private static fields by reflection so each getInstance builds anew. waitFor and
 * dialogMessage let tests run the main looper and read what the app showed.
 */
package com.garletro.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.server.AccountServer;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.FragmentGridView;
import com.garletro.camera.ui.FragmentPhotoView;
import com.garletro.camera.ui.FragmentTFCardFileList;
import com.garletro.camera.ui.HomeActivity;
import com.tutk.IOTC.Camera;

/**
 * The base of the app's Robolectric tests. All tests share one class loader, so after each test
 * the static state of the app and of the camera stand-in is put back as a fresh launch has it: the
 * cameras, the bus and its push listener, the preferences cached from the test's application (the
 * next test's CppApplication.onCreate opens its own), the crash handler and HomeActivity's flags.
 * Also the helpers the areas share.
 */
public abstract class AppTestBase {

	/** No test reaches a server the code names: each points at a closed local port until a test
	 * starts its stand-in. */
	@Before
	public void closeNamedServers() throws Exception {
		// Covers every host the app may contact, including the one named with a port.
		for (String named : new String[] { "www.auth-server.example", "firmware.example", "push.example",
				"mail.vendor.example:25" })
			ApplicationSettings.getInstance().setServerAddress(named, "127.0.0.1:" + closedPort());
	}

	/** A local port nothing listens on. */
	public static int closedPort() throws IOException {
		// Binding to port 0 lets the system pick a free port; closing the socket at once leaves no
		// listener, so connections there are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@After
	public void resetState() throws Exception {
		// Cameras are disconnected before the list is cleared, because afterwards they could no
		// longer be reached to stop their connections.
		for (CPPCamera camera : CameraList.getInstance()._cameraList)
			camera.disconnectCamera();
		CameraList.getInstance()._cameraList.clear();
		CameraList.getInstance().selectCamera = null;
		// Resets the camera library's static state so the next test starts without earlier
		// sessions.
		Camera.reset();
		// Nulling a cached instance makes the next getInstance build a fresh one for the new
		// test's application.
		clear(NotifierFactory.class, "_instance");
		clear(GCMServerUtility.class, "_gcmServerUtility");
		clear(SharedPreferencesUtils.class, "_sharedPreferences");
		// The three fields are cleared together so no cached preference object outlives its
		// application.
		clear(ApplicationSettings.class, "_instance", "_sharedPreferences", "_sharedPrefEditor");
		// the handler CrashHandler replaced comes back, so the next one does not wrap itself
		Object crashHandler = field(CrashHandler.class, "_instance").get(null);
		// Restored only while this instance is still the installed handler; a handler installed
		// later by other code is left alone.
		if (crashHandler != null && Thread.getDefaultUncaughtExceptionHandler() == crashHandler)
			Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler)
					field(CrashHandler.class, "_defaultHandler").get(crashHandler));
		clear(CrashHandler.class, "_instance");
		// These flags and the fragment and activity references go back to their initial values;
		// otherwise a reference could point into a finished test.
		CppApplication.isRegistered = false;
		HomeActivity.homeActivity = null;
		HomeActivity.isFromGridView = false;
		HomeActivity.isChangeUserPassword = false;
		HomeActivity.isManullAdd = false;
		HomeActivity.isAutoPan = false;
		HomeActivity.CURRENT_SELECT_RADIO_BUTTON = 0;
		HomeActivity.model = "";
		HomeActivity.isShowCable = false;
		HomeActivity.alarmUid = "";
		HomeActivity.isRecording = false;
		FragmentGridView.gridview = null;
		FragmentPhotoView.fragment = null;
		FragmentTFCardFileList.fragment = null;
	}

	private static Field field(Class<?> owner, String name) throws Exception {
		// getDeclaredField finds only the class's own fields, not inherited ones, and
		// setAccessible opens the private statics for reading and writing.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void clear(Class<?> owner, String... names) throws Exception {
		// A null receiver works because the fields are static; a misspelt name throws and fails
		// the teardown.
		for (String name : names)
			field(owner, name).set(null, null);
	}

	/** The account server stand-in on a free port, with the server setting pointing at it. */
	public static AccountServer startAccountServer() throws Exception {
		AccountServer server = new AccountServer();
		server.start();
		// Only the account host is redirected; the other hosts keep the closed ports set before
		// the test.
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + server.getPort());
		return server;
	}

	/** Runs the main looper until the condition holds (at most 15 s). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// 300 passes with 50 ms sleeps bound the wait at about 15 s, plus the time spent running
		// the looper.
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		// A final check after the loop lets a condition that turned true during the last sleep
		// still pass; otherwise the failure message names what was awaited.
		assertTrue("timed out waiting for: " + what, condition.call());
	}

	/** The message of the dialog shown last, or null. */
	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog counts as none. String.valueOf turns the CharSequence message into a
		// String, giving "null" for a dialog without a message.
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
