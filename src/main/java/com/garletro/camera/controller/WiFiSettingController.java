/*
 * Links the Wi-Fi settings screen to the currently selected camera in CameraList. Construction
 * asks that camera for its Wi-Fi list, and replies come back through eventNotify: event 833 pushes
 * the fetched list into the fragment, and event 835 reports whether applying a network worked.
 * registerNotifier must be called before replies can reach this controller, and unregisterNotifier
 * removes it from the same two notifiers. Tapping a row opens a dialog keyed by that row's
 * position, and setWiFiPassword sends that row's ssid, mode and enctype along with the typed
 * password.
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
import com.garletro.camera.ui.FragmentWiFiSetting;
import com.garletro.camera.utilities.CustomToast;

public class WiFiSettingController implements IEventListener,View.OnClickListener,AdapterView.OnItemClickListener{

	private FragmentWiFiSetting fragmentWiFiSetting;
	
	public WiFiSettingController(FragmentWiFiSetting fragmentWiFiSetting){
		this.fragmentWiFiSetting = fragmentWiFiSetting;
		// The request goes out before registerNotifier can run, so a reply that arrives first is
		// not seen by this controller.
		CameraList.getInstance().selectCamera.getWiFiList();
	}
	
	@Override
	public int eventNotify(int eventId, Object msg) {
		switch(eventId){
		case 833://WiFi列表已获取
			fragmentWiFiSetting.getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					fragmentWiFiSetting.setList(CameraList.getInstance().selectCamera.getWifi_list());
				}});
			break;
		case 835://设置WiFi的结果
			// msg is unboxed without a check, so event 835 must carry a non-null Integer. 0 means
			// success; any other value shows the failure toast.
			final int set_wifi_result = (Integer) msg;
			if(set_wifi_result == 0){//设置成功
				fragmentWiFiSetting.getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						fragmentWiFiSetting.showSussessDialog();
					}});
			}else{
				CustomToast.showToast(fragmentWiFiSetting.getActivity(), R.string.set_wifi_failed);
			}
			break;
		}
		return 0;
	}
	
	public void registerNotifier(){
		EventNotifier notifierCamera = NotifierFactory.getInstance().getNotifier(2);
		notifierCamera.registerListener(this,ListenerPriority.PRIORITY_HIGH);
		
		EventNotifier notifierEvents = NotifierFactory.getInstance().getNotifier(3);
		notifierEvents.registerListener(this,ListenerPriority.PRIORITY_HIGH);
	}
	
	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
		notifier.unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			fragmentWiFiSetting.backToSettingCameraScreen();
			break;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragmentWiFiSetting.showWrongPasswordDialog(position,new String(CameraList.getInstance().selectCamera.getWifi_list().get(position).ssid));
	}
	
	//设置SSID修改WiFi
	public void setWiFiPassword(int index,String password){
		// index must still point at the same row of the list shown when the dialog opened, because
		// the list is read again here. getBytes uses the platform default charset.
		CameraList.getInstance().selectCamera.setWiFiInfo(
				CameraList.getInstance().selectCamera.getWifi_list().get(index).ssid,
				password.getBytes(),
				CameraList.getInstance().selectCamera.getWifi_list().get(index).mode,
				CameraList.getInstance().selectCamera.getWifi_list().get(index).enctype);
	}
}
