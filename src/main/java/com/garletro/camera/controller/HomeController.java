/*
 * Routes clicks on the home fragment's buttons, by view id, to the matching FragmentHome action;
 * ids not listed here do nothing.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentHome;

public class HomeController  implements View.OnClickListener{

	private FragmentHome _FragmentHome;

	public HomeController(FragmentHome _FragmentHome) {
		super();
		this._FragmentHome = _FragmentHome;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			
		case R.id.logout:
			// Logout goes through showLogoutDialog rather than leaving at once.
			_FragmentHome.showLogoutDialog();
			break;

			case R.id.change_pwd:
				_FragmentHome.gotoChangePasswordScreen();
				break;

			case R.id.manual_add:
				 _FragmentHome.gotoAddCameraScreen();
				break;

			case R.id.app_version:
				 _FragmentHome.gotoAppVersionScreen();
				break;
				
			case R.id.traffic:
				 _FragmentHome.gotoTrafficScreen();
				break;
				
			case R.id.feedback:
				_FragmentHome.gotoFeedbackScreen();
				break;

			case R.id.contact:
				 _FragmentHome.gotoContactScreen();
				break;

			case R.id.left_bt:
				 // left_bt, the id other controllers also use for going back, calls back() on the
				 // fragment.
				 _FragmentHome.back();
				break;
		}

		
	}
}
