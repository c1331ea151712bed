/*
 * Links the PTZ speed seek bar to the selected camera. The constructor asks the camera for its
 * current speed, and the reply arrives as an event that sets both the label and the bar. User
 * drags send each new value straight back with setPTZSpeed. Events reach eventNotify only while
 * the controller is registered on notifiers 2 and 3.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.SeekBar;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentPTZSetting;

public class PTZSettingController implements SeekBar.OnSeekBarChangeListener, IEventListener, View.OnClickListener{

	public FragmentPTZSetting fragmentPTZSetting;
	
	public PTZSettingController(FragmentPTZSetting fragmentPTZSetting) {
		this.fragmentPTZSetting = fragmentPTZSetting;
		CameraList.getInstance().selectCamera.getPTZSpeed();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, final int progress,
			boolean fromUser) {
		// SeekBar reports programmatic changes with fromUser false, so setting the bar from an
		// event reply never sends the speed back to the camera.
		if(fromUser){
			fragmentPTZSetting.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					fragmentPTZSetting.setCurrentValue(progress + "");
				}
			});
			// Sent on every progress step of a drag, not once at release, since the tracking
			// callbacks below are empty.
			CameraList.getInstance().selectCamera.setPTZSpeed(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void registerNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance().getNotifier(
				2);
		notifierCamera.registerListener(this, ListenerPriority.PRIORITY_HIGH);
		EventNotifier notifierEvents = NotifierFactory.getInstance().getNotifier(3);
		notifierEvents.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}
	
	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(
				2);
		notifier.unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}

	@Override
	public int eventNotify(int eventId, Object eventObject) {
		switch (eventId) {
		case 61715:
			// The event object must be an Integer speed; the same number fills both the text label
			// and the bar.
			final int result = ((Integer) eventObject).intValue();
			fragmentPTZSetting.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					fragmentPTZSetting.setCurrentValue(result + "");
					fragmentPTZSetting.setCurrentProgress(result);
				}
			});
			break;
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt://返回按钮
			fragmentPTZSetting.backToSetting();
			break;
		}
	}
}
