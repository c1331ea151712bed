/*
 * Builds the camera settings screen from a list of rows, and sends every row tap and the back
 * button to one SettingCameraController. The controller calls back into this fragment to open
 * another screen, show a choice dialog, or read and write the name field. Each goto and goBack
 * method swaps this fragment for a new one in fragments_container, so only one screen sits in the
 * container at a time. The controller's notifier is registered only while the fragment is resumed.
 * On each pause the typed name is handed to the controller, so the inflated view must exist from
 * onCreateView until then.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.SettingCameraController;
import com.garletro.camera.utilities.CustomToast;
import com.garletro.camera.utilities.DialogCreator;

public class FragmentSettingCamera extends Fragment {
	
	/**
	 * Kept after onCreateView so getName and setName can find name_et later; it is null until
	 * onCreateView has run, and both accessors depend on it.
	 */
	private View view;
	private SettingCameraController controller;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			// Reads the system auto-rotate setting, defaulting to 0 when it is absent. A value of
			// 1 lets the sensor rotate the screen; 0 or any other value locks it to portrait.
			int flag=Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			if(flag==1){	
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}else{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			view=inflater.inflate(R.layout.setting_camera, container, false);
			// Created before any listener is attached, and given this fragment so its click
			// handling can call the navigation and dialog methods below.
			controller=new SettingCameraController(this);
			RelativeLayout account=(RelativeLayout) view.findViewById(R.id.account);
			RelativeLayout change_password=(RelativeLayout) view.findViewById(R.id.change_password);
			RelativeLayout wifi=(RelativeLayout) view.findViewById(R.id.wifi);
			RelativeLayout enviroment=(RelativeLayout) view.findViewById(R.id.enviroment);
			RelativeLayout ota=(RelativeLayout)view.findViewById(R.id.ota);
			RelativeLayout motion=(RelativeLayout) view.findViewById(R.id.motion);
			RelativeLayout memory_card=(RelativeLayout) view.findViewById(R.id.memory_card);
			RelativeLayout ir_cut=(RelativeLayout) view.findViewById(R.id.ir_cut);
			RelativeLayout reset=(RelativeLayout) view.findViewById(R.id.reset);
			RelativeLayout volume=(RelativeLayout)view.findViewById(R.id.volume);
			RelativeLayout ptz=(RelativeLayout)view.findViewById(R.id.ptz);
			RelativeLayout record=(RelativeLayout)view.findViewById(R.id.record);
			RelativeLayout email=(RelativeLayout)view.findViewById(R.id.email);
			RelativeLayout time=(RelativeLayout)view.findViewById(R.id.time);
			RelativeLayout push_mode=(RelativeLayout)view.findViewById(R.id.push);
			RelativeLayout auto_pan=(RelativeLayout)view.findViewById(R.id.auto_pan);
			// All rows share one OnClickListener, so the controller receives the clicked View and
			// must tell the rows apart itself.
			account.setOnClickListener(controller);
			change_password.setOnClickListener(controller);
			wifi.setOnClickListener(controller);
			enviroment.setOnClickListener(controller);
			motion.setOnClickListener(controller);
			memory_card.setOnClickListener(controller);
			ota.setOnClickListener(controller);
			ir_cut.setOnClickListener(controller);
			reset.setOnClickListener(controller);
			volume.setOnClickListener(controller);
			ptz.setOnClickListener(controller);
			record.setOnClickListener(controller);
			email.setOnClickListener(controller);
			time.setOnClickListener(controller);
			push_mode.setOnClickListener(controller);
			auto_pan.setOnClickListener(controller);
			TextView title=(TextView) view.findViewById(R.id.title_name);
			title.setText(R.string.setting);
			Button back=(Button) view.findViewById(R.id.left_bt);
			back.setBackgroundResource(R.drawable.back_bt);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(controller);
			// When the controller reports no PTZ support, the PTZ and auto-pan rows are removed
			// from the layout with GONE. Their listeners stay attached, but the rows can no longer
			// be tapped.
			if(!controller.isShowPTZ()){
				ptz.setVisibility(View.GONE);
				auto_pan.setVisibility(View.GONE);
			}
       return view;
	}
	
	/**
	 * Reads the live text of name_et each time it is called rather than a cached value; it needs
	 * the view from onCreateView.
	 */
	public String getName(){
		EditText name=(EditText) view.findViewById(R.id.name_et);
		return name.getText().toString();
	}
	
	public void setName(String name_tx){
		EditText name=(EditText) view.findViewById(R.id.name_et);
		name.setText(name_tx);
	}
	
	/**
	 * Removing this fragment and adding the new one in the same transaction replaces the screen.
	 * The transaction is never put on the back stack, so returning means building a fresh settings
	 * fragment.
	 */
	public void gotoChangePasswordScreen(){
		Fragment newFrag=new FragmentChangePwd();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		// Clears the static HomeActivity.isChangeUserPassword flag before the change-password
		// screen is added.
		HomeActivity.isChangeUserPassword=false;
		trans.add(R.id.fragments_container, newFrag,"Fragment_Change_Password");
		trans.commit();
	}
	
	public void goBackVideoScreen(){
		Fragment newFrag=new FragmentVideoView();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Video_View");
		trans.commit();
	}
	
	public void goBackGridViewScreen(){
		Fragment newFrag=new FragmentGridView();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Grid_View");
		trans.commit();
	}
	
	public void gotoWiFiSettingScreen(){
		Fragment newFrag=new FragmentWiFiSetting();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_WiFi_Setting");
		trans.commit();
	}
	
	/**
	 * Item taps arrive as their list index, starting at 0, while BUTTON_POSITIVE is -1, so any
	 * callback other than the positive button counts as a selection. Here a selection only shows
	 * the success toast.
	 */
	public void showMotionDialog(int select){
		DialogInterface.OnClickListener dialogButtonClickListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which!=DialogInterface.BUTTON_POSITIVE){
					CustomToast.showToast(getActivity(), R.string.success);
				}
			}
		};
		DialogCreator alertDialog=new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.motion), getString(R.string.cancel),getResources().getStringArray(R.array.motion), select, dialogButtonClickListener);
	}
	
	public void showEnvironmentDialog(int select){
		DialogInterface.OnClickListener dialogButtonClickListener=new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which!=DialogInterface.BUTTON_POSITIVE){
					// The tapped index is passed straight through as the environment mode. For
					// example, tapping the third entry of environment_mode sends 2.
					controller.setEnvironment(which);
					CustomToast.showToast(getActivity(), R.string.success);
				}
			}
		};
		
		DialogCreator alertDialog=new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.enviroment), getString(R.string.cancel),getResources().getStringArray(R.array.environment_mode), select, dialogButtonClickListener);
	}
	
	public void showIRCUTDialog(int select){
		DialogInterface.OnClickListener dialogButtonClickListener=new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which!=DialogInterface.BUTTON_POSITIVE){
					// Same index rule as the environment dialog: the position in the ir_cut array
					// becomes the night-vision value, so the first entry sends 0.
					controller.setNightVision(which);
					CustomToast.showToast(getActivity(), R.string.success);
				}
			}
		};
		
		DialogCreator alertDialog=new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.ir_cut), getString(R.string.cancel),getResources().getStringArray(R.array.ir_cut), select, dialogButtonClickListener);
	}
	
	public void gotoMemorySettingScreen(){
		Fragment newFrag=new MemoryCardFragment();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Memory");
		trans.commit();
	}
	
	public void gotoMotionDetectScreen(){
		Fragment newFrag=new MotionDetectFragment();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Motion_Detection");
		trans.commit();
	}
	
	public void gotoOTASettingScreen(){
			Fragment newFrag=new OTA();
			FragmentTransaction trans=getFragmentManager().beginTransaction();
			trans.remove(this);
			trans.add(R.id.fragments_container, newFrag,"Fragment_OTA");
			trans.commit();
	}
	
	/**
	 * Uses the same "Fragment_OTA" tag as gotoOTASettingScreen, so a lookup by that tag finds
	 * whichever OTA screen is currently shown.
	 */
	public void gotoNewOTASettingScreen(){
		
		Fragment newFrag=new FragmentNewOTA();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_OTA");
		trans.commit();
		
	}
	
	public void gotoResetSettingScreen(){
		Fragment newFrag=new FragmentResetAndReboot();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Reset_Reboot");
		trans.commit();
	}
	
	public void gotoVolumeSettingScreen(){
		Fragment newFrag=new FragmentVolumeSetting();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Volume");
		trans.commit();
	}
	
	public void gotoPTZSettingScreen(){
		Fragment newFrag=new FragmentPTZSetting();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_PTZ");
		trans.commit();
	}
	
	public void gotoRecordSettingScreen(){
		Fragment newFrag=new FragmentRecordSchedule();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Record_Schedule");
		trans.commit();
	}
	
	public void gotoEmailSettingScreen(){
		Fragment newFrag=new FragmentEmailSelect();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Email_Select");
		trans.commit();
	}
	
	public void gotoTimeSettingScreen(){
		Fragment newFrag=new FragmentTimeSetting();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Time_Setting");
		trans.commit();
	}
	
	public void gotoPushModeScreen(){
		Fragment newFrag=new FragmentPushMode();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Push_Mode");
		trans.commit();
	}
	
	public void gotoAutoPanScreen(){
		Fragment newFrag=new FragmentAutoPan();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_Auto_Pan");
		trans.commit();
	}
	
	/**
	 * The notifier is registered in onResume and unregistered here. The name currently typed is
	 * handed to the controller on every pause; this reads the view, so it must still exist.
	 */
	@Override
	public void onPause() {
		super.onPause();
		controller.unregisterNotifier();
		controller.changeName(getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}

}
