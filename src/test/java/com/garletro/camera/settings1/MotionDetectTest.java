/*
 * Checks the motion detection screen. It reads the 36-byte 807 reply of ints, marks the
 * sensitivity row and fills the e-mail box and the interval. On save it sends 804 in the same
 * layout and, once 805 answers, shows a result dialog whose OK returns to the camera settings. An
 * interval that does not fit an int is refused with a hint.
 */
package com.garletro.camera.settings1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garletro.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MotionDetectTest extends SettingsTestBase {
	private static final String MOTION = "Fragment_Motion_Detection";

	/**
	 * Scans the six adapter rows for a visible status view. A second visible row fails the test,
	 * and -1 means no row is marked.
	 */
	private int markedRow() {
		ListView list = (ListView) view(MOTION, R.id.bm_list);
		int marked = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.status).getVisibility() == View.VISIBLE) {
				assertEquals(-1, marked);
				marked = i;
			}
		}
		return marked;
	}

	/** also the mended fault: saving after changing only the interval keeps the camera's level */
	@Test
	public void marksTheCamerasSensitivityAndKeepsItWhenOnlyTheIntervalChanges() throws Exception {
		openSettings("EPK-H20");
		// the 807 reply: sensitivity 75, e-mail on, FTP 1, record 1, interval 30, drop 1
		byte[] motion = new byte[36];
		// Sensitivity 75 must mark row 3, labelled Medium.
		putInt(motion, 4, 75);
		putInt(motion, 8, 1);
		putInt(motion, 20, 1);
		putInt(motion, 24, 1);
		putInt(motion, 28, 30);
		putInt(motion, 32, 1);
		answer(806, 807, motion);
		openRow(R.id.motion, MOTION);
		ListView list = (ListView) view(MOTION, R.id.bm_list);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Medium", list.getAdapter().getItem(3));
		assertEquals(3, markedRow());
		assertTrue(((CheckBox) view(MOTION, R.id.email)).isChecked());
		EditText interval = (EditText) view(MOTION, R.id.interval);
		assertEquals("30", interval.getText().toString());

		// Only the interval changes, so every other int must go back exactly as the camera sent
		// it, including 75 at offset 4.
		interval.setText("60");
		answer(804, 805, new byte[8]);
		click(MOTION, R.id.right_tv);
		byte[] sent = lastSent(804);
		assertEquals(75, intAt(sent, 4));
		assertEquals(1, intAt(sent, 8));
		assertEquals(1, intAt(sent, 20));
		assertEquals(1, intAt(sent, 24));
		assertEquals(60, intAt(sent, 28));
		assertEquals(1, intAt(sent, 32));

		// the camera's answer: the result dialog, whose OK goes back to the settings
		AlertDialog result = dialog();
		// android.R.id.message is the view that holds the AlertDialog's body text.
		assertEquals(home.getString(R.string.success), ((TextView) result.findViewById(android.R.id.message)).getText().toString());
		press(result, DialogInterface.BUTTON_POSITIVE);
		waitFor("settings", () -> frag("Fragment_Setting_Camera") != null);
	}

	/** an interval beyond int asks for a valid one and sends nothing */
	@Test
	public void asksForAValidIntervalWhenItIsBeyondInt() throws Exception {
		openSettings("EPK-H20");
		openRow(R.id.motion, MOTION);
		((EditText) view(MOTION, R.id.interval)).setText("99999999999");
		click(MOTION, R.id.right_tv);
		assertEquals(0, sent(804).size());
		assertEquals(home.getString(R.string.motion_interval_tips), ShadowToast.getTextOfLatestToast());
	}
}
