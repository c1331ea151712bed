/*
 * Shows the selected camera's firmware version and model on a read-only screen. The constructor
 * sends the version query. Its reply reaches eventNotify only while the controller is registered
 * with notifiers 2 and 3, which registerNotifier and unregisterNotifier handle as a pair.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.OTA;

public class OTAController implements IEventListener , View.OnClickListener{
	
	private OTA ota;
	
	public OTAController(OTA ota) {
		this.ota = ota;
		CameraList.getInstance().selectCamera.getFirmwareVersion();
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
		// ver[3] is shown as the version. The model label is picked from ver[0], ver[1] and ver[2]
		// joined as text, and only four codes set it; any other code leaves the label as it was.
		case 61618:
			final String[] ver = (String[]) eventObject;
			ota.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					ota.setVersion(ver[3]);
					if (("" + ver[0] + ver[1] + ver[2]).equals("4104")) {
						ota.setModel("EPK-HC10L1");
					} else if (("" + ver[0] + ver[1] + ver[2]).equals("4105")) {
						ota.setModel("EPK-EC10L1");
					} else if (("" + ver[0] + ver[1] + ver[2]).equals("8084")) {
						ota.setModel("EPK-EP10L1");
					} else if (("" + ver[0] + ver[1] + ver[2]).equals("8074")) {
						ota.setModel("EPK-HP10L1");
					}

				}
			});
			break;
		default:
			break;
		}
		// Always returns 0, whatever the event.
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt://返回按钮
			ota.backToSetting();
			break;
		}
	}
}
