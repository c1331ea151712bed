/*
 * Tests the login screen against the account server. A good sign-in saves the name, the password
 * and the stay-signed-in choice, turns off local use and opens Home; after that the screen no
 * longer reacts to a sign-in result. The second test walks through the input checks, a wrong
 * password, a server that does not answer, and a sign-in by mobile number, each ending in its own
 * dialog or in Home.
 */
package com.garletro.camera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.ui.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestSupport {

	@Test
	public void registeredAccountOpensHomeAndEndsLocalUse() throws Exception {
		server.addUser("ann@example.com", "secret1", "123456789");
		// Local mode is turned on before signing in, so the test can show that signing in clears
		// it.
		SharedPreferencesUtils.getInstance().setLocalMode(true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("uid", "")).setup().get();
		type(login, R.id.et_username, "ann@example.com");
		type(login, R.id.et_password, "secret1");
		((CheckBox) login.findViewById(R.id.stay_sign_in)).setChecked(true);
		click(login, R.id.btn_log_in);

		waitForStarted(login, HomeActivity.class);
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		assertEquals("ann@example.com", prefs.getUserName());
		assertEquals("secret1", prefs.getUserPassword());
		assertTrue(prefs.isStaySignIn());
		assertFalse(prefs.isLocalMode());
		// the controller left the bus: a later sign-in's result opens no second Home from here
		NotifierFactory.getInstance().getNotifier(1).eventNotify(1001, null);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void badInputWrongPasswordAndNoServerGiveTheirMessages() throws Exception {
		server.addUser("ann@example.com", "secret1", "123456789");
		// Each attempt builds a new login screen, so every dialog checked belongs to that one
		// attempt.
		LoginActivity login = signIn("", "secret1");
		waitForDialog(login, R.string.msg_please_enter_emailid);
		login = signIn("ann@example.com", "");
		waitForDialog(login, R.string.msg_please_enter_password);
		// Eight digits fails the length check, while the nine-digit number at the end is accepted.
		login = signIn("12345678", "secret1");
		waitForDialog(login, R.string.mobile_length_limite);

		login = signIn("ann@example.com", "wrong12");
		waitForDialog(login, R.string.login_error);

		// With the account address on closedPort() at the loopback, the sign-in reaches no server,
		// and no Home may start.
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + closedPort());
		login = signIn("ann@example.com", "secret1");
		waitForDialog(login, R.string.msg_network_unreachable_error);
		assertNull(shadowOf(login).getNextStartedActivity());

		// a mobile number of 9 digits names the account too
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + server.getPort());
		waitForStarted(signIn("123456789", "secret1"), HomeActivity.class);
	}
}
