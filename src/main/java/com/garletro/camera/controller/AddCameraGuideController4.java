/*
 * Moves the fourth guide screen to step five when its next button is clicked; other views are
 * ignored.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentAddCameraGuide4;

public class AddCameraGuideController4 implements View.OnClickListener {
	private FragmentAddCameraGuide4 addCameraFragment;
	public AddCameraGuideController4(FragmentAddCameraGuide4 addCameraFragment) {
		this.addCameraFragment = addCameraFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			addCameraFragment.gotoAddCameraGuide5();
			break;
		}
	}

}
