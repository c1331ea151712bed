/*
 * Shows the device model and firmware version, both filled in through setModel and setVersion. An
 * OTAController bound to this fragment handles the back button. Its notifier is registered only
 * while the fragment is resumed. backToSetting swaps this fragment for a new camera-settings
 * fragment without adding a back-stack entry.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.OTAController;

public class OTA extends Fragment{
	private OTAController controller;
	private TextView version;
	private TextView model;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.firmware_version, container, false);
		model=(TextView) view.findViewById(R.id.model);
		version=(TextView) view.findViewById(R.id.version);
		// The controller is created after the model and version views are found.
		controller=new OTAController(this);
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.ota);
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		return view;
	}

	public void setVersion(String ver){
		version.setText(ver);
	}
	
	public void setModel(String mod){
		model.setText(mod);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with registerNotifier in onResume.
		controller.unregisterNotifier();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}
	
	/**
	 * Removal and add happen in one commit, so the container never shows both fragments; the back
	 * key will not return to this screen.
	 */
	public void backToSetting(){
		Fragment newFrag = new FragmentSettingCamera();
		FragmentManager fManager = getFragmentManager();
		FragmentTransaction trans = fManager.beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag, "Fragment_Setting_Camera");
		trans.commit();
	}
}
