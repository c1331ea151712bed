/*
 * Shows the splash layout for 3000 ms on a background thread. It then posts a screen change to the
 * UI thread: the home screen when stay-signed-in is set, otherwise the login screen, and either
 * one receives the uid.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;

/**
 * Splash screen
 * 
 * 
 */
public class SplashActivity extends Activity {
	private final int SPLASH_TIME = 3000;
	private String uid="";
	private Thread splashThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		startSplashTimer();
		// The timer starts first, but its screen change is posted to the UI thread and cannot run
		// until this onCreate returns, by which time uid is set. Without extras uid stays empty,
		// and extras that lack "uid" make it null.
		if (getIntent()!=null&&getIntent().getExtras()!=null){
			uid=getIntent().getExtras().getString("uid");
		}
	}

	/* Activity jump after 3s. */
	public void startSplashTimer() {
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(SPLASH_TIME);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (SharedPreferencesUtils.getInstance().isStaySignIn()) {
								Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
								intent.putExtra("uid", uid);
								SplashActivity.this.startActivity(intent);
								SplashActivity.this.finish();
							} else {
								Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
								intent.putExtra("uid", uid);
								SplashActivity.this.startActivity(intent);
								SplashActivity.this.finish();
							}
						}
					});
				} catch (InterruptedException ex) {
				}
			}
		};
		splashThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left during the splash (the back key): no screen opens after it
		splashThread.interrupt();
	}
}
