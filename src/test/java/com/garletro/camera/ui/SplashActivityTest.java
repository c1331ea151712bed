/*
 * Robolectric tests that the splash screen opens LoginActivity when the stored stay-signed-in flag
 * is false and HomeActivity when it is true, and passes the launch "uid" extra on unchanged;
 * launch() stores the flag before building the activity and returns the first activity it starts.
 */
package com.garletro.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.core.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

	// The splash waits 3 s on its own thread, then opens the next screen on the UI thread.
	private Intent launch(boolean staySignedIn) throws InterruptedException {
		SharedPreferencesUtils.getInstance().setStaySignIn(staySignedIn);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent().putExtra("uid", "CAM-UID-1")).setup().get();
		Intent next = null;
		// Waits up to 100 rounds of 100 ms, about 10 s, well past the 3 s wait. Each round runs
		// queued main-looper work so the posted start can happen, and the loop ends once a start
		// is recorded; null after the last round makes the caller's getComponent() throw.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			next = shadowOf(splash).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void opensLoginAfterTheSplashForwardingTheUid() throws Exception {
		Intent next = launch(false);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("CAM-UID-1", next.getStringExtra("uid"));
	}

	@Test
	public void opensHomeWhenStaySignedInIsStored() throws Exception {
		Intent next = launch(true);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("CAM-UID-1", next.getStringExtra("uid"));
	}
}
