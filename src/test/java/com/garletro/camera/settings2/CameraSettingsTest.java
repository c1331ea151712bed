/*
 * Opens each screen from SettingsRig's camera settings and checks it both ways. The fake Camera's
 * registered answers fill the views, and user actions are checked in the packets recorded per
 * type, the stored push string, or the confirm and countdown dialogs. Camera.setAnswer must come
 * before the step that sends the request, while Camera.alarm delivers a reply with no request.
 * Several tests pause and resume the activity to show a screen still receives replies, and each UI
 * step idles the main looper before its assertions.
 */
package com.garletro.camera.settings2;

import static com.garletro.camera.settings2.SettingsRig.UID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Volume, PTZ speed, auto-pan, push mode, reboot and reset, from the camera's settings. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest extends AppTestBase {
	/**
	 * A new rig for each test instance, started in setUp and stopped in tearDown.
	 */
	private final SettingsRig rig = new SettingsRig();

	@Before
	public void setUp() throws Exception {
		rig.start();
	}

	@After
	public void tearDown() {
		rig.stop();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static byte[] last(int type) {
		List<byte[]> sent = Camera.getSent(UID, type);
		// Throws IndexOutOfBoundsException when nothing of that type was sent.
		return sent.get(sent.size() - 1);
	}

	// The levels come from 61628; each +/- sends the whole buffer (61625) and the camera's
	// confirmation (61626, a bare result) toasts the level that changed. Forwarded as 61488, the
	// confirmation overwrote the levels and no toast came.
	@Test
	public void volumeShowsSendsAndConfirmsTheLevels() {
		// Bytes 4 and 5 are the microphone and speaker levels, as the toasts show; byte 9 checks
		// that the whole buffer is sent back unchanged.
		byte[] levels = new byte[15];
		levels[4] = 3;
		levels[5] = 10;
		levels[9] = 42;
		Camera.setAnswer(UID, 61627, 61628, levels);
		View screen = rig.open(R.id.volume, "Fragment_Volume").getView();
		// The screen asks exactly once when it opens.
		assertEquals(1, Camera.getSent(UID, 61627).size());
		// Labels read one less than the level, and 10 reads Max: 3 shows 2.
		assertEquals("2", text(screen, R.id.sound_text_mic));
		assertEquals("Max", text(screen, R.id.sound_text_spe));

		Camera.setAnswer(UID, 61625, 61626, new byte[4]);
		screen.findViewById(R.id.sound_up_mic).performClick();
		ShadowLooper.idleMainLooper();
		// The expected packet is the answer with only byte 4 raised from 3 to 4, so byte 9 must
		// still be 42.
		levels[4] = 4;
		assertArrayEquals(levels, last(61625));
		assertEquals("3", text(screen, R.id.sound_text_mic));
		// The toast gives the level itself, 4, while the label shows 3.
		assertEquals("Microphone volume: 4", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.sound_down_spe).performClick();
		ShadowLooper.idleMainLooper();
		// Speaker down takes 10 to 9, which the label shows as 8.
		levels[5] = 9;
		assertArrayEquals(levels, last(61625));
		assertEquals("8", text(screen, R.id.sound_text_spe));
		assertEquals("Speaker volume: 9", ShadowToast.getTextOfLatestToast());
	}

	// A window over the screen for a moment pauses it without a stop: the screen still hears the
	// camera after it resumes.
	@Test
	public void volumeIsConfirmedAfterAPauseAndResume() {
		byte[] levels = new byte[15];
		levels[4] = 3;
		levels[5] = 10;
		Camera.setAnswer(UID, 61627, 61628, levels);
		View screen = rig.open(R.id.volume, "Fragment_Volume").getView();
		// A pause and resume without a stop.
		rig.activity.pause().resume();
		Camera.setAnswer(UID, 61625, 61626, new byte[4]);
		screen.findViewById(R.id.sound_up_mic).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Microphone volume: 4", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ptzSpeedIsShownAfterAPauseAndResume() {
		// The opening request gets an all-zero answer, so the later alarm is the value that shows.
		Camera.setAnswer(UID, 61714, 61715, new byte[32]);
		View screen = rig.open(R.id.ptz, "Fragment_PTZ").getView();
		rig.activity.pause().resume();
		byte[] reply = new byte[32];
		reply[24] = 5;
		// alarm delivers a 61715 reply with no request after the resume; the speed sits in byte
		// 24.
		Camera.alarm(UID, 61715, reply);
		ShadowLooper.idleMainLooper();
		assertEquals("Current value: 5", text(screen, R.id.currentvalue));
	}

	@Test
	public void ptzSpeedIsShownAndTheSeekBarsValueSent() {
		byte[] reply = new byte[32];
		reply[24] = 7;
		Camera.setAnswer(UID, 61714, 61715, reply);
		View screen = rig.open(R.id.ptz, "Fragment_PTZ").getView();
		assertEquals(1, Camera.getSent(UID, 61714).size());
		SeekBar seek = (SeekBar) screen.findViewById(R.id.motionseek);
		assertEquals(7, seek.getProgress());
		assertEquals("Current value: 7", text(screen, R.id.currentvalue));
		// Showing the camera's value must not send it back.
		assertTrue(Camera.getSent(UID, 61716).isEmpty());

		// DPAD_RIGHT moves the bar by its key increment, so the test reads the new progress
		// instead of assuming a step size.
		seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		ShadowLooper.idleMainLooper();
		int speed = seek.getProgress();
		assertTrue(speed > 7);
		// Sent as a little-endian int at byte 24, the same place the reply carried it.
		assertEquals(speed, Packet.byteArrayToInt_Little(last(61716), 24));
		assertEquals("Current value: " + speed, text(screen, R.id.currentvalue));
	}

	@Test
	public void autoPanIsShownAndTheSwitchSent() {
		// A first byte of 1 turns the switch on.
		Camera.setAnswer(UID, 61922, 61923, new byte[] { 1, 0, 0, 0 });
		View screen = rig.open(R.id.auto_pan, "Fragment_Auto_Pan").getView();
		assertEquals(1, Camera.getSent(UID, 61922).size());
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb_auto_pan);
		assertTrue(toggle.isChecked());

		toggle.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(toggle.isChecked());
		// Switching off sends four zero bytes as 61924.
		assertArrayEquals(new byte[] { 0, 0, 0, 0 }, last(61924));
	}

	// Stored per camera as "NC": notification, then incoming-call screen.
	@Test
	public void pushModeIsShownAndStoredPerCamera() {
		// "01" means notification off and call on.
		SharedPreferencesUtils.getInstance().setPush(UID, "01");
		View screen = rig.open(R.id.push, "Fragment_Push_Mode").getView();
		ToggleButton notification = (ToggleButton) screen.findViewById(R.id.tb_notification);
		ToggleButton call = (ToggleButton) screen.findViewById(R.id.tb_call);
		assertFalse(notification.isChecked());
		assertTrue(call.isChecked());

		notification.performClick();
		// Each toggle rewrites its own character at once: notification on gives 11, then call off
		// gives 10.
		assertEquals("11", SharedPreferencesUtils.getInstance().getPush(UID));
		call.performClick();
		assertEquals("10", SharedPreferencesUtils.getInstance().getPush(UID));
	}

	/**
	 * Clicks a button, checks the confirm dialog's title and message, accepts it, and returns the
	 * dialog shown next, the countdown.
	 */
	private static AlertDialog confirm(View screen, int button, String title, String message) {
		screen.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static int seconds(AlertDialog countdown) {
		String time = ((TextView) countdown.findViewById(R.id.time)).getText().toString();
		assertTrue(time.endsWith("s"));
		// Strips the trailing s, so "59s" gives 59.
		return Integer.parseInt(time.substring(0, time.length() - 1));
	}

	// Each is confirmed under its own title (reset's was the night-vision label), sent, and
	// followed by a 60 s countdown.
	@Test
	public void rebootAndResetAreConfirmedSentAndCountedDown() {
		View screen = rig.open(R.id.reset, "Fragment_Reset_Reboot").getView();
		AlertDialog countdown = confirm(screen, R.id.reboot, "Reboot", "Reboot the camera?");
		assertEquals(1, Camera.getSent(UID, 61604).size());
		// Reboot sends only 61604; reset's 61606 is not sent yet.
		assertTrue(Camera.getSent(UID, 61606).isEmpty());
		assertEquals("The camera is rebooting", ((TextView) countdown.findViewById(R.id.message)).getText().toString());
		int left = seconds(countdown);
		// At least 59 allows one tick to have passed out of 60.
		assertTrue(left >= 59);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// Ten seconds of looper time take exactly ten off the count.
		assertEquals(left - 10, seconds(countdown));

		countdown = confirm(screen, R.id.reset, "Factory reset", "Reset the camera to factory settings?");
		assertEquals(1, Camera.getSent(UID, 61606).size());
		assertEquals("The camera is resetting", ((TextView) countdown.findViewById(R.id.message)).getText().toString());
		// 61 seconds outlasts the 60-second count, after which the dialog is gone.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertFalse(countdown.isShowing());
	}
}
