/*
 * Test fixture that walks the app, as a user would, up to one camera's settings screen. start()
 * puts one user and the camera "Porch" on a local account server. It then saves that user's name
 * and password to preferences, clears the first-launch flag, builds HomeActivity, waits until the
 * camera shows as connected, and taps the grid's Edit and the first tile's settings button. open()
 * then taps a row of the Fragment_Setting_Camera screen and finds the opened fragment by its tag,
 * and stop() tears everything down. Every field is set in start(), so it must run before open() or
 * stop().
 */
package com.garletro.camera.settings2;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.server.AccountServer;
import com.garletro.camera.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signs a user in whose account holds one camera, opens Home, waits for the camera to come online
 * and opens its settings from the grid tile, as a user does; then a row opens a screen.
 */
final class SettingsRig {
	static final String UID = "SET2-CAM-0001";
	static final String USER = "settings2user";

	AccountServer account;
	ActivityController<HomeActivity> activity;
	HomeActivity home;
	CPPCamera camera;

	void start() throws Exception {
		account = AppTestBase.startAccountServer();
		account.addUser(USER, "secret1", "13900000001");
		account.addCamera(USER, UID, "Porch", "admin1", "HC20");
		SharedPreferencesUtils.getInstance().saveUserNameAndPassword(USER, "secret1");
		SharedPreferencesUtils.getInstance().setFirstLaunch(false);
		// Robolectric's setup() runs create, start, postCreate, resume and visible, so Home's
		// fragments exist once it returns.
		activity = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("uid", "")).setup();
		home = activity.get();
		// Both checks are needed: getCameraById gives null until the camera is in the list, and
		// only after that can its status be compared with CPPCamera.CONNECTED.
		AppTestBase.waitFor("camera online", () -> CameraList.getInstance().getCameraById(UID) != null
				&& CPPCamera.CONNECTED.equals(CameraList.getInstance().getCameraById(UID).getStatus()));
		camera = CameraList.getInstance().getCameraById(UID);
		// the grid's Edit shows each tile's settings button
		View grid = fragment("Fragment_Grid_View").getView();
		grid.findViewById(R.id.right_tv).performClick();
		ShadowLooper.idleMainLooper();
		GridView tiles = (GridView) grid.findViewById(R.id.gv);
		// Builds tile 0 from the adapter with no recycled view and clicks its settings button; the
		// account holds just this one camera.
		tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.setting).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks a row of the camera's settings and returns the screen it opened. */
	Fragment open(int row, String tag) {
		fragment("Fragment_Setting_Camera").getView().findViewById(row).performClick();
		ShadowLooper.idleMainLooper();
		// Gives null when no fragment carries the tag, for example when the row opened nothing.
		return fragment(tag);
	}

	Fragment fragment(String tag) {
		return home.getFragmentManager().findFragmentByTag(tag);
	}

	void stop() {
		activity.pause().stop().destroy();
		account.stop();
	}
}
