/*
 * Sets up the shared title bar (back button shown, title set) and fills in the name and version
 * fields; the version comes from this app's own package info.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garletro.camera.R;

/**
 * The app version screen: the app's name and version, and the back button.
 */
public class APPVersionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_version);

		Button back = (Button) findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		// Back just closes this activity, returning to whatever started it.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.app_version);

		((TextView) findViewById(R.id.bm_app_name)).setText(R.string.app_name);
		String versionName = "";
		try {
			// Looks up the app's own package; if that fails, the line shows the "version" label
			// followed by an empty name.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.bm_version)).setText(getString(R.string.version) + " " + versionName);
	}
}
