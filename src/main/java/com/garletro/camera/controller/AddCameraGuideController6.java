package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentAddCameraGuide6;

/**
 * Guide step 6 on the wireless branch: next goes to step 7.
 */
public class AddCameraGuideController6 implements View.OnClickListener {
	private FragmentAddCameraGuide6 addCameraFragment;

	public AddCameraGuideController6(FragmentAddCameraGuide6 addCameraFragment) {
		this.addCameraFragment = addCameraFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			addCameraFragment.gotoAddCameraGuide7();
			break;
		}
	}

}
