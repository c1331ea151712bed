/*
 * Exercises Home's camera grid and add-camera guides against a local account server under
 * Robolectric. setUp registers a user on the server and saves its credentials with first launch
 * off. startHome then opens the grid and waits until CameraList holds as many cameras as the
 * server lists for that user. Helpers find fragments by tag, click a view and drain the main
 * looper, read visible cell text, and query the device table. scan completes the QR screen and
 * hands its result to Home, and answerOneKeyWifi sends the camera's UDP reply.
 */
package com.garletro.camera.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.demo.selfqrcode.CaptureActivity;
import com.garletro.camera.AppTestBase;
import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.server.AccountServer;
import com.garletro.camera.ui.FragmentAddCameraGuide1;
import com.garletro.camera.ui.FragmentAddCameraGuide2;
import com.garletro.camera.ui.FragmentAddCameraGuide3;
import com.garletro.camera.ui.FragmentAddCameraGuide4;
import com.garletro.camera.ui.FragmentAddCameraGuide5;
import com.garletro.camera.ui.FragmentAddCameraGuide6;
import com.garletro.camera.ui.FragmentAddCameraGuide7;
import com.garletro.camera.ui.FragmentAddCameraGuide8;
import com.garletro.camera.ui.FragmentInputWifiInfo;
import com.garletro.camera.ui.HomeActivity;
import com.mediatek.elian.ElianNative;
import com.tutk.IOTC.Camera;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {
	/**
	 * The user registered on the account server for every test.
	 */
	private static final String USER = "anna@example.org";
	/**
	 * Camera UIDs of 20 characters, the length the one-key Wi-Fi reply carries.
	 */
	private static final String UID1 = "AAAA1111BBBB2222CCC1";
	private static final String UID2 = "AAAA1111BBBB2222CCC2";
	private static final String GRID = "Fragment_Grid_View";

	private AccountServer server;
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		// The account server comes from AppTestBase and is stopped again in tearDown.
		server = startAccountServer();
		server.addUser(USER, "secret1", "5550100");
		SharedPreferencesUtils.getInstance().saveUserNameAndPassword(USER, "secret1");
		// With first launch off, Home opens the grid instead of guide 1.
		SharedPreferencesUtils.getInstance().setFirstLaunch(false);
	}

	@After
	public void tearDown() {
		// The controller is null when a test failed before startHome, so there is nothing to
		// destroy.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		server.stop();
	}

	// Home as Splash and Login start it; the list load from the account server has ended.
	private void startHome() throws Exception {
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("uid", "")).setup();
		home = controller.get();
		// When the server lists no cameras, both sizes are 0 and the wait ends at once.
		waitFor("camera list loaded", () -> CameraList.getInstance()._cameraList.size() == server.getCameras(USER).size());
	}

	private Fragment frag(String tag) {
		return home.getFragmentManager().findFragmentByTag(tag);
	}

	private void click(String tag, int id) {
		// getView is null for a fragment that is not shown, so clicking into a screen that is
		// absent fails here.
		frag(tag).getView().findViewById(id).performClick();
		// Draining the looper runs posted fragment transactions, so the next frag lookup sees
		// their result.
		ShadowLooper.idleMainLooper();
	}

	private View cell(int position) throws Exception {
		// The grid fragment appears only after the list load, and its cells are laid out later
		// still, hence both waits.
		waitFor("grid shown", () -> frag(GRID) != null);
		final GridView grid = (GridView) frag(GRID).getView().findViewById(R.id.gv);
		waitFor("grid laid out", () -> grid.getChildCount() > position);
		return grid.getChildAt(position);
	}

	private String text(View cell, int id) {
		TextView view = (TextView) cell.findViewById(id);
		// Hidden labels read as null, so an empty cell's name and status are null.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	private void waitForCamera(final int position, final String name) throws Exception {
		// Both the name and the "Online" status are read afresh on each poll, because cells can be
		// rebuilt.
		waitFor(name + " online in cell " + position,
				() -> name.equals(text(cell(position), R.id.name)) && "Online".equals(text(cell(position), R.id.status)));
	}

	private String modelInDeviceTable(String uid) {
		// Reads the model column of the device table row for this uid.
		Cursor c = new DatabaseManager(CppApplication.getAppContext()).getReadableDatabase()
				.query("device", new String[] { "model" }, "uid = ?", new String[] { uid }, null, null, null);
		// Null when no row has this uid.
		String model = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return model;
	}

	// Guide 5's next opens the QR screen; the camera's UID, name and password are typed there and
	// its result goes back to Home.
	private void scan(String uid, String name, String password) {
		// Guide 5's next starts the capture screen for a result instead of switching fragments.
		click("Fragment_Add_Camera_Guide5", R.id.next);
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		((TextView) capture.findViewById(R.id.uid)).setText(uid);
		((TextView) capture.findViewById(R.id.name)).setText(name);
		((TextView) capture.findViewById(R.id.password)).setText(password);
		// step2 finishes the capture screen with RESULT_OK and the typed details in its result
		// intent.
		capture.findViewById(R.id.step2).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// Delivers that result to Home as onActivityResult would, then drains the looper so Home
		// acts on it.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void gridShowsTheCamerasOnlineAndEmptyCellsAndOpensLiveView() throws Exception {
		// addCamera takes the user, UID, name, password and model.
		server.addCamera(USER, UID1, "Front door", "123456", "EPK-H10");
		server.addCamera(USER, UID2, "Garden", "123456", "EPK-H20");
		startHome();
		waitForCamera(0, "Front door");
		waitForCamera(1, "Garden");
		// the device table keeps each camera's model
		waitFor("models stored", () -> "EPK-H10".equals(modelInDeviceTable(UID1)) && "EPK-H20".equals(modelInDeviceTable(UID2)));
		// Cells 2 and 7 hold no camera yet exist, so the grid shows at least eight cells.
		assertNull(text(cell(2), R.id.name));
		assertNull(text(cell(7), R.id.status));

		GridView grid = (GridView) frag(GRID).getView().findViewById(R.id.gv);
		// Position 1 is the second camera; the id argument is not used by the test.
		grid.performItemClick(cell(1), 1, 0);
		waitFor("live view", () -> frag("Fragment_Video_View") != null);
		assertEquals(UID2, CameraList.getInstance().selectCamera.id);
		// The live view replaces the grid.
		assertNull(frag(GRID));
	}

	@Test
	public void deletingACameraRemovesItFromGridServerAndDeviceTable() throws Exception {
		server.addCamera(USER, UID1, "Front door", "123456", "EPK-H10");
		server.addCamera(USER, UID2, "Garden", "123456", "EPK-H20");
		startHome();
		final DatabaseManager db = new DatabaseManager(CppApplication.getAppContext());
		waitFor("device table filled", () -> db.queryUidIsExist(UID1) && db.queryUidIsExist(UID2));
		waitForCamera(0, "Front door");

		CPPCamera deleted = CameraList.getInstance().getCameraById(UID1);
		// The grid's right_tv is clicked first, and then the cell's delete button is used.
		click(GRID, R.id.right_tv);
		cell(0).findViewById(R.id.delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Confirming starts the unbind on the server and the removal from the device table.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor("unbound and removed", () -> server.getCameras(USER).size() == 1 && !db.queryUidIsExist(UID1));
		assertEquals(UID2, server.getCameras(USER).get(0).uid);
		// Compared with the instance taken before deletion, since the list no longer holds it.
		assertFalse(CameraList.getInstance()._cameraList.contains(deleted));
		// disconnected: what is still asked of it no longer reaches the camera
		waitFor("disconnected", () -> {
			// If asking for memory card info adds no 816 send to the count, the request no longer
			// reaches the camera.
			int sent = Camera.getSent(UID1, 816).size();
			deleted.getMemoryCardInfo();
			return Camera.getSent(UID1, 816).size() == sent;
		});
		assertTrue(db.queryUidIsExist(UID2));
		// The remaining camera moves up to cell 0, and cell 1 becomes empty.
		waitFor("grid refreshed", () -> "Garden".equals(text(cell(0), R.id.name)) && text(cell(1), R.id.name) == null);
	}

	@Test
	public void addingACameraByQrCodeAfterTheCableGuide() throws Exception {
		startHome();
		((GridView) frag(GRID).getView().findViewById(R.id.gv)).performItemClick(cell(0), 0, 0);
		// Tapping cell 0 of an empty grid opens guide 2.
		ShadowLooper.idleMainLooper();
		// model2 binds the camera as EPK-E20, as the assertions below show.
		click("Fragment_Add_Camera_Guide2", R.id.model2);
		click("Fragment_Add_Camera_Guide2", R.id.next);
		// The cable path runs guide 3 to guide 4, and guide 4 to guide 5, where scan takes over.
		click("Fragment_Add_Camera_Guide3", R.id.cable);
		click("Fragment_Add_Camera_Guide4", R.id.next);
		scan(UID1, "Porch", "654321");

		waitForCamera(0, "Porch");
		waitFor("bound and stored", () -> server.getCameras(USER).size() == 1 && "EPK-E20".equals(modelInDeviceTable(UID1)));
		AccountServer.Camera bound = server.getCameras(USER).get(0);
		assertEquals(UID1, bound.uid);
		// The password typed on the capture screen is the one bound on the server.
		assertEquals("654321", bound.password);
		assertEquals("EPK-E20", bound.model);
	}

	@Test
	public void addingACameraByManualEntryFromTheSideMenu() throws Exception {
		startHome();
		// The side menu's manual entry goes from guide 2 straight to guide 5, skipping guides 3
		// and 4.
		click(GRID, R.id.left_bt);
		click("Fragment_Home", R.id.manual_add);
		click("Fragment_Add_Camera_Guide2", R.id.model3);
		click("Fragment_Add_Camera_Guide2", R.id.next);
		scan(UID2, "Garage", "000111");

		waitForCamera(0, "Garage");
		waitFor("bound and stored", () -> server.getCameras(USER).size() == 1 && modelInDeviceTable(UID2) != null);
		// model3 is the EPK-H20 on both of guide 2's paths
		assertEquals("EPK-H20", server.getCameras(USER).get(0).model);
		assertEquals("EPK-H20", modelInDeviceTable(UID2));
	}

	// The camera answers on UDP port 8888 while the one-key Wi-Fi sending goes on: 26 bytes, its
	// UID at characters 5 to 24.
	private void answerOneKeyWifi(String uid) throws Exception {
		// "CMD01" (5) plus the 20-character UID plus "E" (1) makes 26 bytes.
		byte[] answer = ("CMD01" + uid + "E").getBytes("US-ASCII");
		DatagramSocket socket = new DatagramSocket();
		// Up to 50 sends 100 ms apart (about 5 seconds), stopping as soon as the sending has
		// ended.
		for (int i = 0; i < 50 && ElianNative.isSending(); i++) {
			// Sent to loopback port 8888, where the reply is listened for.
			socket.send(new DatagramPacket(answer, answer.length, InetAddress.getByName("127.0.0.1"), 8888));
			Thread.sleep(100);
		}
		socket.close();
	}

	@Test
	public void addingACameraByOneKeyWifi() throws Exception {
		startHome();
		((GridView) frag(GRID).getView().findViewById(R.id.gv)).performItemClick(cell(0), 0, 0);
		ShadowLooper.idleMainLooper();
		click("Fragment_Add_Camera_Guide2", R.id.model2);
		click("Fragment_Add_Camera_Guide2", R.id.next);
		// The wireless path runs guide 3 to guide 6 and then guide 7 before the QR screen.
		click("Fragment_Add_Camera_Guide3", R.id.wireless);
		click("Fragment_Add_Camera_Guide6", R.id.next);
		click("Fragment_Add_Camera_Guide7", R.id.next);
		scan(UID1, "Attic", "222333");

		String input = "Fragment_Input_Wifi_Info";
		TextView ssid = (TextView) frag(input).getView().findViewById(R.id.wifi_ssid);
		TextView password = (TextView) frag(input).getView().findViewById(R.id.wifi_password);
		// An empty SSID with a password must be refused.
		ssid.setText("");
		password.setText("wifipass");
		click(input, R.id.next);
		assertNotNull("an empty SSID keeps the screen", frag(input));
		ssid.setText("HomeNet");
		password.setText("");
		click(input, R.id.next);
		assertNotNull("an empty password keeps the screen", frag(input));
		assertNull(frag("Fragment_Add_Camera_Guide8"));

		password.setText("wifipass");
		click(input, R.id.next);
		// Guide 8 appears only with both fields filled, and the values are handed to ElianNative.
		assertNotNull(frag("Fragment_Add_Camera_Guide8"));
		assertEquals("HomeNet", ElianNative.getSSID());
		assertEquals("wifipass", ElianNative.getPassword());

		// Returns once sending stops or after 50 tries, so the following assertion fails if no
		// reply was taken.
		answerOneKeyWifi(UID1);
		assertFalse("the answer stops the sending", ElianNative.isSending());
		waitForCamera(0, "Attic");
		assertEquals(UID1, server.getCameras(USER).get(0).uid);
		assertEquals("EPK-E20", modelInDeviceTable(UID1));
	}

	@Test
	public void oneKeyWifiGoesOnAfterAPause() throws Exception {
		startHome();
		// The scanned details are set directly, so guide 8 can be opened without going through the
		// guides.
		home.setOne_key_scan_uid(UID1);
		home.setOne_key_scan_name("Attic");
		home.setOne_key_scan_password("222333");
		// Guide 8 replaces the grid.
		home.switchToFragment(new FragmentAddCameraGuide8(), "Fragment_Add_Camera_Guide8", frag(GRID));
		ShadowLooper.idleMainLooper();
		// a dialog or the notification shade pauses guide 8 without stopping it
		controller.pause().resume();
		// Resuming must start the sending again after the pause stopped it.
		assertTrue("sending again", ElianNative.isSending());
		answerOneKeyWifi(UID1);
		waitForCamera(0, "Attic");
	}

	@Test
	public void backFromEachGuideOpensTheScreenBackNames() throws Exception {
		startHome();
		// Each row holds a fragment class, its tag, and the tag Back must show.
		Object[][] steps = {
				{ FragmentAddCameraGuide1.class, "Fragment_Add_Camera_Guide1", GRID },
				{ FragmentAddCameraGuide2.class, "Fragment_Add_Camera_Guide2", GRID },
				{ FragmentAddCameraGuide3.class, "Fragment_Add_Camera_Guide3", "Fragment_Add_Camera_Guide2" },
				{ FragmentAddCameraGuide4.class, "Fragment_Add_Camera_Guide4", "Fragment_Add_Camera_Guide3" },
				{ FragmentAddCameraGuide5.class, "Fragment_Add_Camera_Guide5", "Fragment_Add_Camera_Guide4" },
				{ FragmentAddCameraGuide6.class, "Fragment_Add_Camera_Guide6", "Fragment_Add_Camera_Guide3" },
				{ FragmentAddCameraGuide7.class, "Fragment_Add_Camera_Guide7", "Fragment_Add_Camera_Guide6" },
				{ FragmentAddCameraGuide8.class, "Fragment_Add_Camera_Guide8", "Fragment_Input_Wifi_Info" },
				{ FragmentInputWifiInfo.class, "Fragment_Input_Wifi_Info", "Fragment_Add_Camera_Guide7" },
				// the one-key Wi-Fi path reaches guide 5 from guide 7, the manual path from guide 2
				{ FragmentAddCameraGuide5.class, "Fragment_Add_Camera_Guide5", "Fragment_Add_Camera_Guide7" },
				{ FragmentAddCameraGuide5.class, "Fragment_Add_Camera_Guide5", "Fragment_Add_Camera_Guide2" } };
		Fragment current = frag(GRID);
		// The latest dialog before the loop, kept to show at the end that Back opened no new one.
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < steps.length; i++) {
			// Wireless mode is on only for row 9 and the manual flag only for row 10, which picks
			// guide 5's Back target.
			home.setWirelessMode(i == 9);
			HomeActivity.isManullAdd = i == 10;
			String tag = (String) steps[i][1];
			// newInstance needs each guide's public no-argument constructor; the new fragment
			// replaces the current one.
			home.switchToFragment((Fragment) ((Class<?>) steps[i][0]).newInstance(), tag, current);
			ShadowLooper.idleMainLooper();
			home.onBackPressed();
			ShadowLooper.idleMainLooper();
			assertNull(tag + " left", frag(tag));
			// The next row opens over the screen Back just showed.
			current = frag((String) steps[i][2]);
			assertNotNull("Back from " + tag + " opens " + steps[i][2], current);
		}
		// The same dialog instance means no exit confirmation appeared on any Back.
		assertEquals("no exit dialog", loading, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void mendedFaults() throws Exception {
		// The first launch opens guide 1; guide 2 and the grid it opens carry their tags, so Back
		// on guide 2 returns to the grid instead of asking to exit.
		SharedPreferencesUtils.getInstance().setFirstLaunch(true);
		startHome();
		// add_bt on guide 1 opens guide 2.
		click("Fragment_Add_Camera_Guide1", R.id.add_bt);
		assertNotNull(frag("Fragment_Add_Camera_Guide2"));
		home.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNotNull(frag(GRID));
		// Back showed no dialog at all, not even an exit confirmation.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home.switchToFragment(new FragmentAddCameraGuide1(), "Fragment_Add_Camera_Guide1", frag(GRID));
		ShadowLooper.idleMainLooper();
		// Skip on guide 1 returns to the grid.
		click("Fragment_Add_Camera_Guide1", R.id.skip);
		assertNotNull(frag(GRID));

		// Guide 2 gives model4 the same model on the manual path as on the guided one (model3: the
		// manual-entry test).
		click(GRID, R.id.left_bt);
		click("Fragment_Home", R.id.manual_add);
		click("Fragment_Add_Camera_Guide2", R.id.model4);
		click("Fragment_Add_Camera_Guide2", R.id.next);
		// The manual path goes from guide 2 straight to guide 5.
		assertNotNull(frag("Fragment_Add_Camera_Guide5"));
		// The chosen model is read from the static HomeActivity.model field.
		assertEquals("EPK-E10", HomeActivity.model);
	}
}
