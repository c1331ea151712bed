/*
 * Handles the next button on the second guide screen: it moves on only once the fragment reports a
 * selected model, going to step five when HomeActivity.isManullAdd is set and to step three
 * otherwise; with no model it shows a toast and stays on the screen.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentAddCameraGuide2;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.utilities.CustomToast;

public class AddCameraGuideController2 implements View.OnClickListener {
	private FragmentAddCameraGuide2 addCameraFragment;
	public AddCameraGuideController2(FragmentAddCameraGuide2 addCameraFragment) {
		this.addCameraFragment = addCameraFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			if(addCameraFragment.isSelectModel()){
				if(HomeActivity.isManullAdd){
					addCameraFragment.gotoAddCameraGuide5();
				}else{
					addCameraFragment.gotoAddCameraGuide3();
				}
			}else{
				CustomToast.showToast(addCameraFragment.getActivity(), R.string.select_model_first);
			}
			break;
		}
	}

}
