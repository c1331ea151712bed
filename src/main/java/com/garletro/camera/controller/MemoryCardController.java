/*
 * Shows and edits the selected camera's memory-card settings. The constructor requests memory
 * card, SD card and motion info from CameraList's selectCamera. Replies arrive through eventNotify
 * once registerNotifier has subscribed to notifiers 2 and 3; they are kept in sd_card_data and
 * motion_data and shown in the fragment on the UI thread. Toggles and duration pickers change
 * single bytes of those arrays and send the whole array back, so every write carries the other
 * fields as last received. Until the first reply, both arrays are zero-filled.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.CompoundButton;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.model.SDCardInfo;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.MemoryCardFragment;
import com.garletro.camera.utilities.CustomToast;
import com.tutk.IOTC.Packet;

public class MemoryCardController implements IEventListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private MemoryCardFragment _MemoryCardFragment;
	private byte[] motion_data = new byte[8];
	/**
	 * Byte layout as used here: 0 overwrite, 16 manual record, 17 record duration in minutes, 18
	 * alarm snapshot, 19 audio, and 20–23 motion duration in seconds as a little-endian int. Event
	 * 61624 replaces this array with its payload.
	 */
	private byte[] sd_card_data = new byte[24];
	private int duration = 10;
	/**
	 * Stays 0 until event 61624 arrives, which keeps the motion duration picker closed until then.
	 */
	private int motion_duration;
	
	public MemoryCardController(MemoryCardFragment _MemoryCardFragment){
		this._MemoryCardFragment = _MemoryCardFragment;
		CameraList.getInstance().selectCamera.getMemoryCardInfo();
		CameraList.getInstance().selectCamera.getSDCardInfo();
		CameraList.getInstance().selectCamera.getMotionInfo();
	}
	
	/*
	 * Register for notification events 
	 */		
	public void registerNotifier() {		
		EventNotifier notifierCamera = NotifierFactory.getInstance().getNotifier(2);
		notifierCamera.registerListener(MemoryCardController.this, ListenerPriority.PRIORITY_HIGH);
		
		EventNotifier notifierEvents = NotifierFactory.getInstance().getNotifier(3);
		notifierEvents.registerListener(MemoryCardController.this, ListenerPriority.PRIORITY_HIGH);
	}
	
	/*
	 * Unregister for notification events 
	 */
	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
		notifier.unRegisterListener(MemoryCardController.this);
		
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(MemoryCardController.this);
	}

	@Override
	public int eventNotify(int evt, Object info) {
		switch (evt) {
		case 817:
			// Sizes get an "MB" suffix; onClick compares this text with "0MB" to detect a missing
			// card.
			final SDCardInfo sd = (SDCardInfo) info;
			_MemoryCardFragment.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					_MemoryCardFragment.setAll(sd.all_size+"MB");
					_MemoryCardFragment.setAvailable(sd.available_size+"MB");
				}
			});
			break;
		case 61624:
			sd_card_data = (byte[]) info;
			System.arraycopy(sd_card_data, 0, sd_card_data, 0, 24);
			_MemoryCardFragment.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if(sd_card_data[0] == 1)//coverage
					{
						_MemoryCardFragment.setOverWrite(true);
					}else
					{
						_MemoryCardFragment.setOverWrite(false);
					}
					if(sd_card_data[18] == 1)//alarmsnap enable
					{
						_MemoryCardFragment.setAlarmSnap(true);
					}else
					{
						_MemoryCardFragment.setAlarmSnap(false);
					}
					if(sd_card_data[16] == 1)//manual record enable
					{
						_MemoryCardFragment.setRecord(true);
					}else
					{
						_MemoryCardFragment.setRecord(false);
					}
					if(sd_card_data[19] == 1)//audio enable
					{
						_MemoryCardFragment.setRecordAudio(true);
					}else
					{
						_MemoryCardFragment.setRecordAudio(false);
					}
					// Reads bytes 20–23 as a little-endian int, the motion duration in seconds.
					motion_duration =Packet.byteArrayToInt_Little(sd_card_data, 20);
					System.out.println("temp-----="+motion_duration);
					_MemoryCardFragment.setMotionTime(motion_duration+"sec");
					// A stored duration of 0 is replaced by 10 and written back to the camera at
					// once, so the picker always sees at least 10.
					if(sd_card_data[17] == 0)//duration 
					{
						sd_card_data[17] = 10;
						CameraList.getInstance().selectCamera.setSDCardInfo(sd_card_data);	
					}
					duration = sd_card_data[17];
					_MemoryCardFragment.setDurationTime(duration+"min");
				}
			});
			break;
		case 61462:
			// Only byte 7, the alarm-record flag, is read or changed by this controller.
			motion_data = (byte[])info;
			_MemoryCardFragment.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if(motion_data[7] == 1)
					{
						_MemoryCardFragment.setAlarmRecord(true);
					}else
					{
						_MemoryCardFragment.setAlarmRecord(false);
					}
				}
			});
			break;
		case 897:
			// Format result: 0 means success and anything else means failure. This case is not
			// posted to the UI thread, unlike the others.
			_MemoryCardFragment.removeProgressDialog();
			int result = (Integer) info;
			if (result==0) {
				CustomToast.showToast(_MemoryCardFragment.getActivity(), R.string.format_success);
			} else {
				CustomToast.showToast(_MemoryCardFragment.getActivity(), R.string.format_failed);
			}
			break;

		default:
			break;
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_duration_layout://录像时长
			// The picker index is the duration minus 10; for example, 25 minutes opens at index
			// 15. Values below 10 open no dialog.
			if(duration>=10)
			{
				_MemoryCardFragment.showDurationProgressDialog(duration-10);
			}
			break;
		case R.id.motion_record_duration://移动录像时长
			// The picker index is the motion duration minus 6; for example, 6 seconds maps to
			// index 0.
			if(motion_duration>=6)
			{
				_MemoryCardFragment.showMotionDurationProgressDialog(motion_duration-6);
			}
			break;
		case R.id.format:
			if(_MemoryCardFragment.getAll().equals("0MB"))
			{
				CustomToast.showToast(_MemoryCardFragment.getActivity(), R.string.no_sd_tips);
			}else
			{
				_MemoryCardFragment.formatDialog();
			}
			break;
		case R.id.left_bt:
			_MemoryCardFragment.backToSetting();
			break;
		default:
			break;
		}
	}
	
	//格式化sd卡
	public void formatCamera(){
		// The outcome arrives later as event 897.
		CameraList.getInstance().selectCamera.formatMemoryCard();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tb_recordSD://手动录像
			if(isChecked)
			{
				// Each toggle sets one flag byte and resends the whole 24-byte block.
				sd_card_data[16] = 1;
			}else
			{
				sd_card_data[16] = 0;
			}
			setSDCardInfo();
			break;
		case R.id.tb_alarmRecordSD://报警录像
			if(isChecked)
			{
				// Alarm recording lives in motion_data and is sent with setMotion, not with the SD
				// card block.
				motion_data[7] = 1;
			}else
			{
				motion_data[7] = 0;
			}
			setMotion();
			break;
		case R.id.tb_alarmsnapSD://报警截图
			if(isChecked)
			{
				sd_card_data[18] = 1;
			}else
			{
				sd_card_data[18] = 0;
			}
			setSDCardInfo();
			break;
		case R.id.tb_recordaudioenable://音频使能
			if(isChecked)
			{
				sd_card_data[19] = 1;
			}else
			{
				sd_card_data[19] = 0;
			}
			setSDCardInfo();
			break;
		case R.id.tb_outoOverwrite://sd卡满时覆盖
			if(isChecked)
			{
				sd_card_data[0] = 1;
			}else
			{
				sd_card_data[0] = 0;
			}
			setSDCardInfo();
			break;
		default:
			break;
		}
		
	}
	
	//设置录像时长
	public void setDurationTime(int time){
		// The inverse of the picker offset: index 5 becomes 15 minutes. The byte cast holds values
		// only up to 127.
		duration = sd_card_data[17] = (byte)(time+10);
		CameraList.getInstance().selectCamera.setSDCardInfo(sd_card_data);
	}
	
	//设置移动录像时长
	public void setMotionDurationTime(int time){
		// Index 4 becomes 10 seconds. The value is written into bytes 20–23 as a little-endian int
		// and sent with the full block.
		motion_duration = (byte)(time+6);
		System.arraycopy(Packet.intToByteArray_Little(motion_duration),0,sd_card_data,20,4);
		CameraList.getInstance().selectCamera.setSDCardInfo(sd_card_data);
	}
	
	public void setSDCardInfo(){
		CameraList.getInstance().selectCamera.setSDCardInfo(sd_card_data);
	}
	public void setMotion(){
		CameraList.getInstance().selectCamera.setMotion(motion_data);
	}
}
