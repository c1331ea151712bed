/*
 * Handles the connection-type choice on the third guide screen: it records wired or wireless mode
 * on the shared HomeActivity instance, then moves to step four for wired or step six for wireless.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentAddCameraGuide3;
import com.garletro.camera.ui.HomeActivity;

public class AddCameraGuideController3 implements View.OnClickListener {
	private FragmentAddCameraGuide3 addCameraFragment;
	public AddCameraGuideController3(FragmentAddCameraGuide3 addCameraFragment) {
		this.addCameraFragment = addCameraFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cable://有线连接
			// Needs HomeActivity.homeActivity to be set, or this click throws.
			HomeActivity.homeActivity.setWirelessMode(false);
			addCameraFragment.gotoAddCameraGuide4();
			break;
		case R.id.wireless://无线连接
			HomeActivity.homeActivity.setWirelessMode(true);
			addCameraFragment.gotoAddCameraGuide6();
			break;
		}
	}

}
