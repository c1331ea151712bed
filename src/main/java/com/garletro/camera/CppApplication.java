/*
 * Application subclass that stores itself as a static context at start-up, then initialises the
 * camera model, log cleanup, push registration, preferences and crash handler in that order.
 * getAppContext returns null until onCreate has run. isApplicationInForeground reports whether
 * this package owns the top activity of the most recent running task.
 */
package com.garletro.camera;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.logger.Logger;
import com.garletro.camera.model.CPPCamera;

import java.util.List;

public class CppApplication extends Application {
	private static Context _appContext = null;
	public static boolean isRegistered = false;

	public static Context getAppContext() {
		return _appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_appContext = this;
		CPPCamera.init();

		Logger.removeOlderFiles();
		// register to push notification
		GCMServerUtility.getInstance().register();
		SharedPreferencesUtils.getInstance().initSharedPreferences(_appContext);
		CrashHandler.getInstance().init(getApplicationContext());
	}

	public static boolean isApplicationInForeground() {
		ActivityManager am = (ActivityManager) _appContext
				.getSystemService(ACTIVITY_SERVICE);
		// Only one task is requested; an empty result counts as background.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity.getPackageName().equals(_appContext.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
