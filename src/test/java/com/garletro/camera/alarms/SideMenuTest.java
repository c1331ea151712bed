/*
 * Drives the home screen's side menu under Robolectric: the traffic screen, exiting the app, the
 * feedback form, and the contact and version screens. Each test seeds saved traffic counters or
 * settings, then starts Home with the inherited startHome. It opens a menu entry with openMenu and
 * checks what the screens show and what is saved. Traffic figures are read from
 * SharedPreferencesUtils, with the mobile byte counter set through ShadowTrafficStats. Feedback is
 * checked against a GreenMail SMTP server on a free local port, and the configured mail host is
 * pointed at that port.
 */
package com.garletro.camera.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Time;
import android.widget.EditText;
import android.widget.TextView;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.APPVersionActivity;
import com.garletro.camera.ui.RoundProgressBar;
import com.garletro.camera.ui.TrafficManageActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends AlarmsTestSupport {
	/**
	 * Bytes in a megabyte, used to seed and check the byte counters.
	 */
	private static final int MB = 1024 * 1024;

	/**
	 * Reads a TextView's text in any activity; a ClassCastException follows if the id names some
	 * other kind of view.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The grid's left button must open the side menu (tag Fragment_Home) before the item inside it
	 * can be found and clicked.
	 */
	private void openMenu(int item) {
		click(GRID, R.id.left_bt);
		click("Fragment_Home", item);
	}

	/**
	 * Seeds this month's traffic as 3 MB plus 512 KB and today's as 1 MB plus 512 KB. Those are
	 * expected as "3.512" and "1.512MB": whole megabytes, then the kilobyte remainder after the
	 * point.
	 */
	@Test
	public void trafficScreenSetsTheAllowanceAndShowsTheUsedAndDailyFiguresAndTheRing() throws Exception {
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		prefs.setMonthAllFlows(3 * MB + 512 * 1024);
		prefs.setDayAllFlows(MB + 512 * 1024);
		// An empty uid extra starts Home with no camera chosen.
		startHome(new Intent().putExtra("uid", ""), 0);
		openMenu(R.id.traffic);
		// Builds the traffic screen from the intent Home started, so it sees the same saved
		// counters.
		ActivityController<TrafficManageActivity> controller = Robolectric.buildActivity(TrafficManageActivity.class,
				nextStarted(TrafficManageActivity.class)).setup();
		TrafficManageActivity traffic = controller.get();
		// Before any allowance has been set, the screen shows 100MB.
		assertEquals("100MB", text(traffic, R.id.max_flow));
		assertEquals("3.512", text(traffic, R.id.used_flow));
		assertEquals("1.512MB", text(traffic, R.id.today_flow));
		assertEquals("3.3MB", text(traffic, R.id.avaliable_flow));

		traffic.findViewById(R.id.setFlow).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.value)).setText("1536");
		// The typed value is in megabytes; the assertion on getMonthFlows shows 1536 is stored as
		// typed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted UI updates before the labels are read.
		ShadowLooper.idleMainLooper();
		assertEquals(1536, prefs.getMonthFlows());
		// 1536 MB is 1 G plus 512 MB, so it is written "1.512G" in the same whole-plus-remainder
		// style as the used figure.
		assertEquals("1.512G", text(traffic, R.id.max_flow));
		assertEquals("51.1MB", text(traffic, R.id.avaliable_flow));

		// the ring follows the new allowance at once
		RoundProgressBar ring = (RoundProgressBar) traffic.findViewById(R.id.roundProgressBar1);
		// The ring counts whole megabytes: max is the allowance of 1536, and 3 MB plus 512 KB used
		// gives progress 3.
		assertEquals(1536, ringField(ring, "max"));
		assertEquals(3, ringField(ring, "progress"));

		// 30 GB a month: 1 GB a day
		traffic.findViewById(R.id.setFlow).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.value)).setText("30720");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The daily figure switches to G units once it reaches a gigabyte.
		assertEquals("1.0G", text(traffic, R.id.avaliable_flow));
		// The title bar's left button finishes the traffic screen.
		traffic.findViewById(R.id.left_bt).performClick();
		assertTrue(traffic.isFinishing());
	}

	// what the ring draws: its progress over max
	private static int ringField(RoundProgressBar ring, String name) throws Exception {
		// getDeclaredField sees only fields declared on RoundProgressBar itself, and setAccessible
		// lets a private one be read. getInt throws if the field is not an int.
		java.lang.reflect.Field field = RoundProgressBar.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(ring);
	}

	/**
	 * Checks that confirming exit saves the run's traffic, and that it is saved before
	 * System.exit(0) is attempted.
	 */
	@Test
	public void exitingSavesThisRunsTrafficBeforeTheProcessEnds() throws Exception {
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		// the figures saved on an earlier day
		prefs.setDayFlows(0);
		prefs.setMonthAllFlows(2 * MB);
		// This run has received 5 MB over mobile data.
		ShadowTrafficStats.setMobileRxBytes(5 * MB);
		startHome(new Intent().putExtra("uid", ""), 0);

		home.onBackPressed();
		// Back on Home opens an exit confirmation instead of finishing at once.
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.exit_tips), String.valueOf(shadowOf(exit).getMessage()));
		// System.exit must not end this test's JVM: a security manager turns it into an exception
		int[] exitStatus = { -1 };
		SecurityManager blocker = new SecurityManager() {
			// Both permission checks allow everything, so installing this manager blocks nothing
			// except exiting.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				// Records the status, then throws so System.exit returns to the caller as an
				// exception instead of stopping the JVM.
				exitStatus[0] = status;
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(blocker);
		try {
			// The exception from the blocked exit surfaces here and is caught below.
			exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		} catch (RuntimeException expected) {
			// the blocked exit
		} finally {
			// Removed in finally so later tests run without the exit block.
			System.setSecurityManager(null);
		}
		// exitStatus stays -1 unless exit was attempted, so this proves both that exit was called
		// and that its status was 0.
		assertEquals(0, exitStatus[0]);
		Time now = new Time();
		now.setToNow();
		// The day marker becomes today's day of the month, and today's total becomes the run's 5
		// MB. The month becomes 2 + 5 = 7 MB, so all of it is saved before the exit.
		assertEquals(now.monthDay, prefs.getDayFlows());
		assertEquals(5 * MB, prefs.getDayAllFlows());
		assertEquals(7 * MB, prefs.getMonthAllFlows());
	}

	/**
	 * Checks that a second save on the same day replaces today's share of the month total instead
	 * of adding to it.
	 */
	@Test
	public void aStopLaterTheSameDayKeepsTheMonthsEarlierTraffic() throws Exception {
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		Time now = new Time();
		now.setToNow();
		// saved earlier today: 1 MB today, 4 MB this month
		prefs.setDayFlows(now.monthDay);
		prefs.setDayAllFlows(MB);
		prefs.setMonthAllFlows(4 * MB);
		ShadowTrafficStats.setMobileRxBytes(3 * MB);
		startHome(new Intent().putExtra("uid", ""), 0);
		// Stopping Home without exiting also saves the counters.
		homeController.pause().stop();
		// Today's total is replaced by the run's 3 MB, not added to. The month is 4 - 1 + 3 = 6
		// MB, because the earlier 1 MB of today was already in it.
		assertEquals(3 * MB, prefs.getDayAllFlows());
		assertEquals(6 * MB, prefs.getMonthAllFlows());
	}

	/**
	 * Checks the feedback form against a real SMTP exchange: field checks, a delivered message, a
	 * failed send, and a send that ends after Home is gone.
	 */
	@Test
	public void feedbackArrivesAtTheMailServerAndEmptyFieldsOrAFailedSendSaySo() throws Exception {
		// dynamicPort picks a free port, so the server does not clash with anything already
		// listening.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		try {
			mail.setUser("support@vendor.example", "support@vendor.example", "MAIL_PASSWORD_PLACEHOLDER");
			// Sends mail meant for the configured mail host to the local GreenMail port instead.
			ApplicationSettings.getInstance().setServerAddress("mail.vendor.example:25", "127.0.0.1:" + mail.getSmtp().getPort());
			startHome(new Intent().putExtra("uid", ""), 0);
			openMenu(R.id.feedback);
			TextView email = (TextView) frag("Fragment_Feedback").getView().findViewById(R.id.reciveaddress);
			// The reply address is filled in with the logged-in user.
			assertEquals(USER, email.getText().toString());

			// Submitting with no subject shows feedback_tips1; with a subject but no content,
			// feedback_tips2 follows.
			click("Fragment_Feedback", R.id.submit);
			assertEquals(home.getString(R.string.feedback_tips1), ShadowToast.getTextOfLatestToast());
			((TextView) frag("Fragment_Feedback").getView().findViewById(R.id.theam)).setText("Picture freezes");
			click("Fragment_Feedback", R.id.submit);
			assertEquals(home.getString(R.string.feedback_tips2), ShadowToast.getTextOfLatestToast());

			((TextView) frag("Fragment_Feedback").getView().findViewById(R.id.phone)).setText("5550199");
			((TextView) frag("Fragment_Feedback").getView().findViewById(R.id.content)).setText("After a minute the live view stops.");
			click("Fragment_Feedback", R.id.submit);
			String sent = home.getString(R.string.send_successfully);
			// The send runs off the main thread, so the test polls until the result dialog shows
			// the success message.
			waitFor("sent dialog", () -> sent.equals(dialogMessage()));
			MimeMessage[] received = mail.getReceivedMessages();
			// Exactly one message proves the form sent once.
			assertEquals(1, received.length);
			assertEquals("Picture freezes", received[0].getSubject());
			String body = GreenMailUtil.getBody(received[0]);
			assertTrue(body, body.contains("Sender email: " + USER));
			assertTrue(body, body.contains("Sender phone:5550199"));
			assertTrue(body, body.contains("After a minute the live view stops."));
			// Confirming the success dialog closes the form and returns to the side menu.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertNotNull(frag("Fragment_Home"));

			// the mail server is gone: the send fails and says so
			mail.stop();
			// The side menu is still shown, so its feedback entry reopens the form.
			click("Fragment_Home", R.id.feedback);
			((TextView) frag("Fragment_Feedback").getView().findViewById(R.id.theam)).setText("Again");
			((TextView) frag("Fragment_Feedback").getView().findViewById(R.id.content)).setText("Still frozen.");
			click("Fragment_Feedback", R.id.submit);
			String failed = "Your feedback could not be sent";
			// The form stays open after the failure, and the next submit below reuses it.
			waitFor("failure dialog", () -> failed.equals(dialogMessage()));

			// a send that ends after the screen has gone (with its activity) shows nothing and throws nothing
			try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				// This socket accepts a connection but never speaks, so the mail client waits for
				// the server's greeting until the socket is closed.
				ApplicationSettings.getInstance().setServerAddress("mail.vendor.example:25", "127.0.0.1:" + silent.getLocalPort());
				// Threads present before the submit are taken away from those present after it,
				// which leaves the threads the send started.
				Set<Thread> before = Thread.getAllStackTraces().keySet();
				click("Fragment_Feedback", R.id.submit);
				Set<Thread> senders = new HashSet<>(Thread.getAllStackTraces().keySet());
				senders.removeAll(before);
				// An array, so the handler lambdas can record any exception a sender thread does
				// not catch.
				Throwable[] thrown = { null };
				for (Thread sender : senders)
					sender.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
				// Home is destroyed while the send is still waiting on the silent socket.
				homeController.pause().stop().destroy();
				// Cleared because the activity has already been destroyed here.
				homeController = null;
				// Accepting the waiting connection and closing it at once makes the blocked send
				// fail now that Home is gone.
				silent.accept().close();
				// Each sender is given up to 10 seconds to end.
				for (Thread sender : senders)
					sender.join(10000);
				// On failure, the message is the exception's text.
				assertNull(String.valueOf(thrown[0]), thrown[0]);
			}
		} finally {
			mail.stop();
		}
	}

	@Test
	public void contactUsAndAppVersionOpenAndGoBack() throws Exception {
		startHome(new Intent().putExtra("uid", ""), 0);
		openMenu(R.id.contact);
		assertNotNull(frag("Fragment_Contact_Us"));
		// The contact screen's left button removes it and shows the side menu again.
		click("Fragment_Contact_Us", R.id.left_bt);
		assertNull(frag("Fragment_Contact_Us"));
		assertNotNull(frag("Fragment_Home"));

		click("Fragment_Home", R.id.app_version);
		// The version screen is built from the intent Home started.
		APPVersionActivity version = Robolectric.buildActivity(APPVersionActivity.class,
				nextStarted(APPVersionActivity.class)).setup().get();
		assertEquals("Camera", text(version, R.id.bm_app_name));
		// The version label must end with the installed package's versionName, so no fixed version
		// is written here.
		assertTrue(text(version, R.id.bm_version).endsWith(
				version.getPackageManager().getPackageInfo(version.getPackageName(), 0).versionName));
		version.findViewById(R.id.left_bt).performClick();
		assertTrue(version.isFinishing());
	}
}
