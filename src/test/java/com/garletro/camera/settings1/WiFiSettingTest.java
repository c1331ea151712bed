/*
 * Tests the Wi-Fi screen. networks() builds the camera's list answer, and join taps a row and
 * confirms a password. The tests check each row's name, status and signal icon, and the 834 packet
 * that is sent. They also check the dialog or toast that follows the camera's 835 result,
 * including after a pause and resume.
 */
package com.garletro.camera.settings1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletro.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WiFiSettingTest extends SettingsTestBase {
	private static final String WIFI = "Fragment_WiFi_Setting";

	/** the 833 reply: a count, then 36 bytes a network (ssid, mode, enctype, signal, status) */
	private static byte[] networks() {
		// 4 bytes of count plus two 36-byte entries, with entry 0 at offset 4 and entry 1 at
		// offset 40.
		byte[] data = new byte[4 + 2 * 36];
		putInt(data, 0, 2);
		putText(data, 4, "HomeNet");
		data[4 + 32] = 1;
		data[4 + 33] = 4;
		// Signal 90 is expected to show the wifimax icon and 20 the wifilow one, and status 1 on
		// HomeNet shows Connect.
		data[4 + 34] = 90;
		data[4 + 35] = 1;
		putText(data, 40, "Cafe");
		data[40 + 32] = 1;
		data[40 + 33] = 3;
		data[40 + 34] = 20;
		return data;
	}

	private void join(int position, String password) {
		ListView list = (ListView) view(WIFI, R.id.wifilist);
		list.performItemClick(null, position, 0);
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.input_pwd)).setText(password);
		// The positive button sends the 834 request with the typed password, so its answer must
		// already be registered.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listsTheCamerasNetworksAndJoinsOneOrShowsTheRefusal() throws Exception {
		openSettings("EPK-H20");
		answer(832, 833, networks());
		openRow(R.id.wifi, WIFI);

		ListView list = (ListView) view(WIFI, R.id.wifilist);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("HomeNet", ((TextView) first.findViewById(R.id.ssid)).getText().toString().trim());
		assertEquals("Connect", ((TextView) first.findViewById(R.id.status)).getText().toString());
		assertEquals(R.drawable.wifimax, shadowOf(((ImageView) first.findViewById(R.id.strength)).getDrawable()).getCreatedFromResId());
		View second = row(list, 1);
		assertEquals("Cafe", ((TextView) second.findViewById(R.id.ssid)).getText().toString().trim());
		assertEquals(R.drawable.wifilow, shadowOf(((ImageView) second.findViewById(R.id.strength)).getDrawable()).getCreatedFromResId());

		// joined: the success message, then the countdown while the camera restarts
		answer(834, 835, new byte[4]);
		join(1, "secret");
		byte[] sent = lastSent(834);
		// The 834 packet holds the ssid in 32 bytes at 0 and the password in 64 at 32, then mode
		// and enctype at 96 and 97, copied from Cafe's entry as 1 and 3.
		assertEquals("Cafe", textAt(sent, 0, 32));
		assertEquals("secret", textAt(sent, 32, 64));
		assertEquals(1, sent[96]);
		assertEquals(3, sent[97]);
		AlertDialog done = dialog();
		// The first dialog's text is in the standard message view; the countdown dialog shows the
		// same string in its own R.id.message.
		assertEquals(home.getString(R.string.wifi_tips), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
		press(done, DialogInterface.BUTTON_POSITIVE);
		AlertDialog countdown = dialog();
		assertEquals(home.getString(R.string.wifi_tips), ((TextView) countdown.findViewById(R.id.message)).getText().toString());

		// refused
		byte[] refused = new byte[4];
		// A result int of 1 is the refusal, where the all-zero answer above was a success.
		putInt(refused, 0, 1);
		answer(834, 835, refused);
		join(0, "wrong");
		assertEquals("HomeNet", textAt(lastSent(834), 0, 32));
		assertEquals(home.getString(R.string.set_wifi_failed), ShadowToast.getTextOfLatestToast());
	}

	/** the screen hears the camera's answer after a pause without a stop */
	@Test
	public void showsTheAnswerAfterAPause() throws Exception {
		openSettings("EPK-H20");
		answer(832, 833, networks());
		openRow(R.id.wifi, WIFI);
		controller.pause().resume();
		answer(834, 835, new byte[4]);
		join(1, "secret");
		// An extra idle so the reply that follows the confirm has reached the screen before the
		// dialog text is read.
		ShadowLooper.idleMainLooper();
		assertEquals(home.getString(R.string.wifi_tips), dialogMessage());
	}
}
