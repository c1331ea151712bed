/*
 * Tests alarms end to end. A camera alarm rings an incoming call and posts a notification that
 * opens that camera's live view. A push message that arrives while Home is not running goes
 * through Splash to the alarm's camera. The call screen's drag pad answers or declines. The push
 * server binds cameras as they are added, unbinds them when deleted, and clears them when another
 * user signs in. Each test builds on the signed-in user and servers from the support class, then
 * checks started activities, posted notifications, fragments by tag, and what the camera code
 * records as sent.
 */
package com.garletro.camera.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import com.garletro.camera.GCMIntentService;
import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.ui.IncomingCallActivity;
import com.garletro.camera.ui.LoginActivity;
import com.garletro.camera.ui.SplashActivity;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest extends AlarmsTestSupport {

	/**
	 * Returns the notification posted with id 0, as the shadow notification manager recorded it,
	 * or null when none was posted.
	 */
	private Notification posted() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(0);
	}

	/**
	 * Waits for the video fragment, then requires this uid to be the selected camera and both the
	 * grid and the bottom menu to be gone.
	 */
	private void assertLiveViewOf(String uid) throws Exception {
		waitFor("live view", () -> frag("Fragment_Video_View") != null);
		assertEquals(uid, CameraList.getInstance().selectCamera.id);
		assertNull(frag(GRID));
		assertNull(frag("Fragment_Bottom_View"));
	}

	@Test
	public void cameraAlarmPostsANotificationThatOpensItsLiveViewAndRingsTheCall() throws Exception {
		server.addCamera(USER, UID1, "Front door", "123456", "EPK-H10");
		startHome(new Intent().putExtra("uid", ""), 1);
		waitFor("bottom menu under the grid", () -> frag("Fragment_Bottom_View") != null);
		SharedPreferencesUtils.getInstance().setPush(UID1, "11");

		// time, channel, event type 1 (motion)
		byte[] alarm = new byte[16];
		// Bytes 0 to 3 carry the time and bytes 8 to 11 the event type, both little-endian; bytes
		// 4 to 7 (the channel) and the last four bytes stay zero.
		System.arraycopy(Packet.intToByteArray_Little(1700000000), 0, alarm, 0, 4);
		System.arraycopy(Packet.intToByteArray_Little(1), 0, alarm, 8, 4);
		// Camera.alarm delivers the packet for this uid under command 61635.
		Camera.alarm(UID1, 61635, alarm);

		// One alarm both starts the call screen, carrying the camera's uid and its name from the
		// server, and posts a notification whose ticker names the uid.
		Intent call = nextStarted(IncomingCallActivity.class);
		assertEquals(UID1, call.getStringExtra("uid"));
		assertEquals("Front door", call.getStringExtra("name"));
		Notification notification = posted();
		assertTrue(String.valueOf(notification.tickerText).contains("UID: " + UID1));

		// Home stopped and started (another screen in front), then the tap: one live view
		homeController.pause().stop().restart().start().resume();
		// The notification's PendingIntent is fired by hand, and the looper is idled so Home
		// handles it before the check.
		notification.contentIntent.send();
		ShadowLooper.idleMainLooper();
		assertLiveViewOf(UID1);
		// Back from the live view must return to the grid.
		home.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertNull(frag("Fragment_Video_View"));
		assertNotNull(frag(GRID));
	}

	@Test
	public void pushMessageWhileHomeIsNotRunningOpensTheAppOnThatCamera() throws Exception {
		server.addCamera(USER, UID1, "Front door", "123456", "EPK-H10");
		server.addCamera(USER, UID2, "Garden", "123456", "EPK-H20");
		// The second camera is also stored in the phone's database before the push arrives.
		new DatabaseManager(app).addDevice("Garden", UID2, "123456", "EPK-H20");
		SharedPreferencesUtils.getInstance().setPush(UID2, "10");
		// The registration is handled first, so a registration id exists when the message comes.
		registerForPush();

		// the push service hands the message to the app's receiver, as for the registration
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("Event", "Motion").putExtra("Device", UID2));
		ShadowLooper.idleMainLooper();
		// The receiver passes the message on as a service start, which the test runs by hand
		// through the intent service.
		Intent message = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();

		Notification notification = posted();
		assertNotNull(notification);
		notification.contentIntent.send();
		// The notification opens Splash carrying the alarm's uid, not Home directly.
		Intent splash = nextStarted(SplashActivity.class);
		assertEquals(UID2, splash.getStringExtra("uid"));
		SplashActivity splashScreen = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		Intent[] homeIntent = new Intent[1];
		// The lambda keeps the intent once it is found, because getNextStartedActivity removes it
		// from the queue.
		waitFor("Home started", () -> homeIntent[0] != null || (homeIntent[0] = shadowOf(splashScreen).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), homeIntent[0].getComponent().getClassName());

		// The camera list answers once Home is up, as a server off this machine does: the app
		// opens the alarm's camera when the list arrives.
		List<Runnable> held = new ArrayList<Runnable>();
		// Async tasks started while Home is set up are collected instead of run, so the camera
		// list comes in only after setup. The executor is reset before the held tasks run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		homeController = Robolectric.buildActivity(HomeActivity.class, homeIntent[0]).setup();
		home = homeController.get();
		ShadowPausedAsyncTask.reset();
		held.forEach(Runnable::run);
		// The camera picked is the one the push named, not the first one in the list.
		assertLiveViewOf(UID2);
	}

	/** Drags the handle from the centre to the target at that angle (0 right, 180 left). */
	private void drag(View pad, double degrees) {
		float cx = pad.getWidth() / 2f, cy = pad.getHeight() / 2f;
		float r = Math.min(cx, cy) * 0.9f;
		float x = (float) (cx + r * Math.cos(Math.toRadians(degrees)));
		float y = (float) (cy - r * Math.sin(Math.toRadians(degrees)));
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
		// The halfway move comes before the end point, so the pad sees a drag rather than a jump.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (cx + x) / 2, (cy + y) / 2, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Kept so the last test can pause, stop and destroy the call screen after the back key.
	 */
	private ActivityController<IncomingCallActivity> callController;

	/**
	 * Gives the shadow media player a one-second entry with no preparation delay for the default
	 * ringtone, so the call can play it. It then builds the call screen with a fixed name and the
	 * foreground extra.
	 */
	private IncomingCallActivity ring(String uid) {
		// the phone's ringtone
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent intent = new Intent(app, IncomingCallActivity.class).putExtra("uid", uid)
				.putExtra("name", "Front door").putExtra("isForeground", true);
		callController = Robolectric.buildActivity(IncomingCallActivity.class, intent).setup();
		return callController.get();
	}

	/** The screen lock and the screen-on lock are as they were before the call. */
	private void assertLocksGivenBack() {
		KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		assertTrue(shadowOf(km.newKeyguardLock("check")).isEnabled());
		// The latest wake lock must already be released.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void incomingCallAnswerOpensTheLiveViewAndDeclineClosesBothTellingTheCamera() throws Exception {
		server.addCamera(USER, UID1, "Front door", "123456", "EPK-H10");
		startHome(new Intent().putExtra("uid", ""), 1);

		IncomingCallActivity call = ring(UID1);
		assertEquals(UID1, ((android.widget.TextView) call.findViewById(R.id.uid)).getText().toString());
		// Dragging to 0 degrees answers. The screen finishes, the locks are given back, one
		// message with first byte 1 goes to the camera under 61696, and the live view opens.
		drag(call.findViewById(R.id.incomingCallWidget), 0);
		assertTrue(call.isFinishing());
		assertLocksGivenBack();
		List<byte[]> told = Camera.getSent(UID1, 61696);
		assertEquals(1, told.size());
		assertEquals(1, told.get(0)[0]);
		assertLiveViewOf(UID1);

		call = ring(UID1);
		// Dragging to 180 degrees declines, adding a second message whose first byte is 2.
		drag(call.findViewById(R.id.incomingCallWidget), 180);
		assertTrue(call.isFinishing());
		assertEquals(2, Camera.getSent(UID1, 61696).size());
		assertEquals(2, Camera.getSent(UID1, 61696).get(1)[0]);

		// let go short of any target: the call keeps ringing
		call = ring(UID1);
		View pad = call.findViewById(R.id.incomingCallWidget);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f, 0));
		// Releasing 5 pixels from the centre reaches no target, so nothing more is sent and the
		// screen stays.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pad.getWidth() / 2f + 5, pad.getHeight() / 2f, 0));
		assertFalse(call.isFinishing());
		assertEquals(2, Camera.getSent(UID1, 61696).size());

		// the back key closes the call: it stops ringing
		call.onBackPressed();
		// The controller is run down to destroy, so the locks can be checked after the screen is
		// gone.
		callController.pause().stop().destroy();
		assertLocksGivenBack();
	}

	private static Bitmap firstCellPicture(GridView grid) {
		// Reads the bitmap set as the background of the first laid-out cell's snapshot view.
		return ((BitmapDrawable) grid.getChildAt(0).findViewById(R.id.snapshot).getBackground()).getBitmap();
	}

	@Test
	public void camerasAreBoundOnThePushServerAsAddedUnboundWhenDeletedAndClearedForAnotherUser() throws Exception {
		String regId = registerForPush();
		server.addCamera(USER, UID1, "Front door", "123456", "EPK-H10");
		server.addCamera(USER, UID2, "Garden", "123456", "EPK-H20");
		// the first camera has a snapshot, the second none
		new File(AppConstants.SD_CARD_SCREENSHOT_PATH, UID1).mkdirs();
		try (FileOutputStream out = new FileOutputStream(AppConstants.SD_CARD_SCREENSHOT_PATH + "/" + UID1 + "/screenshot.jpg")) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		startHome(new Intent().putExtra("uid", ""), 2);
		// Both uids must be bound to this registration id on the push server.
		waitFor("both bound", () -> new HashSet<>(Arrays.asList(UID1, UID2)).equals(push.uids.get(regId)));

		click(GRID, R.id.right_tv);
		GridView grid = (GridView) frag(GRID).getView().findViewById(R.id.gv);
		// Waits for real child views, because the pictures are read from laid-out cells.
		waitFor("grid laid out", () -> grid.getChildCount() > 0);
		assertEquals(40, firstCellPicture(grid).getWidth());
		grid.getChildAt(0).findViewById(R.id.delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog deletes the first camera, which must unbind it from the push
		// server.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("first unbound", () -> push.uids.get(regId).equals(new HashSet<>(Arrays.asList(UID2))));
		// the cell now shows the second camera, without the first one's snapshot
		waitFor("grid redrawn", () -> UID2.equals(((TextView) grid.getChildAt(0).findViewById(R.id.uid)).getText().toString()));
		// The reused cell must not keep the first camera's 40-pixel picture.
		assertNotEquals(40, firstCellPicture(grid).getWidth());

		// A second user with no cameras signs in on the same phone.
		server.addUser("bob@example.org", "secret2", "5550101");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("uid", "")).setup().get();
		((android.widget.EditText) login.findViewById(R.id.et_username)).setText("bob@example.org");
		((android.widget.EditText) login.findViewById(R.id.et_password)).setText("secret2");
		login.findViewById(R.id.btn_log_in).performClick();
		// Signing in as another user must empty the set bound to this registration id.
		waitFor("list cleared", () -> push.uids.get(regId).isEmpty());
		waitFor("signed in", () -> login.isFinishing());
	}
}
