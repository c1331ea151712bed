/*
 * Drives the four-cell multiple view through a home screen run under Robolectric, using helpers
 * inherited from LiveTestBase to click, look up views and fragments, and poll until a condition
 * holds. Two cameras are added on the test server, and the choose dialog's rows are checked
 * against the CameraList singleton in order. Each pick then fills the next free cell, whatever the
 * row's place in the list. The screen is paused and resumed without a stop, and back must restore
 * the grid.
 */
package com.garletro.camera.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.R;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.tutk.IOTC.Monitor;

@RunWith(RobolectricTestRunner.class)
public class MultipleViewTest extends LiveTestBase {
	/**
	 * Tag of the fragment under test, passed to click, view and frag to find it.
	 */
	private static final String MULTIPLE = "Fragment_Multiple_View";

	/**
	 * Opens the choose dialog again each time and clicks a row, passing the row as both position
	 * and id; idling the main looper runs the work the pick posts before the caller looks at the
	 * cells.
	 */
	private void choose(int row) {
		click(MULTIPLE, R.id.showDialog);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, row, row);
		ShadowLooper.idleMainLooper();
	}

	// The grid's multiple button opens the four cells; the choose dialog lists the cameras in the
	// list's order, and each choice streams in the next cell, whose loading sign goes at the first
	// frame. Back returns to the grid.
	@Test
	public void chosenCamerasStreamInTheirCells() throws Exception {
		server.addCamera(USER, UID1, "Porch", "pw1", "C1");
		server.addCamera(USER, UID2, "Garden", "pw2", "C1");
		startHome("Online");
		click("Fragment_Grid_View", R.id.multiple);
		click(MULTIPLE, R.id.showDialog);
		// The dialog's adapter is read directly, so rows can be built with getView without laying
		// out the dialog.
		ListAdapter cameras = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		assertEquals(2, cameras.getCount());
		for (int i = 0; i < 2; i++) {
			// Row i must show the name and uid of the camera at index i of the singleton list, so
			// the dialog keeps the list's order.
			CPPCamera camera = CameraList.getInstance()._cameraList.get(i);
			View row = cameras.getView(i, null, null);
			assertEquals(camera.name, ((TextView) row.findViewById(R.id.name)).getText().toString());
			assertEquals(camera.id, ((TextView) row.findViewById(R.id.uid)).getText().toString());
		}
		// Dismissed so that the dialog that choose opens next is the one getLatestAlertDialog
		// returns.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// Row 1 is picked first, yet it lands in cell 0: a cell is chosen by the order of picks,
		// not by the camera's place in the list.
		choose(1);
		final Monitor cell0 = (Monitor) view(MULTIPLE, R.id.monitor);
		// Frames arrive asynchronously, so this polls; the loading sign numbered 1 belongs to the
		// first monitor.
		waitFor("second camera in cell 0", () -> cell0.getFrame() != null
				&& view(MULTIPLE, R.id.video_loading1).getVisibility() == View.GONE);
		// The second cell stays hidden until something is chosen for it.
		assertEquals(View.INVISIBLE, view(MULTIPLE, R.id.monitor1).getVisibility());
		choose(0);
		final Monitor cell1 = (Monitor) view(MULTIPLE, R.id.monitor1);
		waitFor("first camera in cell 1", () -> cell1.getFrame() != null
				&& view(MULTIPLE, R.id.video_loading2).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, cell1.getVisibility());

		// paused and resumed without a stop (a see-through screen above): the cells stream again
		// and the screen is kept on
		controller.pause();
		// Gives the pause time to take effect before the reference frame is kept; the wait below
		// compares by identity, so any new Bitmap counts as a fresh frame.
		Thread.sleep(300);
		final Bitmap paused = cell0.getFrame();
		controller.resume();
		waitFor("cell 0 streams again", () -> cell0.getFrame() != paused);
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		click(MULTIPLE, R.id.back);
		assertNull(frag(MULTIPLE));
		assertNotNull(frag("Fragment_Grid_View"));
	}
}
