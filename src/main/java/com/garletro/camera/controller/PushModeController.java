/*
 * Shows and stores two push settings for the selected camera as a two-character string in
 * SharedPreferencesUtils. The first character is notification and the second is call, with "0"
 * meaning off. The constructor sets both toggles from the stored value. Each toggle change
 * rewrites both characters, taking the other one from the fragment's current toggle state.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.CompoundButton;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.FragmentPushMode;

public class PushModeController implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private FragmentPushMode fragmentPushMode;
	public PushModeController(FragmentPushMode fragmentPushMode){
		this.fragmentPushMode=fragmentPushMode;
		// first digit: notification, second digit: call
		if(SharedPreferencesUtils.getInstance().getPush(CameraList.getInstance().selectCamera.id).startsWith("0")){
			fragmentPushMode.setNotification(false);
		}else{
			fragmentPushMode.setNotification(true);
		}
		// endsWith tests the last character, which is the call flag; "10" gives notification on
		// and call off.
		if(SharedPreferencesUtils.getInstance().getPush(CameraList.getInstance().selectCamera.id).endsWith("0")){
			fragmentPushMode.setCall(false);
		}else{
			fragmentPushMode.setCall(true);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			fragmentPushMode.backToSetting();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tb_notification:
			// The notification toggle sets the first character and keeps the call toggle's state
			// for the second; turning it on while call is on writes "11".
			if(isChecked){
				 if(fragmentPushMode.getCall()){
					 SharedPreferencesUtils.getInstance().setPush(CameraList.getInstance().selectCamera.id, "11");
				 }else{
					 SharedPreferencesUtils.getInstance().setPush(CameraList.getInstance().selectCamera.id, "10");
				 } 
			}else{
				if(fragmentPushMode.getCall()){
					 SharedPreferencesUtils.getInstance().setPush(CameraList.getInstance().selectCamera.id, "01");
				 }else{
					 SharedPreferencesUtils.getInstance().setPush(CameraList.getInstance().selectCamera.id, "00");
				 } 
			}
			
			break;
		case R.id.tb_call:
			// The call toggle sets the second character and keeps the notification state; turning
			// call off with notification on writes "10".
			if(isChecked){
				if(fragmentPushMode.getNotification()){
					 SharedPreferencesUtils.getInstance().setPush(CameraList.getInstance().selectCamera.id, "11");
				 }else{
					 SharedPreferencesUtils.getInstance().setPush(CameraList.getInstance().selectCamera.id, "01");
				 } 
			}else{
				if(fragmentPushMode.getNotification()){
					 SharedPreferencesUtils.getInstance().setPush(CameraList.getInstance().selectCamera.id, "10");
				 }else{
					 SharedPreferencesUtils.getInstance().setPush(CameraList.getInstance().selectCamera.id, "00");
				 } 
			}
			
			break;

		default:
			break;
		}
	}
	
}
