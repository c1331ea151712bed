/*
 * Sets up and drives the account screen tests. Before each test it starts the account server
 * through startAccountServer and clears the first-launch flag; after each test it stops that
 * server. The static helpers drive Robolectric activities from the test thread: type fills an
 * EditText, and click and pressOk perform a click and then idle the main looper so the work it
 * posted runs. The wait helpers go through waitFor until the expected dialog text or started
 * activity shows up. signIn and startHome build their screens with an empty uid extra.
 */
package com.garletro.camera.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;


import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.server.AccountServer;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.ui.LoginActivity;

/** The account server stand-in on a free port, the setting pointing at it, and waiting helpers. */
abstract class AccountTestSupport extends AppTestBase {

	/**
	 * Set fresh before every test and stopped after it, so no accounts or cameras carry over
	 * between tests.
	 */
	protected AccountServer server;

	@Before
	public void startServer() throws Exception {
		server = startAccountServer();
		SharedPreferencesUtils.getInstance().setFirstLaunch(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void waitForDialog(Activity activity, int message) throws Exception {
		String expected = activity.getString(message);
		waitFor("dialog \"" + expected + "\", shown: " + dialogMessage(), () -> expected.equals(dialogMessage()));
	}

	/** The next activity the screen started, waiting for it; checks its class. */
	static Intent waitForStarted(Activity activity, Class<?> expected) throws Exception {
		Intent[] next = new Intent[1];
		// A one-slot array holds the intent because a lambda cannot assign a local.
		// getNextStartedActivity removes the entry it returns, so a later wait only sees
		// activities started after this one.
		waitFor("started " + expected.getSimpleName(), () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Presses the shown dialog's button. */
	static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the click posted, such as starting the next screen, before the caller
		// checks for it.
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
		// A new login screen is built on every call, so the dialog or started activity a caller
		// waits on belongs to this attempt alone.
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
