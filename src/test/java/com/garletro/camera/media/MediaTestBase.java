/*
 * Shared setup for the media tests: cameras go straight into the CameraList singleton, preferences
 * skip the first launch and choose local mode, and HomeActivity is built through one static
 * controller. Each test must call startHome once, since the @After step pauses and stops whatever
 * controller it last built. The helpers idle the main looper after each action, so posted work
 * finishes before a test asserts; rowText flattens a row's visible texts.
 */
package com.garletro.camera.media;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.HomeActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the home screen with the test's cameras in the list (local mode, no server). */
abstract class MediaTestBase extends AppTestBase {
	static final String UID1 = "MEDIA-UID-0000001";
	static final String UID2 = "MEDIA-UID-0000002";

	private static ActivityController<HomeActivity> started;

	@After
	public void tearDownCameras() {
		started.pause().stop();
	}

	static CPPCamera camera(String uid, String name) {
		// Every test camera has the user "admin" and the model "model1", and connect is called
		// with the same uid and user.
		CPPCamera camera = new CPPCamera(uid, name, "admin", "model1", 0);
		camera.connect(uid, "admin");
		return camera;
	}

	static HomeActivity startHome(CPPCamera... cameras) {
		// Cameras are appended in the order given, which becomes the row order: the first camera
		// is row 0.
		for (CPPCamera camera : cameras)
			CameraList.getInstance()._cameraList.add(camera);
		SharedPreferencesUtils.getInstance().setFirstLaunch(false);
		SharedPreferencesUtils.getInstance().setLocalMode(true);
		started = Robolectric.buildActivity(HomeActivity.class,
				new Intent().putExtra("uid", "")).setup();
		ShadowLooper.idleMainLooper();
		return started.get();
	}

	/** a tab of the bottom menu */
	static void tab(HomeActivity home, int id) {
		home.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** a dialog or a translucent screen pauses the home screen and goes away, without a stop */
	static void pauseAndResume() {
		// Pause then resume, with no stop in between.
		started.pause().resume();
		ShadowLooper.idleMainLooper();
	}

	static void click(AbsListView list, int position) {
		// No row view is passed; the position goes in as given and the id as 0.
		list.performItemClick(null, position, 0);
		ShadowLooper.idleMainLooper();
	}

	/** the texts of a row, joined by spaces */
	static String rowText(AbsListView list, int position) {
		// A fresh row is built from the adapter with no view to recycle, so it needs no layout.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder text = new StringBuilder();
		collect(row, text);
		// Every text is followed by a space, and trim drops the last one: "Garden" and "3" give
		// "Garden 3".
		return text.toString().trim();
	}

	private static void collect(View view, StringBuilder text) {
		// Only the view's own visibility is checked, and any TextView subclass counts; views are
		// visited depth first in child order.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			text.append(((TextView) view).getText()).append(' ');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text);
	}
}
