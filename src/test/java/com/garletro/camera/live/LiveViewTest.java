/*
 * Checks the live view using com.tutk.IOTC.Camera's answers and sent records. Answers are set with
 * Camera.setAnswer before the view asks, and what the view sent is read back by IOCTRL type with
 * Camera.getSent. sdCard, accessPoints and byte4 build those answer payloads, and lastPtz reads
 * the start of recent PTZ commands. tile, tap and chooseInLatestDialog drive the DragGridView of
 * action tiles and its list dialogs, and the tests cover streaming, info, PTZ, full screen,
 * landscape, tile actions, dragging, pausing and a refused password.
 */
package com.garletro.camera.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.ui.DragGridView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

/**
 * The qualifiers give a portrait screen 360 dp wide and 780 dp high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class LiveViewTest extends LiveTestBase {

	/**
	 * 48 bytes with little-endian 4-byte ints: the total at offset 40 and the available space at
	 * 44. sdCard(1000, 300) is shown as "300 / 1000 MB".
	 */
	private static byte[] sdCard(int all, int available) {
		byte[] data = new byte[48];
		System.arraycopy(Packet.intToByteArray_Little(all), 0, data, 40, 4);
		System.arraycopy(Packet.intToByteArray_Little(available), 0, data, 44, 4);
		return data;
	}

	/** IOCTRL 833: AP count, then per AP a 32-byte SSID, mode, enctype, signal, status */
	private static byte[] accessPoints(String ssid1, int status1, String ssid2, int status2) {
		// A 4-byte count plus two 36-byte entries (32-byte SSID and four one-byte fields) makes 76
		// bytes. The count is 2, in its low byte.
		byte[] data = new byte[4 + 2 * 36];
		data[0] = 2;
		// SSIDs start at offsets 4 and 40 and are zero-padded, so each must fit in 32 bytes.
		System.arraycopy(ssid1.getBytes(), 0, data, 4, ssid1.length());
		// Status is the last byte of each entry: 4 + 35 = 39 and 40 + 35 = 75. Status 1 is shown
		// as "(Connected)".
		data[4 + 35] = (byte) status1;
		System.arraycopy(ssid2.getBytes(), 0, data, 40, ssid2.length());
		data[40 + 35] = (byte) status2;
		return data;
	}

	private static byte[] byte4(int value) {
		// The value goes in byte 4 of 8, the byte the mode and quality checks read.
		byte[] data = new byte[8];
		data[4] = (byte) value;
		return data;
	}

	/** the first bytes of the last PTZ commands sent (command, speed, preset point) */
	private static byte[] lastPtz(int back) {
		List<byte[]> sent = Camera.getSent(UID1, 4097);
		// back = 1 is the newest command; a back larger than the list size throws.
		byte[] p = sent.get(sent.size() - back);
		return new byte[] { p[0], p[1], p[2] };
	}

	private DragGridView grid() {
		return (DragGridView) view(VIDEO, R.id.dragGridView);
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Object> tile(int position) {
		// Each adapter item is a map holding the tile's item_image and item_text.
		return (HashMap<String, Object>) grid().getAdapter().getItem(position);
	}

	private void tap(int position) {
		// No view is passed; position and id are the same.
		grid().performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	private void chooseInLatestDialog(int row) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picks a row of the latest list dialog, and draining the looper runs its handler.
		dialog.getListView().performItemClick(null, row, row);
		ShadowLooper.idleMainLooper();
	}

	private File[] files(String folder) {
		// listFiles gives null when the folder does not exist, so that counts as no files.
		File[] files = new File(folder + "/" + UID1).listFiles();
		return files == null ? new File[0] : files;
	}

	// The grid's camera cell opens the stream and the info panel, with the camera's answers to
	// the view's requests for its networks (832) and memory card (816).
	@Test
	public void liveViewShowsStreamInfoPtzFullScreenAndSettings() throws Exception {
		server.addCamera(USER, UID1, "Porch", "pw1", "C1");
		startHome("Online");
		// Set before openLive, so the answers are ready when the live view asks.
		Camera.setAnswer(UID1, 832, 833, accessPoints("Other", 0, "HomeNet", 1));
		Camera.setAnswer(UID1, 816, 817, sdCard(1000, 300));
		openLive(0);
		assertFalse(Camera.getSent(UID1, 832).isEmpty());
		final Monitor monitor = (Monitor) view(VIDEO, R.id.monitor);
		// Waits for a decoded frame and for the speed label to be filled.
		waitFor("frames and speed", () -> monitor.getFrame() != null && text(VIDEO, R.id.speed).endsWith(" kb/s"));
		// The size of the frames the stream delivers.
		assertEquals("320 x 180", text(VIDEO, R.id.resolution));
		assertTrue(text(VIDEO, R.id.speed).matches("\\d+ kb/s"));
		assertEquals("127.0.0.1", text(VIDEO, R.id.ip));
		assertEquals("HomeNet(Connected)", text(VIDEO, R.id.wifi));
		assertEquals("300 / 1000 MB", text(VIDEO, R.id.storage));
		assertEquals("Online", text(VIDEO, R.id.status));
		assertEquals("Porch", text(VIDEO, R.id.name));
		assertEquals(UID1, text(VIDEO, R.id.uid));
		// The info button shows the panel and hides the tile grid.
		click(VIDEO, R.id.info);
		assertEquals(View.VISIBLE, view(VIDEO, R.id.infoLayout).getVisibility());
		assertEquals(View.GONE, grid().getVisibility());

		// each arrow sends its command at once and the stop (0) later, without holding the screen
		int[] arrows = { R.id.text_up, R.id.text_down, R.id.text_left, R.id.text_right };
		// Commands for up, down, left and right, all sent at speed 8 with preset point 0.
		byte[] commands = { 1, 2, 3, 6 };
		// The count before the arrows, so the stops can be counted after them.
		int sent = Camera.getSent(UID1, 4097).size();
		for (int i = 0; i < 4; i++) {
			click(VIDEO, arrows[i]);
			// Right after the click, the newest PTZ command is the arrow's own.
			assertArrayEquals(new byte[] { commands[i], 8, 0 }, lastPtz(1));
		}
		// Four commands plus four stops makes eight new sends.
		waitFor("the stops", () -> Camera.getSent(UID1, 4097).size() == sent + 8);
		for (int i = 1; i <= 4; i++) {
			// The last four sends are all stops, so every command went out before the first stop.
			assertArrayEquals(new byte[] { 0, 8, 0 }, lastPtz(i));
		}

		// full screen shows the stream; Back returns to a live view
		click(VIDEO, R.id.multiple);
		// Full screen replaces the live view fragment.
		assertNull(frag(VIDEO));
		final Monitor full = (Monitor) view("Fragment_Full_Screen", R.id.monitor);
		waitFor("full-screen frames", () -> full.getFrame() != null);
		home.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNull(frag("Fragment_Full_Screen"));
		assertNotNull(frag(VIDEO).getView());
		// the full-screen monitor is let go: new frames reach only the live view's
		Thread.sleep(200);
		// After 200 ms, the frame the full-screen monitor still holds.
		final Bitmap left = full.getFrame();
		final Monitor live = (Monitor) view(VIDEO, R.id.monitor);
		// Two new frame objects on the live monitor show the stream is flowing again.
		for (int i = 0; i < 2; i++) {
			final Bitmap shown = live.getFrame();
			waitFor("live frames", () -> live.getFrame() != null && live.getFrame() != shown);
		}
		// The same object means the full-screen monitor received nothing since.
		assertSame(left, full.getFrame());

		// turned to landscape: the stream alone, in video_view_land
		RuntimeEnvironment.setQualifiers("+land");
		Configuration land = new Configuration(home.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(land);
		ShadowLooper.idleMainLooper();
		// The landscape layout has no tile grid.
		assertNull(view(VIDEO, R.id.dragGridView));
		final Monitor landMonitor = (Monitor) view(VIDEO, R.id.monitor);
		waitFor("landscape frames", () -> landMonitor.getFrame() != null);
		// Back to portrait for the rest of the test.
		RuntimeEnvironment.setQualifiers("+port");
		land.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(land);
		ShadowLooper.idleMainLooper();

		// right_bt leaves the live view for the camera's settings.
		click(VIDEO, R.id.right_bt);
		assertNull(frag(VIDEO));
		assertNotNull(frag("Fragment_Setting_Camera"));
	}

	@Test
	public void tilesSnapshotRecordListenTalkModeQualityPresetsAndPatrol() throws Exception {
		server.addCamera(USER, UID1, "Porch", "pw1", "C1");
		// Mode answers 1 and quality answers 3; both are set before Home starts so the first
		// requests get them.
		Camera.setAnswer(UID1, 882, 883, byte4(1));
		Camera.setAnswer(UID1, 802, 803, byte4(3));
		startHome("Online");
		openLive(0);
		click(VIDEO, R.id.operation);
		// Ten tiles once the operation panel is open.
		assertEquals(10, grid().getCount());
		final CPPCamera camera = camera(UID1);
		waitFor("frames", () -> ((Monitor) view(VIDEO, R.id.monitor)).getFrame() != null);

		// Tile 0 saves one snapshot into the UID's folder under the snapshot path.
		tap(0);
		File[] snapshots = files(AppConstants.SD_CARD_SNAPSHOT_PATH);
		assertEquals(1, snapshots.length);
		assertTrue(snapshots[0].getName().endsWith(".jpg"));
		// It must decode, so a real JPEG was written.
		assertNotNull(BitmapFactory.decodeFile(snapshots[0].getPath()));

		// Tile 1 starts recording, shows the record mark and swaps the tile's image.
		tap(1);
		assertTrue(camera.isRecord());
		assertEquals(View.VISIBLE, view(VIDEO, R.id.recordimage).getVisibility());
		assertEquals(R.drawable.camera_operate_shooting_on, tile(1).get("item_image"));
		// Recording runs for 300 ms so the saved file holds frames.
		Thread.sleep(300);
		tap(1);
		assertFalse(camera.isRecord());
		assertEquals(View.GONE, view(VIDEO, R.id.recordimage).getVisibility());
		assertEquals(R.drawable.camera_operate_shooting_off, tile(1).get("item_image"));
		File[] records = files(AppConstants.SD_CARD_RECORD_PATH);
		assertEquals(1, records.length);
		// Stopping the recording leaves one non-empty .mp4 file.
		assertTrue(records[0].getName().endsWith(".mp4") && records[0].length() > 0);

		// listen and talk exclude each other
		tap(2);
		assertTrue(camera.isListening());
		assertEquals("●Listen", text(VIDEO, R.id.listen));
		tap(3);
		assertTrue(camera.isSpeaking());
		assertFalse(camera.isListening());
		assertEquals(R.drawable.camera_operate_monitor_off, tile(2).get("item_image"));
		assertEquals("●Talk", text(VIDEO, R.id.listen));
		tap(3);
		assertFalse(camera.isSpeaking());
		assertEquals(View.GONE, view(VIDEO, R.id.listen).getVisibility());

		// mode: the camera's mode is checked, the chosen row is sent; quality rows map to levels
		tap(4);
		// Mode answer 1 checks row 1, and choosing row 2 sends 2 in byte 4 of type 880.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		chooseInLatestDialog(2);
		assertEquals(2, Camera.getSent(UID1, 880).get(0)[4]);
		tap(5);
		// Quality answer 3 checks row 1, and choosing row 2 sends 5 in byte 4 of type 800.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		chooseInLatestDialog(2);
		assertEquals(5, Camera.getSent(UID1, 800).get(0)[4]);

		// presets: set 3, go to 9
		tap(6);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.three).performClick();
		// Button three sends command 10 with point 2, and button nine sends 12 with point 8, so
		// points count from 0.
		assertArrayEquals(new byte[] { 10, 8, 2 }, lastPtz(1));
		// Choosing a preset closes the popup.
		assertFalse(popup.isShowing());
		tap(7);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.nine).performClick();
		assertArrayEquals(new byte[] { 12, 8, 8 }, lastPtz(1));

		// patrol: up-down on, left-right on and off
		tap(8);
		// Tile 8 sends 36 and shows its on image.
		assertArrayEquals(new byte[] { 36, 8, 0 }, lastPtz(1));
		assertEquals(R.drawable.camera_operate_up_on, tile(8).get("item_image"));
		tap(9);
		// Tile 9 sends 38 on the first tap and 39 on the second.
		assertArrayEquals(new byte[] { 38, 8, 0 }, lastPtz(1));
		tap(9);
		assertArrayEquals(new byte[] { 39, 8, 0 }, lastPtz(1));
	}

	// A long press picks the record tile up and a move drops it on the sixth place: the tiles
	// keep their functions, and recording still changes the record tile.
	@Test
	public void draggedTilesKeepTheirFunctions() throws Exception {
		// Covers moving the record tile by a long press and drag, then checks every tile still
		// does its own job.
		server.addCamera(USER, UID1, "Porch", "pw1", "C1");
		startHome("Online");
		openLive(0);
		click(VIDEO, R.id.operation);
		// All ten children must exist before their coordinates are read.
		waitFor("tiles laid out", () -> grid().getChildCount() == 10);
		View from = grid().getChildAt(1);
		View to = grid().getChildAt(5);
		// Every event in the gesture shares this down time.
		long t = SystemClock.uptimeMillis();
		// The press starts at the centre of tile 1, the record tile.
		grid().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				from.getLeft() + from.getWidth() / 2, from.getTop() + from.getHeight() / 2, 0));
		// Advances the main looper past the long-press timeout, plus 200 ms, so the long press
		// fires.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
		// While dragged, the picked-up tile's cell is hidden.
		assertEquals(View.INVISIBLE, grid().getChildAt(1).getVisibility());
		// The move and the release come at tile 5's centre, timed after the long press.
		grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE,
				to.getLeft() + to.getWidth() / 2, to.getTop() + to.getHeight() / 2, 0));
		grid().dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP,
				to.getLeft() + to.getWidth() / 2, to.getTop() + to.getHeight() / 2, 0));
		ShadowLooper.idleMainLooper();

		// Record moves to index 5, and the tiles that were at 2 to 5 shift left by one.
		String[] order = { "Snapshot", "Listen", "Talk", "Video mode", "Quality", "Record" };
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], tile(i).get("item_text"));
			// Every cell is visible again after the drop.
			assertEquals(View.VISIBLE, grid().getChildAt(i).getVisibility());
		}
		// Position 5 now records, and only that tile's image changes.
		tap(5);
		assertTrue(camera(UID1).isRecord());
		assertEquals(R.drawable.camera_operate_shooting_on, tile(5).get("item_image"));
		assertEquals(R.drawable.camera_operate_listen_btn, tile(1).get("item_image"));
		tap(1);
		assertTrue(camera(UID1).isListening());
		// The tile now at position 1 still listens and swaps its own image.
		assertEquals(R.drawable.camera_operate_monitor_on, tile(1).get("item_image"));
	}

	// Paused and resumed without a stop (a see-through screen above it): the live view streams,
	// shows the camera's news and keeps the screen on again.
	@Test
	public void liveViewComesBackAfterAPauseWithoutStop() throws Exception {
		server.addCamera(USER, UID1, "Porch", "pw1", "C1");
		startHome("Online");
		openLive(0);
		final Monitor monitor = (Monitor) view(VIDEO, R.id.monitor);
		waitFor("frames", () -> monitor.getFrame() != null);
		controller.pause();
		// 300 ms lets the frame settle before it is kept for comparison.
		Thread.sleep(300);
		final Bitmap paused = monitor.getFrame();
		controller.resume();
		// Any new frame object shows the stream resumed.
		waitFor("frames again", () -> monitor.getFrame() != paused);
		// Session info 1 must be shown as "Connecting".
		camera(UID1).receiveSessionInfo(camera(UID1), 1);
		waitFor("status shown", () -> "Connecting".equals(text(VIDEO, R.id.status)));
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	// The camera refuses the saved password: the live view asks for it, and the right one is
	// saved on the account server and connects the camera.
	@Test
	public void wrongPasswordIsTypedAgainAndConnects() throws Exception {
		server.addCamera(USER, UID1, "Porch", "old", "C1");
		// The camera accepts only "right", so the saved "old" password is refused.
		Camera.setDevicePassword(UID1, "right");
		startHome("Wrong Password");
		openLive(0);
		// The password dialog appears as soon as the live view opens.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.input_pwd)).setText("right");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("online with the new password", () -> "Online".equals(text(VIDEO, R.id.status))
				&& "right".equals(server.getCameras(USER).get(0).password));
		assertEquals("right", camera(UID1).password);
		// Once connected, the live view goes on to ask for memory card info (816).
		assertFalse(Camera.getSent(UID1, 816).isEmpty());
	}
}
