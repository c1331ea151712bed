/*
 * Handles the glow pad on the incoming-call screen; only onTrigger acts, and the other callbacks
 * are empty. onTrigger closes the call UI and tells the camera with the screen's uid whether the
 * call was answered or refused. On an answer it also brings up HomeActivity for that uid.
 */
package com.garletro.camera.controller;

import android.content.Intent;
import android.view.View;

import com.garletro.camera.CppApplication;
import com.garletro.camera.incomingcall.GlowPadView;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.ui.IncomingCallActivity;

public class IncomingCallController implements GlowPadView.OnTriggerListener {

	private IncomingCallActivity activity;

	public IncomingCallController(IncomingCallActivity activity) {
		this.activity = activity;
	}

	/*
	 * Fires when the user first starts grabbing the handle.
	 */
	@Override
	public void onGrabbed(View v, int handle) {

	}
	
	/*
	 * Fires when the user releases (without embedding in a target).
	 */
	@Override
	public void onReleased(View v, int handle) {

	}

	/*
	 * Fired when the user successfully acquires the center handle
	 * or some other target. 
	 */
	@Override
	public void onTrigger(View v, int target) {
		// Cancel runs first, before any camera or intent work.
		activity.cancel();
		// the camera of that UID is told how its call was taken
		CPPCamera camera = CameraList.getInstance().getCameraById(activity.getUid());
		// Target 0 answers and target 2 refuses; any other target only closes the screen. An
		// unknown uid skips the camera call but not the rest.
		if (camera != null && target == 0) {
			camera.answerCall();
		} else if (camera != null && target == 2) {
			camera.refuseCall();
		}
		if (target == 0) {

			// When CppApplication.isRegistered is set, the uid goes out as a broadcast with
			// HomeActivity's action; otherwise HomeActivity is started with the uid as an extra.
			if (CppApplication.isRegistered) {
				Intent intent = new Intent();
				intent.setAction(HomeActivity.ALARM_RECIVER_BROADCAST);
				intent.putExtra("uid", activity.getUid());
				activity.sendBroadcast(intent);
			} else {
				Intent intent = new Intent(activity, HomeActivity.class);
				intent.putExtra("uid", activity.getUid());
				activity.startActivity(intent);
			}
		}
		activity.finish();
		
		// After a refusal while the screen is not in the foreground, the task moves to the back.
		if (!activity.getisForeground() && target == 2) {
			activity.moveTaskToBack(true);
		}
		
		
	}

	/*
	 * Fires when the user grabs or releases the handle.
	 */
	@Override
	public void onGrabbedStateChange(View v, int handle) {

	}

	/*
	 * Fires when the final animations are complete.
	 */
	@Override
	public void onFinishFinalAnimation() {

	}

}
