/*
 * Handles clicks on the contact-us screen: only the back button (left_bt) acts, sending the
 * fragment back to the screen before it, and every other view is ignored.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentContactUs;

public class ContactUsController implements View.OnClickListener {

	private FragmentContactUs fragment;

	public ContactUsController(FragmentContactUs fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			fragment.goBackLastScreen();
			break;

		default:
			break;
		}
	}
}
