/*
 * Shared setup for the alarm tests. Before each test it starts the account server and a push
 * server, points the push address at the push server on the loopback, adds one user with saved
 * credentials and stay-signed-in, and clears the first-launch flag. After each test it destroys
 * any Home that was built and stops both servers. The helpers build Home and wait for its camera
 * list, find fragments by tag, click inside them, handle the push registration, and read the next
 * activity started anywhere in the app.
 */
package com.garletro.camera.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.GCMIntentService;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.server.AccountServer;
import com.garletro.camera.server.PushServer;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.HomeActivity;
import com.google.android.gcm.GCMRegistrar;

/** A signed-in user on the account server stand-in, the push server stand-in, Home and waiting. */
abstract class AlarmsTestSupport extends AppTestBase {
	static final String USER = "ann@example.org";
	/**
	 * Two camera uids that differ only in the last character; tests add them to the user on the
	 * server as needed.
	 */
	static final String UID1 = "ALRM1111BBBB2222CCC1";
	static final String UID2 = "ALRM1111BBBB2222CCC2";
	/**
	 * The tag the grid fragment is added under, also used by the ready check in startHome.
	 */
	static final String GRID = "Fragment_Grid_View";

	protected final Application app = RuntimeEnvironment.getApplication();
	protected AccountServer server;
	protected PushServer push;
	/**
	 * Set by startHome or directly by a test; after the test it is torn down only when it was set.
	 */
	protected ActivityController<HomeActivity> homeController;
	protected HomeActivity home;

	@Before
	public void startServers() throws Exception {
		server = startAccountServer();
		push = new PushServer();
		push.start();
		ApplicationSettings.getInstance().setServerAddress("push.example", "127.0.0.1:" + push.getPort());
		server.addUser(USER, "secret1", "5550100");
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		prefs.saveUserNameAndPassword(USER, "secret1");
		prefs.setStaySignIn(true);
		prefs.setFirstLaunch(false);
	}

	@After
	public void stopServers() throws Exception {
		if (homeController != null) {
			homeController.pause().stop().destroy();
		}
		server.stop();
		push.stop();
	}

	/** The push service's registration (sent when the app started) reaches GCMIntentService. */
	String registerForPush() {
		// Idling first lets the registration started at app launch reach the queue of started
		// services.
		ShadowLooper.idleMainLooper();
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		// The intent service is run by hand on the test thread; afterwards GCMRegistrar must hold
		// a non-empty id.
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
		String regId = GCMRegistrar.getRegistrationId(app);
		assertTrue(regId.length() > 0);
		return regId;
	}

	/** Home as Splash starts it, once the camera list has loaded. */
	void startHome(Intent intent, int cameras) throws Exception {
		homeController = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		home = homeController.get();
		// Ready means the list holds the expected count and either the grid or the live view is
		// showing, since a uid extra can open the live view instead of the grid.
		waitFor("camera list loaded", () -> CameraList.getInstance()._cameraList.size() == cameras
				&& (frag(GRID) != null || frag("Fragment_Video_View") != null));
	}

	Fragment frag(String tag) {
		return home.getFragmentManager().findFragmentByTag(tag);
	}

	void click(String tag, int id) {
		frag(tag).getView().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The next activity started from anywhere in the app, of that class. */
	Intent nextStarted(Class<? extends Activity> expected) {
		Intent next = shadowOf(app).getNextStartedActivity();
		// Compares against null when nothing started, so a missing start fails as an assertion
		// instead of a NullPointerException.
		assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

}
