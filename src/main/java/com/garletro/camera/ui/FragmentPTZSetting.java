/*
 * Shows the PTZ setting screen, a seek bar and a text of the current value, backed by a
 * PTZSettingController. The controller listens to the seek bar and the back button and pushes
 * values back through setCurrentProgress and setCurrentValue. Notifications are registered in
 * onResume and unregistered in onPause. backToSetting replaces this fragment with the camera
 * settings screen.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.PTZSettingController;

public class FragmentPTZSetting extends Fragment {
	private PTZSettingController controller;
	private View view;
	/**
	 * Kept as a field so setCurrentProgress can move it without another lookup.
	 */
	private SeekBar seekbar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ptz_view, container, false);
		seekbar = (SeekBar) view.findViewById(R.id.motionseek);
		controller = new PTZSettingController(this);
		
		seekbar.setOnSeekBarChangeListener(controller);
		
		
		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText(R.string.ptz);
		
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		
		return view;
	}
	
	public void setCurrentProgress(int progress) {
		// SeekBar calls its change listener with fromUser false for programmatic changes, so the
		// controller also hears these calls.
		seekbar.setProgress(progress);
	}
	
	public void setCurrentValue(String value) {
		TextView current = (TextView) view.findViewById(R.id.currentvalue);
		// The value is appended straight after the current_value_is text, with no separator added.
		current.setText(getString(R.string.current_value_is) + value);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		controller.unregisterNotifier();
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}
	/**
	 * Not added to the back stack, so back does not return to this screen.
	 */
	public void backToSetting() {
		Fragment newFrag = new FragmentSettingCamera();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container,newFrag,"Fragment_Setting_Camera");
		trans.commit(); 
	}
}
