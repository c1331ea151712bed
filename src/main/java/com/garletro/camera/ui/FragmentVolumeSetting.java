/*
 * Volume screen: it inflates an orientation-specific layout, hands the speaker and microphone
 * up/down arrows and the back button to one VolumeController, and shows the levels the controller
 * reports through two text setters. The controller's notifier is registered only while the
 * fragment is resumed, and backToSetting swaps this fragment for the camera settings screen.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.VolumeController;

public class FragmentVolumeSetting extends Fragment {
	private VolumeController controller;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			view = inflater.inflate(R.layout.volume_view, container, false);
		} else {
			view = inflater.inflate(R.layout.volume_land_view, container, false);
		}
		// Created after inflation. None of the lookups below are null-checked, so both layouts
		// must contain every id used.
		controller = new VolumeController(this);
		ImageView speUp = (ImageView) view.findViewById(R.id.sound_up_spe);
		ImageView speDown = (ImageView) view.findViewById(R.id.sound_down_spe);
		ImageView micUp = (ImageView) view.findViewById(R.id.sound_up_mic);
		ImageView micDown = (ImageView) view.findViewById(R.id.sound_down_mic);
		speUp.setOnClickListener(controller);
		speDown.setOnClickListener(controller);
		micUp.setOnClickListener(controller);
		micDown.setOnClickListener(controller);
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.volume);
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		return view;
	}

	/**
	 * Looks the label up on each call, so it needs view, which is set only once onCreateView has
	 * run.
	 */
	public void setMicVolume(String volume) {
		TextView micText = (TextView) view.findViewById(R.id.sound_text_mic);
		micText.setText(volume);
	}

	public void setSpeakerVolume(String volume) {
		TextView speText = (TextView) view.findViewById(R.id.sound_text_spe);
		speText.setText(volume);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with registerNotifier in onResume, so updates stop while the screen is paused.
		controller.unregisterNotifier();
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}
	/**
	 * Remove and add in one transaction replace this fragment in fragments_container with the
	 * camera settings screen.
	 */
	public void backToSetting(){
		FragmentSettingCamera newFrag = new FragmentSettingCamera();
		FragmentTransaction fTrans = getFragmentManager().beginTransaction();
		fTrans.remove(this);
		fTrans.add(R.id.fragments_container, newFrag,
				"Fragment_Setting_Camera");
		fTrans.commit();
	}

}
