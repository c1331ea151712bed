/*
 * Time settings screen: the local and server sync toggles, the time-zone and NTP rows, and the
 * time text all send clicks to one TimeController. The controller reads and writes the screen
 * through the getters and setters here, and gets results back from the choice dialogs and the
 * date-time picker. The notifier is registered between onResume and onPause. The controller's
 * clock is stopped only in onDestroy.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garletro.camera.R;
import com.garletro.camera.controller.TimeController;
import com.garletro.camera.utilities.DialogCreator;

public class FragmentTimeSetting extends Fragment {

	private View view;
	private TimeController controller;
	private ToggleButton syncLocal;
	private ToggleButton syncServer;
	private RelativeLayout timeZoneLayout;
	private RelativeLayout nTPLayout;
	private TextView tv_time;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The controller is built before the layout is inflated, so every view field of this
		// fragment is still null while the controller's constructor runs.
		controller=new TimeController(this);
		view=inflater.inflate(R.layout.time_setting, container,false);
		Button back=(Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		TextView title=(TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.time_setting);
		syncLocal=(ToggleButton)view.findViewById(R.id.tb_local);
		syncLocal.setOnClickListener(controller);
		syncServer=(ToggleButton)view.findViewById(R.id.tb_server);
		syncServer.setOnClickListener(controller);
		timeZoneLayout=(RelativeLayout)view.findViewById(R.id.timezonelayout);
		timeZoneLayout.setOnClickListener(controller);
		nTPLayout=(RelativeLayout)view.findViewById(R.id.ntplayout);
		nTPLayout.setOnClickListener(controller);
		tv_time=(TextView)view.findViewById(R.id.tv_time);
		tv_time.setOnClickListener(controller);
		return view;
	}
	
	public void setCameraTime(String time){
		tv_time.setText(time);
	}
	
	/**
	 * Returns whatever text is shown, including any value the controller last wrote with
	 * setCameraTime.
	 */
	public String getCameraTime(){
		return tv_time.getText().toString();
	}
	
	public void setTimeZone(String zone){
		TextView tv_zone=(TextView)view.findViewById(R.id.tv_zone);
		tv_zone.setText(zone);
	}
	
	public void setNtpServer(String server){
		TextView tv_ntp=(TextView)view.findViewById(R.id.tv_ntp);
		tv_ntp.setText(server);
	}
	
	public void setSyncLocal(boolean isLocal){
		syncLocal.setChecked(isLocal);
	}
	
	public void setSyncServer(boolean isServer){
		syncServer.setChecked(isServer);
	}
	
	public boolean getSyncLocal(){
		return syncLocal.isChecked();
	}
	
	public boolean getSyncServer(){
		return syncServer.isChecked();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		controller.unregisterNotifier();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The clock keeps counting while the screen is paused, so the time shown and sent stays
		// current; the controller's isShowTime flag stops it when the screen goes.
		controller.isShowTime=false;
	}
	
	public void showTimeZoneDialog(int select){
		DialogInterface.OnClickListener dialogButtonClickListener=new  DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Any callback other than the positive button is a list index, used both as the
				// controller's time-zone value and to pick the label from the same time_zone
				// array. Choosing index 3 sends 3 and shows time_zone[3].
				if(which!=DialogInterface.BUTTON_POSITIVE){
					controller.setTimezone(which);
					setTimeZone(getResources().getStringArray(R.array.time_zone)[which]);
				}
			}
		};
		DialogCreator alertDialog=new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.time_zone), getString(R.string.cancel),getResources().getStringArray(R.array.time_zone), select, dialogButtonClickListener);
	}
	
	public void showNtpServerDialog(int select){
		DialogInterface.OnClickListener dialogButtonClickListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which!=DialogInterface.BUTTON_POSITIVE){
					// Same index rule as the time-zone dialog, applied to the ntp_server array:
					// the index goes to the controller and the matching entry becomes the label.
					controller.setServer(which);
					setNtpServer(getResources().getStringArray(R.array.ntp_server)[which]);
				}
			}
		};
		DialogCreator alertDialog=new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.ntp_server), getString(R.string.cancel),getResources().getStringArray(R.array.ntp_server), select, dialogButtonClickListener);
	}
	
	/**
	 * Returns by building a new settings fragment, since the transaction to this screen was not
	 * put on the back stack.
	 */
	public void backToSettingScreen(){
		Fragment newFrag=new FragmentSettingCamera();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Setting_Camera");
		trans.commit();
	}
	
	public void showTimePickDialog(String initTime){
		// The picker gets the current time text, and the controller is passed to it as the
		// receiver of its result.
		DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(getActivity(), initTime);
		dateTimePicKDialog.dateTimePicKDialog(controller);
	}
}
