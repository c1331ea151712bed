/*
 * Shared setup for the live-view tests. Before each test, external storage is reported mounted, an
 * account server is started with one user, and that user's credentials are saved with first launch
 * off. After each test, Home is torn down and the server stopped. Subclasses add cameras, call
 * startHome with the status every camera must reach, open a camera with openLive, and use the
 * tag-based helpers to find, read and click views.
 */
package com.garletro.camera.live;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.server.AccountServer;
import com.garletro.camera.ui.HomeActivity;

/**
 * Home with the account server's cameras loaded and online in the grid; the live view is opened
 * from a grid cell as the user does it.
 */
public abstract class LiveTestBase extends AppTestBase {
	/**
	 * One user, with the camera UIDs its tests add, and the live view's fragment tag.
	 */
	static final String USER = "lena@example.org";
	static final String UID1 = "LIVE1111BBBB2222CCC1";
	static final String UID2 = "LIVE1111BBBB2222CCC2";
	static final String VIDEO = "Fragment_Video_View";

	AccountServer server;
	ActivityController<HomeActivity> controller;
	HomeActivity home;

	@Before
	public void setUpHome() throws Exception {
		// Kept for the whole test, since snapshot and record tests expect files under the SD card
		// paths.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = startAccountServer();
		server.addUser(USER, "secret1", "5550123");
		SharedPreferencesUtils.getInstance().saveUserNameAndPassword(USER, "secret1");
		// With first launch off, Home opens the grid instead of guide 1.
		SharedPreferencesUtils.getInstance().setFirstLaunch(false);
	}

	@After
	public void tearDownHome() {
		// Null when a test failed before startHome.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		server.stop();
	}

	void startHome(final String status) throws Exception {
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("uid", "")).setup();
		home = controller.get();
		// The wait needs three things: as many cameras as the server lists, every one with the
		// given status, and the grid shown. With no cameras, only the grid matters.
		waitFor("cameras " + status, () -> {
			if (CameraList.getInstance()._cameraList.size() != server.getCameras(USER).size()) {
				return false;
			}
			for (CPPCamera camera : CameraList.getInstance()._cameraList) {
				if (!status.equals(camera.getStatus())) {
					return false;
				}
			}
			return frag("Fragment_Grid_View") != null;
		});
	}

	/** Taps the grid's camera cell and waits for the live view. */
	void openLive(int position) throws Exception {
		GridView grid = (GridView) frag("Fragment_Grid_View").getView().findViewById(R.id.gv);
		// Cells are laid out after the grid appears, so the tapped child must exist first.
		waitFor("grid laid out", () -> grid.getChildCount() > position);
		// Position doubles as the id argument.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The view must exist too, or finding its child views would fail.
		waitFor("live view", () -> frag(VIDEO) != null && frag(VIDEO).getView() != null);
	}

	CPPCamera camera(String uid) {
		// Matched on id; returns null when no loaded camera has this UID.
		for (CPPCamera camera : CameraList.getInstance()._cameraList) {
			if (camera.id.equals(uid)) {
				return camera;
			}
		}
		return null;
	}

	Fragment frag(String tag) {
		return home.getFragmentManager().findFragmentByTag(tag);
	}

	View view(String tag, int id) {
		// Fails with a NullPointerException if the fragment is not shown.
		return frag(tag).getView().findViewById(id);
	}

	String text(String tag, int id) {
		return ((TextView) view(tag, id)).getText().toString();
	}

	void click(String tag, int id) {
		view(tag, id).performClick();
		// Drains the looper so the click's posted work is done before the next check.
		ShadowLooper.idleMainLooper();
	}
}
