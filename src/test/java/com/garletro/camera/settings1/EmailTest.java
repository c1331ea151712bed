/*
 * Exercises the e-mail screens through the inherited helpers. answer installs a camera reply for a
 * request type, sent and lastSent return what the app sent, and textAt and intAt read fields out
 * of a payload. The provider form must build the 61511 payload with the account at 40, the
 * receiver at 168, the server at 296, the port at 328, the password at 368 and a flag int at 400,
 * and must refuse to send while required fields are missing or invalid.
 */
package com.garletro.camera.settings1;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.R;
import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailTest extends SettingsTestBase {
	private static final String SELECT = "Fragment_Email_Select";
	private static final String SETTING = "Fragment_Email_Setting";

	/**
	 * Only fills the field; nothing is sent until set is clicked.
	 */
	private void type(int id, String text) {
		((EditText) view(SETTING, id)).setText(text);
	}

	/**
	 * The form replaces the list asynchronously, hence the wait.
	 */
	private void openProvider(int row) throws Exception {
		click(SELECT, row);
		waitFor("e-mail setting", () -> frag(SETTING) != null);
	}

	@Test
	public void showsTheAddressAndSendsAProvidersAndAnotherAccountsSettingsAndTests() throws Exception {
		openSettings("EPK-H20");
		// the 61510 reply: the address, receivers, server, port and password
		byte[] smtp = new byte[404];
		putText(smtp, 40, "cam@gmail.com");
		putText(smtp, 168, "me@example.org");
		putText(smtp, 296, "smtp.gmail.com");
		putInt(smtp, 328, 465);
		putText(smtp, 368, "mailpass");
		answer(61509, 61510, smtp);
		// The list asks the camera for 61510 when it opens, so the answer has to be installed
		// first.
		openRow(R.id.email, SELECT);
		assertEquals("cam@gmail.com", ((TextView) view(SELECT, R.id.email)).getText().toString());

		// a provider: nothing is sent without both account and password
		answer(61511, 61512, new byte[8]);
		openProvider(R.id.google);
		// Two clicks, one with nothing filled in and one with only the account, and neither may
		// send.
		click(SETTING, R.id.set);
		type(R.id.account, "porch@gmail.com");
		click(SETTING, R.id.set);
		assertEquals(0, sent(61511).size());
		type(R.id.pwd, "secret");
		type(R.id.receiver1, "me@example.org");
		click(SETTING, R.id.set);
		byte[] sent = lastSent(61511);
		// The provider supplies the server and port itself. The int at 400 is 1 here and 0 for the
		// port-25 account below.
		assertEquals("porch@gmail.com", textAt(sent, 40, 64));
		assertEquals("me@example.org", textAt(sent, 168, 64));
		assertEquals("smtp.gmail.com", textAt(sent, 296, 32));
		assertEquals(465, intAt(sent, 328));
		assertEquals("secret", textAt(sent, 368, 32));
		assertEquals(1, intAt(sent, 400));
		assertEquals("E-mail account added", ShadowToast.getTextOfLatestToast());
		waitFor("back to the list", () -> frag(SELECT) != null);

		// another account: its own server and port (25: no SSL)
		openProvider(R.id.other);
		// For another account the server field is visible, so the user supplies both server and
		// port.
		assertEquals(View.VISIBLE, view(SETTING, R.id.server).getVisibility());
		type(R.id.account, "cam@mail.example.org");
		type(R.id.pwd, "pw");
		type(R.id.server, "mail.example.org");
		type(R.id.port, "25");
		click(SETTING, R.id.set);
		sent = lastSent(61511);
		assertEquals("mail.example.org", textAt(sent, 296, 32));
		assertEquals(25, intAt(sent, 328));
		assertEquals(0, intAt(sent, 400));
		waitFor("back to the list", () -> frag(SELECT) != null);

		// update the camera's account: the form is filled from the camera (the list asked it
		// again); test mail answered
		openProvider(R.id.update);
		assertEquals("cam@gmail.com", ((EditText) view(SETTING, R.id.account)).getText().toString());
		assertEquals("mailpass", ((EditText) view(SETTING, R.id.pwd)).getText().toString());
		byte[] ok = new byte[4];
		putInt(ok, 0, 1);
		answer(61754, 61755, ok);
		// The test button sends 61754, and a reply whose first int is 1 brings the success toast.
		click(SETTING, R.id.test);
		assertEquals(1, sent(61754).size());
		assertEquals(home.getString(R.string.send_email_successfully), ShadowToast.getTextOfLatestToast());

		// clearing sends an empty account and shows none
		home.onBackPressed();
		waitFor("back to the list", () -> frag(SELECT) != null);
		click(SELECT, R.id.clear_email);
		assertEquals("", textAt(lastSent(61511), 40, 64));
		assertEquals("--", ((TextView) view(SELECT, R.id.email)).getText().toString());
	}

	/** both screens hear the camera after a pause without a stop */
	@Test
	public void bothScreensHearTheCameraAfterAPause() throws Exception {
		openSettings("EPK-H20");
		openRow(R.id.email, SELECT);
		controller.pause().resume();
		byte[] smtp = new byte[404];
		putText(smtp, 40, "cam@gmail.com");
		// Camera.alarm pushes an unrequested 61510 reply, so only a screen whose listener is still
		// registered can update.
		Camera.alarm(UID, 61510, smtp);
		ShadowLooper.idleMainLooper();
		assertEquals("cam@gmail.com", ((TextView) view(SELECT, R.id.email)).getText().toString());

		openProvider(R.id.yahoo);
		controller.pause().resume();
		type(R.id.account, "porch@yahoo.com");
		type(R.id.pwd, "secret");
		answer(61511, 61512, new byte[8]);
		click(SETTING, R.id.set);
		assertEquals("E-mail account added", ShadowToast.getTextOfLatestToast());
		waitFor("back to the list", () -> frag(SELECT) != null);
	}

	/** an address without '@' opens as another account; a port beyond int sends nothing */
	@Test
	public void opensAnAddressWithoutAtSignAndRefusesAPortBeyondInt() throws Exception {
		openSettings("EPK-H20");
		byte[] smtp = new byte[404];
		putText(smtp, 40, "porch");
		answer(61509, 61510, smtp);
		openRow(R.id.email, SELECT);
		openProvider(R.id.update);
		assertEquals("Add Other Email Account", ((TextView) view(SETTING, R.id.title_name)).getText().toString());
		assertEquals("porch", ((EditText) view(SETTING, R.id.account)).getText().toString());

		type(R.id.account, "cam@mail.example.org");
		type(R.id.pwd, "pw");
		type(R.id.server, "mail.example.org");
		// Eleven digits exceed Integer.MAX_VALUE, 2147483647, so the port cannot be taken as an
		// int.
		type(R.id.port, "99999999999");
		click(SETTING, R.id.set);
		assertEquals(0, sent(61511).size());
	}
}
