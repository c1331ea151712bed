/*
 * Lets the user pick a camera from a list and opens that camera's memory-card file screen.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.AdapterView;

import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.FragmentTFCardList;

public class TFCardListController implements AdapterView.OnItemClickListener {

	private FragmentTFCardList fragmentTFCardList;

	public TFCardListController(FragmentTFCardList fragmentTFCardList) {
		this.fragmentTFCardList = fragmentTFCardList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes _cameraList directly, and the pick is stored as the shared
		// selectCamera before navigating.
		CameraList.getInstance().selectCamera = CameraList.getInstance()._cameraList
				.get(position);
		fragmentTFCardList.gotoTFCardFileListScreen();
	}

}
