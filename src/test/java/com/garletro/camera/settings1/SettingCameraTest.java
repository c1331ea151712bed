/*
 * Drives the camera settings screen through SettingsTestBase. The camera's stored answers fill the
 * environment-mode and night-vision dialogs, and each pick is checked in the bytes sent back. A
 * rename is checked in the camera object and in the device table after the screen is left, and the
 * model decides whether the PTZ and auto-pan rows appear.
 */
package com.garletro.camera.settings1;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingCameraTest extends SettingsTestBase {
	private static final String SETTINGS = "Fragment_Setting_Camera";

	@Test
	public void renamesAndSendsEnvironmentModeAndNightVisionFromTheCamerasValues() throws Exception {
		// the camera's environment mode: outdoor (2); its night vision: on with mode 1
		byte[] environment = new byte[8];
		environment[4] = 2;
		answer(866, 867, environment);
		byte[] night = new byte[8];
		night[0] = 1;
		night[4] = 1;
		answer(61481, 61488, night);
		DatabaseManager table = new DatabaseManager(CppApplication.getAppContext());
		table.addDevice("Front door", UID, "admin", "EPK-H20");
		openSettings("EPK-H20");
		// The field shows the name stored in the device table, and the H20 model keeps the PTZ row
		// visible, unlike the E10 in the next test.
		EditText name = (EditText) view(SETTINGS, R.id.name_et);
		assertEquals("Front door", name.getText().toString());
		assertEquals(View.VISIBLE, view(SETTINGS, R.id.ptz).getVisibility());

		// environment mode: the user picks night (3)
		click(SETTINGS, R.id.enviroment);
		AlertDialog dialog = dialog();
		// The checked item matches byte 4 of the 867 answer, which is 2 here, and picking item 3
		// sends 3, so list positions and mode values line up.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		choose(dialog, 3);
		assertEquals(3, lastSent(864)[4]);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());

		// night vision: on with mode 1 is the third item; the user picks the first
		click(SETTINGS, R.id.ir_cut);
		dialog = dialog();
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		choose(dialog, 0);
		// Item 0 sends zero in both little-endian ints of 61489, the two fields that the 61488
		// answer carried as 1 and 1.
		byte[] sent = lastSent(61489);
		assertEquals(0, intAt(sent, 0));
		assertEquals(0, intAt(sent, 4));

		// the new name is kept when the screen is left
		name.setText("Porch");
		// Leaving through left_bt saves the edited name and returns to live view, so the checks
		// wait for that fragment before reading the camera and the table.
		click(SETTINGS, R.id.left_bt);
		waitFor("live view", () -> frag("Fragment_Video_View") != null);
		assertEquals("Porch", camera.name);
		assertEquals("Porch", table.getNameByUID(UID));
	}

	@Test
	public void hidesPtzAndAutoPanForE10() throws Exception {
		openSettings("EPK-E10");
		assertEquals(View.GONE, view(SETTINGS, R.id.ptz).getVisibility());
		assertEquals(View.GONE, view(SETTINGS, R.id.auto_pan).getVisibility());
	}
}
