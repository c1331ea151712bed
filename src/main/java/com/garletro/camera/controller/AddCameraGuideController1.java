/*
 * Click handler for the first add-camera guide screen: the add button moves to the second guide
 * step and skip goes to the grid view, both by calling back into the fragment passed in; other
 * views are ignored.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentAddCameraGuide1;

public class AddCameraGuideController1 implements View.OnClickListener {
	private FragmentAddCameraGuide1 addCameraFragment;
	public AddCameraGuideController1(FragmentAddCameraGuide1 addCameraFragment) {
		this.addCameraFragment = addCameraFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_bt:
			addCameraFragment.gotoAddCameraGuide2();
			break;
		case R.id.skip:
			addCameraFragment.gotoGridView();
			break;
		}
	}

}
