package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentAddCameraGuide7;

/**
 * Step 7, the last wireless guide step: next opens Wi-Fi input.
 */
public class AddCameraGuideController7 implements View.OnClickListener {
	private FragmentAddCameraGuide7 addCameraFragment;

	public AddCameraGuideController7(FragmentAddCameraGuide7 addCameraFragment) {
		this.addCameraFragment = addCameraFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			addCameraFragment.gotoInputWifiInfo();
			break;
		}
	}

}
