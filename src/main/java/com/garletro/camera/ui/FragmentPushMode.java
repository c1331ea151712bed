/*
 * Shows the push settings screen, with one toggle for notifications and one for calls, backed by a
 * PushModeController. The controller listens to both toggles and the back button. It reads and
 * sets their states through the getters and setters. backToSetting replaces this fragment with the
 * camera settings screen.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garletro.camera.R;
import com.garletro.camera.controller.PushModeController;

public class FragmentPushMode extends Fragment{
	private PushModeController controller;
	private View view;
	private ToggleButton tb_notification;
	private ToggleButton tb_call;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.push_mode, container, false);
		tb_notification = (ToggleButton) view.findViewById(R.id.tb_notification);
		tb_call = (ToggleButton) view.findViewById(R.id.tb_call);
		// Created before the listeners are set below because it serves as all three.
		controller = new PushModeController(this);
		
		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText(R.string.push);
		
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		
		tb_notification.setOnCheckedChangeListener(controller);
		tb_call.setOnCheckedChangeListener(controller);
		
		return view;
	}
	public void setNotification(boolean isChecked){
		// setChecked calls the change listener whenever the state changes, so the controller hears
		// these programmatic changes too.
		tb_notification.setChecked(isChecked);
	}
	public void setCall(boolean isChecked){
		tb_call.setChecked(isChecked);
	}
	public boolean getNotification(){
		// Returns the toggle's state as it is now, whether set by the user or by setNotification.
		return tb_notification.isChecked();
	}
	public boolean getCall(){
		return tb_call.isChecked();
	}
	/**
	 * Not added to the back stack, so the back key does not return to this screen.
	 */
	public void backToSetting(){
		Fragment newFrag = new FragmentSettingCamera();
		
		 FragmentTransaction trans = getFragmentManager().beginTransaction();

		 trans.remove(this);
		 
		 trans.add(R.id.fragments_container,newFrag,"Fragment_Setting_Camera");

		 trans.commit();
	}
	
}
