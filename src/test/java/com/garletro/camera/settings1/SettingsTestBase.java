/*
 * Shared steps for the settings1 tests, all keyed by one UID. openSettings walks from the home
 * grid to a camera's settings screen. click, choose and press act on views and dialogs and then
 * idle the main looper so posted work runs. answer, sent and the byte helpers script and read the
 * little-endian packets exchanged through the Camera class. Every fragment is looked up by tag on
 * the HomeActivity that openSettings builds, so it must run first.
 */
package com.garletro.camera.settings1;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.HomeActivity;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Opens the camera settings as a user does: home grid (local mode), live view, its settings
 * button. A test gives the camera's answer to a screen's request (answer) before the step that
 * sends it.
 */
abstract class SettingsTestBase extends AppTestBase {
	/**
	 * One UID for every test, so answers, sent packets, the camera list entry and database rows
	 * all meet on this key.
	 */
	static final String UID = "SETTINGS1-UID-000001";
	ActivityController<HomeActivity> controller;
	HomeActivity home;
	CPPCamera camera;

	@After
	public void tearDownCamera() {
		// Set only when openSettings ran; the activity goes through its full shutdown so the next
		// test starts without it.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** the settings screen of a camera of that model, reached from live view */
	void openSettings(String model) throws Exception {
		camera = new CPPCamera(UID, "Front door", "admin", model, 0);
		camera.connect(UID, "admin");
		CameraList.getInstance()._cameraList.add(camera);
		// Skipping the first launch and choosing local mode let the activity reach the grid of
		// cameras in CameraList, which the next steps wait for.
		SharedPreferencesUtils.getInstance().setFirstLaunch(false);
		SharedPreferencesUtils.getInstance().setLocalMode(true);
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("uid", "")).setup();
		home = controller.get();
		waitFor("grid", () -> frag("Fragment_Grid_View") != null);
		((GridView) view("Fragment_Grid_View", R.id.gv)).performItemClick(null, 0, 0);
		waitFor("live view", () -> frag("Fragment_Video_View") != null);
		click("Fragment_Video_View", R.id.right_bt);
		waitFor("settings", () -> frag("Fragment_Setting_Camera") != null);
	}

	/** a row of the settings screen, and the screen it opens */
	void openRow(int row, String tag) throws Exception {
		click("Fragment_Setting_Camera", row);
		waitFor(tag, () -> frag(tag) != null);
	}

	Fragment frag(String tag) {
		return home.getFragmentManager().findFragmentByTag(tag);
	}

	View view(String tag, int id) {
		Fragment fragment = frag(tag);
		// Fails with the tag as its message when that fragment is not shown, rather than with a
		// NullPointerException on getView.
		assertNotNull(tag, fragment);
		return fragment.getView().findViewById(id);
	}

	void click(String tag, int id) {
		view(tag, id).performClick();
		// Runs what the click posted, such as a dialog or a fragment change, before the test looks
		// again.
		ShadowLooper.idleMainLooper();
	}

	/** the camera's answer (reply type, data) to the request the app sends */
	static void answer(int request, int reply, byte[] data) {
		Camera.setAnswer(UID, request, reply, data);
	}

	static List<byte[]> sent(int type) {
		return Camera.getSent(UID, type);
	}

	static byte[] lastSent(int type) {
		List<byte[]> list = sent(type);
		// fail throws, so list.get is never reached with an empty list.
		if (list.isEmpty())
			fail("nothing sent with " + type);
		// The newest packet of that type, since a screen may send the same type more than once.
		return list.get(list.size() - 1);
	}

	static int intAt(byte[] data, int offset) {
		return Packet.byteArrayToInt_Little(data, offset);
	}

	static void putInt(byte[] data, int offset, int value) {
		System.arraycopy(Packet.intToByteArray_Little(value), 0, data, offset, 4);
	}

	static void putText(byte[] data, int offset, String text) {
		// Copies the string's bytes with no terminator; the rest of a new array stays zero.
		System.arraycopy(text.getBytes(), 0, data, offset, text.length());
	}

	static String textAt(byte[] data, int offset, int width) {
		// trim drops the zero padding as well as spaces, since it removes every char up to U+0020.
		return new String(data, offset, width).trim();
	}

	static AlertDialog dialog() {
		// Idles first so that a dialog shown by posted work is already the latest one.
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** a tap on an item of a list dialog */
	static void choose(AlertDialog dialog, int item) {
		ListView list = dialog.getListView();
		// The row view is built from the adapter so the click carries a real child, with the item
		// as both position and id.
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		ShadowLooper.idleMainLooper();
	}
}
