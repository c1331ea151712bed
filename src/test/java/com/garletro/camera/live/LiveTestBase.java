package com.garletro.camera.live;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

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

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.server.AccountServer;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.HomeActivity;
import com.tutk.IOTC.Camera;

/**
 * Home with the account server's cameras loaded and online in the grid; the live view is opened
 * from a grid cell as the user does it.
 */
public abstract class LiveTestBase {
	static final String USER = "lena@example.org";
	static final String UID1 = "LIVE1111BBBB2222CCC1";
	static final String UID2 = "LIVE1111BBBB2222CCC2";
	static final String VIDEO = "Fragment_Video_View";

	AccountServer server;
	ActivityController<HomeActivity> controller;
	HomeActivity home;

	@Before
	public void setUpHome() throws Exception {
		Camera.reset();
		CameraList.getInstance()._cameraList.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new AccountServer();
		server.start();
		ApplicationSettings.getInstance().setServerAddress("www.auth-server.example", "127.0.0.1:" + server.getPort());
		ApplicationSettings.getInstance().setServerAddress("push.example", "127.0.0.1:" + server.getPort());
		server.addUser(USER, "secret1", "5550123");
		SharedPreferencesUtils.getInstance().saveUserNameAndPassword(USER, "secret1");
		SharedPreferencesUtils.getInstance().setFirstLaunch(false);
		SharedPreferencesUtils.getInstance().setLocalMode(false);
		HomeActivity.isRecording = false;
		HomeActivity.isAutoPan = false;
	}

	@After
	public void tearDownHome() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		for (CPPCamera camera : CameraList.getInstance()._cameraList) {
			camera.stopShow(camera.avChannel);
			camera.disconnectCamera();
		}
		CameraList.getInstance()._cameraList.clear();
		server.stop();
		Camera.reset();
	}

	void startHome(final String status) throws Exception {
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("uid", "")).setup();
		home = controller.get();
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
		waitFor("grid laid out", () -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
		waitFor("live view", () -> frag(VIDEO) != null && frag(VIDEO).getView() != null);
	}

	CPPCamera camera(String uid) {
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
		return frag(tag).getView().findViewById(id);
	}

	String text(String tag, int id) {
		return ((TextView) view(tag, id)).getText().toString();
	}

	void click(String tag, int id) {
		view(tag, id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for: " + what);
	}
}
