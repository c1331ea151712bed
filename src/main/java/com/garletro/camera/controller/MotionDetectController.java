/*
 * Edits motion detection for the selected camera. The constructor requests motion extras and
 * settings. After registerNotifier subscribes to notifiers 2 and 3, event 807 delivers a settings
 * block that fills the fragment. That reply also stores the fields this screen does not edit, so
 * setMotion sends them back unchanged. Both list clicks and the 807 reply set motion_index, which
 * setMotion converts to a sensitivity level; event 805 shows the result dialog.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.AdapterView;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.MotionDetectFragment;
import com.garletro.camera.utilities.CustomToast;
import com.tutk.IOTC.Packet;

public class MotionDetectController implements IEventListener , View.OnClickListener ,AdapterView.OnItemClickListener  {
	
	private MotionDetectFragment fragment;
	/**
	 * The last four fields hold values from the latest 807 reply, or 0 before one arrives, and are
	 * echoed back in setMotion.
	 */
	private int motion_index,malarmout_enable,mftp_enable,motion_record,drop;

	public MotionDetectController(MotionDetectFragment fragment) {
		this.fragment = fragment;
		CameraList.getInstance().selectCamera.getMotionExtra();
		CameraList.getInstance().selectCamera.getMotion();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			fragment.backToSetting();
			break;
		case R.id.right_tv:
			setMotion();
			break;
		default:
			break;
		}
	}
	
	public void setMotion(){
		int md ;
		// Index maps to sensitivity in steps of 25: index 3 gives 75, and any index outside 0–5
		// sends 0. This is the inverse of the 807 decoding.
		if( motion_index==0)
			md = 0;
		else if( motion_index ==1)
			md = 25;
		else if( motion_index ==2)
			md = 50;
		else if( motion_index ==3)
			md = 75;
		else if( motion_index ==4)
			md = 100;
		else if( motion_index ==5)
			md = 125;
		else 
			md = 0;
		
		int  email_enable = 0;
		if(fragment.getEmailCheck())
			email_enable = 1;
		// Server push is always sent as enabled.
		int serverpush_enable = 1;
		int interval_time;
		// An empty interval, or one that is not a number in int range, shows a toast and sends
		// nothing.
		if(fragment.getInterval().length() ==0 ){
			CustomToast.showToast(fragment.getActivity(), R.string.motion_interval_tips);
		}else {
			try {
				// Integer.valueOf accepts a sign, so "-5" passes and is sent as is.
				interval_time = Integer.valueOf(fragment.getInterval());
			} catch (NumberFormatException e) {
				CustomToast.showToast(fragment.getActivity(), R.string.motion_interval_tips);
				return;
			}
			CameraList.getInstance().selectCamera.setMotion(md, email_enable, serverpush_enable,malarmout_enable,mftp_enable,motion_record,interval_time,drop);
			fragment.setDialog();
		}
	}
	
	/*
	 * Register for notification events 
	 */
	public void registerNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance().getNotifier(2);
		notifierCamera.registerListener(MotionDetectController.this, ListenerPriority.PRIORITY_HIGH);

		EventNotifier notifierEvents = NotifierFactory.getInstance().getNotifier(3);
		notifierEvents.registerListener(MotionDetectController.this, ListenerPriority.PRIORITY_HIGH);
	}

	/*
	 * Unregister for notification events 
	 */
	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
		notifier.unRegisterListener(MotionDetectController.this);

		NotifierFactory.getInstance()
				.getNotifier(3)
				.unRegisterListener(MotionDetectController.this);
	}

	@Override
	public int eventNotify(int evt, Object info) {
		// Runs for every event, matched or not.
		fragment.removeProgressDialog();
		switch (evt) {
		case 807:
			final int motion_email;
			byte[] data = (byte[]) info;
			// Little-endian ints at these offsets: 4 sensitivity, 8 email, 16 alarm out, 20 FTP,
			// 24 record, 28 interval, 32 drop.
			final int sensitivity = Packet.byteArrayToInt_Little(data, 4);
			motion_email = Packet.byteArrayToInt_Little(data, 8);
			motion_record = Packet.byteArrayToInt_Little(data, 24);
			final int interval_value = Packet.byteArrayToInt_Little(data, 28);
			malarmout_enable = Packet.byteArrayToInt_Little(data, 16);
			mftp_enable = Packet.byteArrayToInt_Little(data, 20);
			drop = Packet.byteArrayToInt_Little(data, 32);
			// The camera's level is also what a save sends, until the user picks another.
			if (sensitivity >= 0 && sensitivity <= 125 && sensitivity % 25 == 0)
				motion_index = sensitivity / 25;
			fragment.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The interval is shown as decimal text, which setMotion parses back.
					fragment.setInterval("" + interval_value);
					// set email
					if (motion_email == 1) 
						fragment.setCheckEmail(true);
					else
						fragment.setCheckEmail(false);
					// A sensitivity not on the 25-step grid leaves both the list selection and
					// motion_index unchanged.
					if (sensitivity == 0) 
						fragment.setAdapterIndex(0);
					else if (sensitivity == 25) 
						fragment.setAdapterIndex(1);
					else if (sensitivity == 50) 
						fragment.setAdapterIndex(2);
					else if (sensitivity == 75) 
						fragment.setAdapterIndex(3);
					else if (sensitivity == 100) 
						fragment.setAdapterIndex(4);
					else if (sensitivity == 125) 
						fragment.setAdapterIndex(5);

				}
			});
			break;
		case 805:
			// Posted to the UI thread because the dialog touches views.
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragment.showResultDialog();
				}
			});
			break;
		default:
			break;
		}
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		fragment.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the UI thread, so motion_index is written from there as well as from the
				// 807 handler.
				fragment.setAdapterIndex(position);
				// motion_index is set here and from the camera's level in event 807.
				motion_index = position;
				// Index 0 has no branch, so the range text keeps its previous value.
				if (motion_index == 1) {
					fragment.setRange(fragment.getResources().getString(R.string.video_tips65));
				}
				else if (motion_index == 2) {
					fragment.setRange(fragment.getResources()
							.getString(R.string.video_tips66));
				}
				else if (motion_index == 3)	{
					fragment.setRange(fragment.getResources()
							.getString(R.string.video_tips67));
				}
				else if (motion_index == 4) 
					fragment.setRange(fragment.getResources()
							.getString(R.string.video_tips68));
				else if (motion_index == 5)
					fragment.setRange(fragment.getResources()
							.getString(R.string.video_tips69));
			}
		});
		
	}
		

}
