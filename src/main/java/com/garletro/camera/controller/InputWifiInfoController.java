/*
 * Collects the Wi-Fi name and password on its fragment: the eye button toggles password
 * visibility, and next stores both values and moves to the next guide screen.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.ui.FragmentInputWifiInfo;

public class InputWifiInfoController implements View.OnClickListener {

	private FragmentInputWifiInfo inputWifiInfoFragment;
	/**
	 * Tracks the last state set through the eye button, and each tap flips it; false means the
	 * password was last set hidden.
	 */
	private boolean isShow = false;

	public InputWifiInfoController(
			FragmentInputWifiInfo inputWifiInfoFragment) {

		this.inputWifiInfoFragment = inputWifiInfoFragment;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.eye:
			if (!isShow) {
				inputWifiInfoFragment
						.setPasswordHide(false);

				isShow = true;
			} else {
				inputWifiInfoFragment
						.setPasswordHide(true);
				isShow = false;
			}
			break;

		case R.id.next:

			// A null SSID or password leaves the screen unchanged, while empty strings pass and
			// are saved.
			if (inputWifiInfoFragment.getSSID() == null
					|| inputWifiInfoFragment.getPassword() == null)
				return;
			else {
				SharedPreferencesUtils.getInstance()
						.saveOneKeyWifiAndPassword(
								inputWifiInfoFragment.getSSID(),
								inputWifiInfoFragment.getPassword());
				inputWifiInfoFragment
						.gotoAddCameraGuide8();
			}
			break;
		}

	}
}
