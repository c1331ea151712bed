/*
 * Boots the app end to end under Robolectric. It starts three local servers and points the app's
 * named server hosts at their ports. It then launches the splash activity and polls until the
 * splash starts its next activity, builds that one and draws its window into a 480 by 800 bitmap.
 * The servers are stopped in finally, so a failed start leaves none listening.
 */
package com.garletro.camera;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.garletro.camera.server.AccountServer;
import com.garletro.camera.server.FirmwareServer;
import com.garletro.camera.server.PushServer;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.SplashActivity;

/**
 * Starts the app in Robolectric, its host here (README: the start command; not part of the test
 * suite): the stand-in servers of stubs/ come up on this machine and the server setting points the
 * app at them, then the launcher runs until the screen after the splash shows. It prints that
 * screen and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AccountServer account = new AccountServer();
		PushServer push = new PushServer();
		FirmwareServer firmware = new FirmwareServer();
		account.start();
		push.start();
		firmware.start();
		ApplicationSettings settings = ApplicationSettings.getInstance();
		// The hosts are redirected before the splash is built, so its first requests already go to
		// the local ports.
		settings.setServerAddress("www.auth-server.example", "127.0.0.1:" + account.getPort());
		settings.setServerAddress("push.example", "127.0.0.1:" + push.getPort());
		settings.setServerAddress("firmware.example", "127.0.0.1:" + firmware.getPort());

		try {
			// setup drives create, start and resume, so the splash's own start logic has run.
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			System.out.println("Started: " + splash.getClass().getSimpleName());
			Intent next = null;
			// Polls up to 100 times with 100 ms sleeps, about 10 s in all; each pass runs what is
			// queued on the main looper, then checks for a started activity.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
				next = shadowOf(splash).getNextStartedActivity();
			}
			if (next == null)
				throw new AssertionError("the splash opened no screen");
			// The intent names the screen only by class name, so it is loaded by name; asSubclass
			// throws if it is not an Activity.
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			// Passing the intent keeps its extras, and visible attaches the window so it can be
			// drawn.
			Activity activity = Robolectric.buildActivity(screen, next).setup().visible().get();
			ShadowLooper.idleMainLooper();
			System.out.println("Reached: " + screen.getSimpleName());

			View root = activity.getWindow().getDecorView();
			// Exact 480 by 800 specs give the layout a fixed size, whatever the emulated display;
			// measure and layout must both run before draw.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			// The NATIVE graphics mode on the class is what makes this draw real pixels.
			root.draw(new Canvas(picture));
			File file = new File("target/start-screen.png");
			// Creates target/ if it does not exist yet.
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + file.getAbsolutePath());
		} finally {
			// Runs even when the splash fails, so no server is left listening.
			account.stop();
			push.stop();
			firmware.stop();
		}
	}
}
