/*
 * Covers the memory card screen. It shows the sizes from 817, the record switches and durations
 * from the 24-byte 61624 reply and the alarm-record switch from the 8-byte 61462 reply. Each
 * change sends back the whole buffer it was read from, as 61629 or 61463, so bytes the screen does
 * not use survive the round trip.
 */
package com.garletro.camera.settings1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garletro.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemoryCardTest extends SettingsTestBase {
	private static final String MEMORY = "Fragment_Memory";

	private String text(int id) {
		return ((TextView) view(MEMORY, id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((ToggleButton) view(MEMORY, id)).isChecked();
	}

	/** the duration dialog of the row: the user drags its bar to progress (if not negative), then OK */
	private void pickDuration(int row, int progress) {
		click(MEMORY, row);
		AlertDialog dialog = dialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.duration);
		// A negative progress leaves the bar untouched, so OK sends the duration already held.
		if (progress >= 0)
			shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
		dialog.findViewById(R.id.ok).performClick();
	}

	@Test
	public void showsTheCardSendsEachSwitchAndDurationInTheCamerasBufferAndFormats() throws Exception {
		openSettings("EPK-H20");
		// the card: 30000 MB, 12000 MB free
		byte[] info = new byte[48];
		putInt(info, 40, 30000);
		putInt(info, 44, 12000);
		answer(816, 817, info);
		// the camera's record settings: overwrite, 15 min, alarm snapshot, 10 s motion recording
		byte[] sd = new byte[24];
		sd[0] = 1;
		sd[17] = 15;
		sd[18] = 1;
		sd[2] = 7; // a byte the app does not know, sent back as it came
		putInt(sd, 20, 10);
		answer(61623, 61624, sd);
		byte[] alarm = new byte[8];
		// Byte 7 holds the alarm-record switch, and byte 3 must come back unchanged.
		alarm[7] = 1;
		alarm[3] = 9;
		answer(61461, 61462, alarm);
		openRow(R.id.memory_card, MEMORY);
		assertEquals("30000MB", text(R.id.all));
		assertEquals("12000MB", text(R.id.available));
		assertTrue(checked(R.id.tb_outoOverwrite));
		assertTrue(checked(R.id.tb_alarmsnapSD));
		// Byte 16 is zero in the reply, so the record switch starts off, and clicking it sends
		// byte 16 as 1.
		assertFalse(checked(R.id.tb_recordSD));
		assertTrue(checked(R.id.tb_alarmRecordSD));
		assertEquals("15min", text(R.id.duration_time));
		assertEquals("10sec", text(R.id.motion_time));

		click(MEMORY, R.id.tb_recordSD);
		byte[] sent = lastSent(61629);
		// The sent buffer keeps all 24 bytes, and every other field matches the reply.
		assertEquals(24, sent.length);
		assertEquals(1, sent[16]);
		assertEquals(1, sent[0]);
		assertEquals(7, sent[2]);
		assertEquals(15, sent[17]);
		assertEquals(1, sent[18]);
		assertEquals(10, intAt(sent, 20));
		click(MEMORY, R.id.tb_outoOverwrite);
		assertEquals(0, lastSent(61629)[0]);
		click(MEMORY, R.id.tb_alarmRecordSD);
		byte[] sentAlarm = lastSent(61463);
		assertEquals(0, sentAlarm[7]);
		assertEquals(9, sentAlarm[3]);

		// OK without moving the bar sends the current durations
		int count = sent(61629).size();
		pickDuration(R.id.record_duration_layout, -1);
		pickDuration(R.id.motion_record_duration, -1);
		assertEquals(count + 2, sent(61629).size());
		assertEquals(15, lastSent(61629)[17]);
		assertEquals(10, intAt(lastSent(61629), 20));
		// Progress 20 shows 30 min and sends byte 17 as 30, and progress 14 shows 20 sec and sends
		// the int at 20 as 20.
		pickDuration(R.id.record_duration_layout, 20);
		assertEquals("30min", text(R.id.duration_time));
		assertEquals(30, lastSent(61629)[17]);
		pickDuration(R.id.motion_record_duration, 14);
		assertEquals("20sec", text(R.id.motion_time));
		assertEquals(20, intAt(lastSent(61629), 20));

		// format: confirmed, sent, answered
		answer(896, 897, new byte[8]);
		click(MEMORY, R.id.format);
		// The format request goes out only after the positive button of the confirmation dialog.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, sent(896).size());
		assertEquals(home.getString(R.string.format_success), ShadowToast.getTextOfLatestToast());
	}
}
