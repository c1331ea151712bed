/*
 * Shows and changes the selected camera's microphone and speaker levels. The constructor requests
 * the current levels. When the reply reaches eventNotify, its array becomes the buffer that clicks
 * edit in place (byte 4 for the microphone, byte 5 for the speaker) and send back with setVolume.
 * A later confirmation event shows a toast for whichever level was changed last, as recorded in
 * isMicSet. Events arrive through the notifiers joined in registerNotifier.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentVolumeSetting;
import com.garletro.camera.utilities.CustomToast;

public class VolumeController implements View.OnClickListener, IEventListener {

	private FragmentVolumeSetting fragmentVolumeSetting;
	private int micVolume;
	private int speVolume;
	/**
	 * Starts as a 15-byte zero buffer and is replaced by the camera's reply array. Only bytes 4
	 * and 5 are changed here.
	 */
	private byte data[] = new byte[11+4];
	/**
	 * Chooses which level the confirmation toast reports: true after a microphone change, false
	 * after a speaker change.
	 */
	private boolean isMicSet = false;

	public VolumeController(FragmentVolumeSetting fragmentVolumeSetting) {
		this.fragmentVolumeSetting = fragmentVolumeSetting;
		CameraList.getInstance().selectCamera.getVolume();
	}

	/**
	 * Turns a level into a label. A level of 1 gives "Min" and 10 gives "Max". Levels 2 to 9 show
	 * one less, so 5 shows "4". Anything else gives an empty string.
	 */
	public String getVolume(int i) {
		String value = "";
		if (i > 1 && i < 10) {
			value = i - 1 + "";
		} else if(i == 1){
			value = "Min";
		}else if(i == 10){
			value = "Max";
		}

		return value;
	}

	/**
	 * Levels are kept between 1 and 10, so a click at a limit changes neither the level nor the
	 * buffer.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			fragmentVolumeSetting.backToSetting();
			break;
		case R.id.sound_down_mic:
			if (micVolume > 1) {
				micVolume--;
				fragmentVolumeSetting.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragmentVolumeSetting.setMicVolume(getVolume(micVolume));
					}
				});
				data[4] = (byte) micVolume;
				isMicSet = true;
			}
			break;
		case R.id.sound_up_mic:
			if (micVolume < 10) {
				micVolume++;
				fragmentVolumeSetting.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragmentVolumeSetting.setMicVolume(getVolume(micVolume));
					}
				});
				data[4] = (byte) micVolume;
				isMicSet = true;
			}
			break;
		case R.id.sound_down_spe:
			if (speVolume > 1) {
				speVolume--;
				fragmentVolumeSetting.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragmentVolumeSetting.setSpeakerVolume(getVolume(speVolume));
					}
				});
				data[5] = (byte) speVolume;
				isMicSet = false;
			}
			break;
		case R.id.sound_up_spe:
			if (speVolume < 10) {
				speVolume++;
				fragmentVolumeSetting.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragmentVolumeSetting.setSpeakerVolume(getVolume(speVolume));
					}
				});
				data[5] = (byte) speVolume;
				isMicSet = false;
			}
			break;
		}
		// The buffer is sent after every click that reaches this point, whether or not a level
		// changed.
		CameraList.getInstance().selectCamera.setVolume(data);

	}
	
	@Override
	public int eventNotify(int what, Object data) {
		switch(what){
		case 61488:
			final byte[] result = (byte[])data;
			this.data = result;
			// Levels are read from bytes 4 and 5 of the reply, so later clicks step from the
			// camera's own values.
			micVolume = result[4];
			speVolume = result[5];
			fragmentVolumeSetting.getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					fragmentVolumeSetting.setMicVolume(getVolume(result[4]));//volume mic
					fragmentVolumeSetting.setSpeakerVolume(getVolume(result[5]));//volume speaker
				}
			});
			break;
		case 61626:
			// The toast appends the raw byte from the buffer, not the getVolume label.
			if(isMicSet){
				CustomToast.showToast(fragmentVolumeSetting.getActivity(), fragmentVolumeSetting.getString(R.string.mic_tips)+this.data[4]);
			}else{
				CustomToast.showToast(fragmentVolumeSetting.getActivity(), fragmentVolumeSetting.getString(R.string.spe_tips)+this.data[5]);
			}
			break;
		}
		return 0;
	}
	
	public void registerNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance()
				.getNotifier(2);
		notifierCamera.registerListener(this,
				ListenerPriority.PRIORITY_HIGH);
		EventNotifier notifierEvents = NotifierFactory.getInstance()
				.getNotifier(3);
		notifierEvents
				.registerListener(this,
						ListenerPriority.PRIORITY_HIGH);
	}

	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(
				2);
		notifier.unRegisterListener(this);

		EventNotifier notifierEvents = NotifierFactory.getInstance()
				.getNotifier(3);
		notifierEvents.unRegisterListener(this);
	}

}
