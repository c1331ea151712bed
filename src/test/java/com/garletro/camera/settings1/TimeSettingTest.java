/*
 * Checks the time screen against the camera answer built in openTimeOfACameraAt1700000000. It
 * covers the clock, zone and NTP server shown, and the picked time, zone and server sent back as
 * 61608 packets. It also checks that no dialog opens before the answer and that the clock keeps
 * ticking after a pause. The phone zone is UTC for each test, so the camera's seconds always
 * format to the same text.
 */
package com.garletro.camera.settings1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.garletro.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingTest extends SettingsTestBase {
	private static final String TIME = "Fragment_Time_Setting";
	private TimeZone phoneZone;

	@Before
	public void phoneInUtc() {
		phoneZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreZone() {
		// Restores the zone saved in phoneInUtc so later tests see the real default.
		TimeZone.setDefault(phoneZone);
	}

	private String text(int id) {
		return ((TextView) view(TIME, id)).getText().toString();
	}

	private boolean sentWithTime(int seconds) {
		// Any 61608 packet with those seconds at offset 0 counts, not only the latest one.
		for (byte[] sent : sent(61608))
			if (intAt(sent, 0) == seconds)
				return true;
		return false;
	}

	private void openTimeOfACameraAt1700000000() throws Exception {
		openSettings("EPK-H20");
		// the 61611 reply: 14/11/2023 22:13:20 UTC, the first NTP server, GMT, synced by server
		byte[] time = new byte[24];
		putInt(time, 0, 1700000000);
		// Byte 4 is the 1-based server number, so 1 selects list item 0; byte 12 set to 1 turns
		// tb_server on.
		time[4] = 1;
		time[12] = 1;
		answer(61610, 61611, time);
		openRow(R.id.time, TIME);
	}

	@Test
	public void showsTheCamerasClockAndZoneAndSendsAPickedTimeZoneAndServer() throws Exception {
		openTimeOfACameraAt1700000000();
		assertEquals("14/11/2023 22:13:20", text(R.id.tv_time));
		assertEquals("GMT", text(R.id.tv_zone));
		assertEquals("pool.ntp.org", text(R.id.tv_ntp));
		assertTrue(((ToggleButton) view(TIME, R.id.tb_server)).isChecked());

		// a date and time picked in the dialog, which starts from the camera's clock
		click(TIME, R.id.tv_time);
		AlertDialog dialog = dialog();
		DatePicker date = (DatePicker) dialog.findViewById(R.id.datepicker);
		TimePicker clock = (TimePicker) dialog.findViewById(R.id.timepicker);
		assertEquals(2023, date.getYear());
		// DatePicker months count from 0, so 10 is the eleventh month.
		assertEquals(10, date.getMonth());
		assertEquals(14, date.getDayOfMonth());
		assertEquals(22, (int) clock.getCurrentHour());
		assertEquals(13, (int) clock.getCurrentMinute());
		date.updateDate(2024, 1, 29);
		clock.setCurrentHour(7);
		clock.setCurrentMinute(45);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// 1709192700 is the picked date at 07:45:00, read in UTC as epoch seconds and sent as a
		// little-endian int at offset 0.
		waitFor("the picked time sent", () -> sentWithTime(1709192700));

		// a zone: GMT+8 is item 21 of the list, sent as its offset in seconds
		click(TIME, R.id.timezonelayout);
		dialog = dialog();
		assertEquals(12, dialog.getListView().getCheckedItemPosition());
		choose(dialog, 21);
		// The zone goes out at offset 8 in seconds: 8 × 3600 = 28800.
		assertEquals(28800, intAt(lastSent(61608), 8));
		assertEquals("GMT+8", text(R.id.tv_zone));
		// GMT+5:30 has its own place in the list
		click(TIME, R.id.timezonelayout);
		choose(dialog(), 18);
		// 5.5 × 3600 = 19800, so half-hour zones keep their exact offset.
		assertEquals(19800, intAt(lastSent(61608), 8));

		// an NTP server, sent as its 1-based number
		click(TIME, R.id.ntplayout);
		dialog = dialog();
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		choose(dialog, 1);
		byte[] sent = lastSent(61608);
		// Item 1 goes out as 2 at offset 4, while offset 8 still holds the +5:30 zone, so each
		// send carries the whole current setting.
		assertEquals(2, intAt(sent, 4));
		assertEquals(19800, intAt(sent, 8));
		assertEquals("time.nist.gov", text(R.id.tv_ntp));
	}

	/** a tap on the time before the camera's answer opens nothing */
	@Test
	public void aTapOnTheTimeBeforeTheAnswerOpensNothing() throws Exception {
		openSettings("EPK-H20");
		openRow(R.id.time, TIME);
		// With no answer registered for 61610 the screen has no camera time, so the latest dialog
		// must stay the same object after the tap.
		AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		click(TIME, R.id.tv_time);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** the camera's clock keeps running after a pause */
	@Test
	public void theClockRunsOnAfterAPause() throws Exception {
		openTimeOfACameraAt1700000000();
		// A pause then a resume without a stop, the case in which the ticking must carry on.
		controller.pause().resume();
		// a tick begun before the pause may still land, so two are awaited
		for (int tick = 0; tick < 2; tick++) {
			String shown = text(R.id.tv_time);
			// shown is captured before each wait, so each pass needs a fresh change of text.
			waitFor("the clock to move on", () -> !text(R.id.tv_time).equals(shown));
		}
	}
}
