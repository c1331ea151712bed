/*
 * Tests the change-password screen and the firmware screen against local servers. These are
 * SettingsRig's account server and camera, and a FirmwareServer whose file list a test fills. A
 * password change must pass on the account server first, then shows in the 818 packet, the camera
 * object and the device table; every failing path leaves 818 unsent. The firmware screen's
 * version, model and schedule come from three camera answers, the latest version from the server's
 * file names, and an upgrade sends that file's url.
 */
package com.garletro.camera.settings2;

import static com.garletro.camera.settings2.SettingsRig.UID;
import static com.garletro.camera.settings2.SettingsRig.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.server.FirmwareServer;
import com.garletro.camera.settings.ApplicationSettings;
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

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The camera's password (account server, then camera) and its firmware (camera, firmware server). */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndFirmwareTest extends AppTestBase {
	/**
	 * A prefix shared by the camera's package answer and the server's file names; a file with
	 * another prefix does not count for this camera.
	 */
	private static final String PACKAGE = "EPK.HC10L1.V1.4104.R";
	private final SettingsRig rig = new SettingsRig();
	private final FirmwareServer firmware = new FirmwareServer();

	@Before
	public void setUp() throws Exception {
		rig.start();
		firmware.start();
		// Points the firmware host at the local server's port, so its files list is what the
		// screen reads.
		ApplicationSettings.getInstance().setServerAddress("firmware.example", "127.0.0.1:" + firmware.getPort());
	}

	@After
	public void tearDown() {
		firmware.stop();
		rig.stop();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String save(View screen, String old, String pwd, String confirm) {
		((EditText) screen.findViewById(R.id.old_pwd)).setText(old);
		((EditText) screen.findViewById(R.id.new_pwd)).setText(pwd);
		((EditText) screen.findViewById(R.id.con_pwd)).setText(confirm);
		screen.findViewById(R.id.save).performClick();
		ShadowLooper.idleMainLooper();
		// Returns the message of the latest dialog, which each save shows.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// The old one must match; a short or mismatched new one, a server refusal or no answer changes nothing.
	@Test
	public void cameraPasswordChangesOnTheServerThenOnTheCamera() throws Exception {
		View screen = rig.open(R.id.change_password, "Fragment_Change_Password").getView();
		// The old-password check comes first; admin1 is the one accepted as old below.
		assertEquals("The old password is incorrect", save(screen, "wrong1", "newpw1", "newpw1"));
		// Four characters is under the five-character minimum.
		assertEquals("The new camera password must have at least 5 characters", save(screen, "admin1", "abcd", "abcd"));
		assertEquals("The passwords do not match", save(screen, "admin1", "newpw1", "newpw2"));

		// The account server's copy no longer matches, so the change is refused with the same
		// toast as for no answer, and nothing reaches the camera.
		rig.account.getCameras(USER).get(0).password = "changed-elsewhere";
		save(screen, "admin1", "newpw1", "newpw1");
		waitFor("the refusal", () -> "The server does not respond".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Camera.getSent(UID, 818).isEmpty());

		// no answer from the account server says so too
		ShadowToast.reset();
		// A closed port gives no answer from the account server; the address is restored
		// afterwards for the successful try.
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + closedPort());
		save(screen, "admin1", "newpw1", "newpw1");
		waitFor("no answer", () -> "The server does not respond".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Camera.getSent(UID, 818).isEmpty());
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + rig.account.getPort());

		// With the server's copy matching again, the change goes through.
		rig.account.getCameras(USER).get(0).password = "admin1";
		save(screen, "admin1", "newpw1", "newpw1");
		waitFor("the password sent", () -> !Camera.getSent(UID, 818).isEmpty());
		assertEquals("newpw1", rig.account.getCameras(USER).get(0).password);
		byte[] sent = Camera.getSent(UID, 818).get(0);
		// 818 carries the old password in 32 bytes at 0 and the new one in 32 bytes at 32, zero
		// padded.
		assertEquals("admin1", new String(sent, 0, 32, StandardCharsets.US_ASCII).trim());
		assertEquals("newpw1", new String(sent, 32, 32, StandardCharsets.US_ASCII).trim());
		assertEquals("newpw1", rig.camera.password);
		waitFor("the OK dialog", () -> "Password changed".equals(dialogMessage()));
		// The local device table holds the new password too.
		assertEquals("newpw1", DatabaseUtils.stringForQuery(new DatabaseManager(CppApplication.getAppContext())
				.getReadableDatabase(), "select pwd from device where uid = ?", new String[] { UID }));
	}

	private static byte[] bytes(String s, int length) {
		// Zero-padded to a fixed width, the size each answer below uses.
		return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), length);
	}

	/** Opens the firmware screen; the camera answers its version (61618), update mode and package. */
	private View openFirmware() {
		byte[] mode = new byte[136];
		mode[0] = 2;
		mode[132] = 3;
		Camera.setAnswer(UID, 61862, 61863, mode);
		Camera.setAnswer(UID, 61617, 61618, bytes("41.0.4.139", 32));
		Camera.setAnswer(UID, 61866, 61867, bytes(PACKAGE + ".FV4104.139", 128));
		View screen = rig.open(R.id.ota, "Fragment_OTA").getView();
		assertEquals(1, Camera.getSent(UID, 61617).size());
		assertEquals(1, Camera.getSent(UID, 61866).size());
		// Shown from the package name, with EPK.HC10L1 becoming EPK-HC10L1.
		assertEquals("EPK-HC10L1", text(screen, R.id.model));
		assertEquals("4104.139", text(screen, R.id.cur_version));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.server_info).getVisibility());
		// With this 61863 answer the schedule row reads 03:00 and the server info row is visible.
		assertEquals("03:00", text(screen, R.id.unit_tv));
		return screen;
	}

	// The server's newest file names the version; upgrading now sends its url with mode 1.
	@Test
	public void firmwareVersionsAreShownAndAnUpgradeSent() throws Exception {
		firmware.files.add(PACKAGE + ".FV4104.138.ota");
		firmware.files.add(PACKAGE + ".FV4104.140.ota");
		// A file of another package with a higher number, which must not be chosen.
		firmware.files.add("EPK.EC10L1.V1.4105.R.FV4105.150.ota");
		View screen = openFirmware();
		// 140 is the newest of this package, above 138 and the camera's own 139.
		waitFor("the latest version", () -> "4104.140".equals(text(screen, R.id.latest_version)));

		screen.findViewById(R.id.btn_upgrade).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upgrade the firmware now?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		byte[] sent = Camera.getSent(UID, 61864).get(0);
		assertEquals(1, Packet.byteArrayToInt_Little(sent, 0));
		assertEquals("http://127.0.0.1:" + firmware.getPort() + "/fw/" + PACKAGE + ".FV4104.140.ota",
				new String(sent, 4, 128, StandardCharsets.US_ASCII).trim());
		// An upgrade now sends int 1 at 0, the file's url in 128 bytes at 4, and -1 at 132.
		assertEquals(-1, Packet.byteArrayToInt_Little(sent, 132));
	}

	// Before both versions are known the schedule row says so.
	@Test
	public void theScheduleWaitsForBothVersions() throws Exception {
		View screen = openFirmware();
		// A server with no files gives the disconnected text as well.
		waitFor("no version on the server", () -> "The server is disconnected".equals(text(screen, R.id.latest_version)));
		screen.findViewById(R.id.unit_hour).performClick();
		ShadowLooper.idleMainLooper();
		// Only the toast is checked; the tap sends nothing that the test waits for.
		assertEquals("The versions are not known yet; please try again later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noFirmwareServerReachableIsShown() throws Exception {
		// Stopped before the screen asks, so the version request fails.
		firmware.stop();
		View screen = openFirmware();
		waitFor("no server", () -> "The server is disconnected".equals(text(screen, R.id.latest_version)));
		assertEquals("Could not get the latest version from the server", ShadowToast.getTextOfLatestToast());
		// Started again so that tearDown stops a running server, as in the other tests.
		firmware.start();
	}
}
