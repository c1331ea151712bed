/*
 * Tests registration reached from the login screen. register opens the form through the login
 * screen's button, fills every field with the same password, ticks the terms box and submits. The
 * test then checks the account the server stored, the return to login after the success dialog,
 * the two duplicate cases, and a server that does not answer.
 */
package com.garletro.camera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.garletro.camera.R;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.LoginActivity;
import com.garletro.camera.ui.RegisterActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

	private RegisterActivity register(String name, String mobile) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register_account);
		// The form is built from the intent the login screen started, so it gets exactly the
		// extras login passes.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
				waitForStarted(login, RegisterActivity.class)).setup().get();
		type(register, R.id.et_username, name);
		type(register, R.id.et_password, "secret1");
		type(register, R.id.et_con_password, "secret1");
		type(register, R.id.et_mobile, mobile);
		((CheckBox) register.findViewById(R.id.terms)).setChecked(true);
		click(register, R.id.btn_register);
		return register;
	}

	@Test
	public void newAccountIsCreatedAndTakenNameOrMobileGiveTheirMessages() throws Exception {
		RegisterActivity register = register("bob@example.com", "987654321");
		waitForDialog(register, R.string.register_successfully);
		// Both the password and the mobile number must be stored on the server for the new name.
		assertEquals("secret1", server.getUser("bob@example.com").password);
		assertEquals("987654321", server.getUser("bob@example.com").mobile);
		pressOk();
		waitForStarted(register, LoginActivity.class);

		// The same name with a new mobile number, then a new name with the taken number; the
		// second attempt must not create the account.
		register = register("bob@example.com", "111222333");
		waitForDialog(register, R.string.account_already_exist);
		register = register("carl@example.com", "987654321");
		waitForDialog(register, R.string.mobile_already_exist);
		assertNull(server.getUser("carl@example.com"));

		// no answer from the server: the register screen says it failed
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + closedPort());
		waitForDialog(register("dan@example.com", "555666777"), R.string.register_failed);
	}
}
