/*
 * Walks the forgot-password path. A sign-in fails, then the user picks a mode, asks for a code by
 * mobile number, checks it against the code the server stored, and sets a new password that then
 * signs in. The first login screen is destroyed along the way, and the test checks that it starts
 * no second Home once the later sign-in succeeds. The second test covers an unknown account and a
 * server that does not answer, on the request screen.
 */
package com.garletro.camera.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.ui.LoginActivity;
import com.garletro.camera.ui.ResetPasswordActivity;
import com.garletro.camera.ui.ResetPasswordModeActivity;
import com.garletro.camera.ui.ResetPasswordResultActivity;
import com.garletro.camera.ui.ResetPasswordValidationActivity;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AccountTestSupport {

	@Test
	public void wrongPasswordThenCodeByMobileThenNewPasswordSignsInOnce() throws Exception {
		server.addUser("ann@example.com", "secret1", "123456789");
		// The controller is kept so this screen can be paused, stopped and destroyed after the
		// user leaves it.
		ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = first.get();
		type(login, R.id.et_username, "ann@example.com");
		type(login, R.id.et_password, "wrong12");
		click(login, R.id.btn_log_in);
		waitForDialog(login, R.string.login_error);
		click(login, R.id.forgot_password);
		ResetPasswordModeActivity modeScreen = Robolectric.buildActivity(ResetPasswordModeActivity.class,
				waitForStarted(login, ResetPasswordModeActivity.class)).setup().get();
		// the system ends the screen that was left
		first.pause().stop().destroy();
		click(modeScreen, R.id.mobile);
		click(modeScreen, R.id.next);
		Intent next = waitForStarted(modeScreen, ResetPasswordActivity.class);
		// Choosing mobile passes mode 0; the default of -1 would show the extra was missing.
		assertEquals(0, next.getIntExtra("mode", -1));

		ResetPasswordActivity request = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
		type(request, R.id.account, "123456789");
		click(request, R.id.send);
		ResetPasswordValidationActivity check = Robolectric.buildActivity(ResetPasswordValidationActivity.class,
				waitForStarted(request, ResetPasswordValidationActivity.class)).setup().get();
		// The code is read from what the server stored for the account, so the test needs no
		// message channel.
		String code = server.getUser("ann@example.com").otp;

		// Picks a code that always differs from the real one, so the first submit is always
		// rejected.
		type(check, R.id.code, code.equals("000000") ? "111111" : "000000");
		click(check, R.id.submit);
		waitForDialog(check, R.string.not_valid_otp);
		type(check, R.id.code, code);
		click(check, R.id.submit);
		ResetPasswordResultActivity result = Robolectric.buildActivity(ResetPasswordResultActivity.class,
				waitForStarted(check, ResetPasswordResultActivity.class)).setup().get();

		type(result, R.id.new_pwd, "newpass1");
		type(result, R.id.con_pwd, "newpass1");
		click(result, R.id.submit);
		waitForDialog(result, R.string.reset_successfully);
		pressOk();
		waitForStarted(result, LoginActivity.class);

		waitForStarted(signIn("ann@example.com", "newpass1"), HomeActivity.class);
		// one Home, keeping the new values: the screen left opens none
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// The saved password must be the new one after the sign-in.
		assertEquals("newpass1", SharedPreferencesUtils.getInstance().getUserPassword());
	}

	@Test
	public void unknownAccountGivesItsMessage() throws Exception {
		// Built directly with mode 1, skipping the mode screen.
		ResetPasswordActivity request = Robolectric.buildActivity(ResetPasswordActivity.class,
				new Intent().putExtra("mode", 1)).setup().get();
		type(request, R.id.account, "nobody@example.com");
		click(request, R.id.send);
		waitForDialog(request, R.string.email_not_exist);
		// An unknown account must not move on to the code screen.
		assertEquals(null, shadowOf(request).getNextStartedActivity());

		// no answer from the server: the request says it failed
		pressOk();
		// The same screen is reused; only the account address now points at closedPort() on the
		// loopback.
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + closedPort());
		click(request, R.id.send);
		waitForDialog(request, R.string.get_otp_failed);
	}
}
