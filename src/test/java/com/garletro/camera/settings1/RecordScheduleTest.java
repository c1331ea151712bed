/*
 * Tests the record schedule screen. It reads the 20-byte 61735 reply, where Sunday's flag is byte
 * 1, Monday's byte 2 and Tuesday's byte 3, and the start and end times are text at offsets 8 and
 * 14. On every day toggle and every time-wheel change it sends the whole schedule as 61732.
 */
package com.garletro.camera.settings1;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garletro.camera.R;
import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordScheduleTest extends SettingsTestBase {
	private static final String SCHEDULE = "Fragment_Record_Schedule";

	private String text(int id) {
		return ((TextView) view(SCHEDULE, id)).getText().toString();
	}

	/**
	 * Returns VISIBLE when the day is on and GONE when it is off.
	 */
	private int mark(int id) {
		return view(SCHEDULE, id).getVisibility();
	}

	/** a finger drags the wheel up by dy pixels and lets go */
	private static void drag(View wheel, float dy) {
		// All three events share the down time. Moving y from 200 to 200 - dy makes a positive dy
		// an upward drag.
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 200 - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 200 - dy, 0));
		// Runs the posted work so the wheel's new value reaches the screen before the test reads
		// it.
		ShadowLooper.idleMainLooper();
	}

	/** also the mended fault: a day shown on can be switched off at the camera */
	@Test
	public void showsTheCamerasScheduleAndSendsEachDayAndTimeChange() throws Exception {
		openSettings("EPK-H20");
		// the 61735 reply: Sunday and Tuesday, 08:30 to 18:00
		byte[] schedule = new byte[20];
		schedule[0] = 1;
		schedule[1] = 1;
		schedule[3] = 1;
		putText(schedule, 8, "08:30");
		putText(schedule, 14, "18:00");
		answer(61734, 61735, schedule);
		openRow(R.id.record, SCHEDULE);
		assertEquals("08", text(R.id.startHourTv));
		assertEquals("30", text(R.id.startMinTv));
		assertEquals("18", text(R.id.endHourTv));
		assertEquals("00", text(R.id.endMinTv));
		assertEquals(View.VISIBLE, mark(R.id.selectSunday));
		assertEquals(View.GONE, mark(R.id.selectMonday));
		assertEquals(View.VISIBLE, mark(R.id.selectTuesday));

		click(SCHEDULE, R.id.sunday);
		// Turning Sunday off sends byte 1 as 0 and keeps Tuesday and both times.
		byte[] sent = lastSent(61732);
		assertEquals(0, sent[1]);
		assertEquals(1, sent[3]);
		assertEquals("08:30", textAt(sent, 8, 6));
		assertEquals("18:00", textAt(sent, 14, 6));
		assertEquals(View.GONE, mark(R.id.selectSunday));
		click(SCHEDULE, R.id.sunday);
		assertEquals(1, lastSent(61732)[1]);
		assertEquals(View.VISIBLE, mark(R.id.selectSunday));
		click(SCHEDULE, R.id.Monday);
		assertEquals(1, lastSent(61732)[2]);

		// the end time's wheels: each change is shown and sent
		click(SCHEDULE, R.id.endTimeLayout);
		Dialog pickers = ShadowDialog.getLatestDialog();
		View hours = pickers.findViewById(R.id.startTimeHour);
		// The dialog must have laid the wheel out before it is dragged.
		assertEquals(true, hours.getHeight() > 0);
		int before = sent(61732).size();
		// A 120-pixel drag up moves the end hour from 18 to 13, and each change sends a new 61732
		// at once.
		drag(hours, 120);
		assertEquals("13", text(R.id.endHourTv));
		assertEquals(before + 1, sent(61732).size());
		assertEquals("13:00", textAt(lastSent(61732), 14, 6));
		// A 120-pixel drag down moves the end minutes from 00 to 29, while the start time at
		// offset 8 stays at 08:30.
		drag(pickers.findViewById(R.id.startTimeMin), -120);
		assertEquals("29", text(R.id.endMinTv));
		assertEquals("13:29", textAt(lastSent(61732), 14, 6));
		assertEquals("08:30", textAt(lastSent(61732), 8, 6));
		pickers.findViewById(R.id.save).performClick();
	}

	/** the screen hears the camera after a pause without a stop */
	@Test
	public void showsTheScheduleAfterAPause() throws Exception {
		openSettings("EPK-H20");
		openRow(R.id.record, SCHEDULE);
		controller.pause().resume();
		byte[] schedule = new byte[20];
		schedule[2] = 1;
		putText(schedule, 8, "07:15");
		putText(schedule, 14, "19:45");
		// Pushed without any request. Byte 2 set to 1 turns Monday on.
		Camera.alarm(UID, 61735, schedule);
		ShadowLooper.idleMainLooper();
		assertEquals("07", text(R.id.startHourTv));
		assertEquals("45", text(R.id.endMinTv));
		assertEquals(View.VISIBLE, mark(R.id.selectMonday));
	}
}
