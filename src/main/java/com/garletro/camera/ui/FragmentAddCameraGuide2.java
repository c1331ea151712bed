/*
 * Model-choice step of the add-camera guide. It first sets the screen orientation from the system
 * auto-rotate setting, then offers four model radio buttons and a Next button handled by a
 * controller. The goto methods write the chosen model string, and on one path the cable flag, into
 * static fields of HomeActivity. Later steps read those fields. Each goto then replaces this
 * fragment with step 3 or step 5. isSelectModel lets a caller check that a choice exists before
 * moving on.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.garletro.camera.R;
import com.garletro.camera.controller.AddCameraGuideController2;

public class FragmentAddCameraGuide2 extends Fragment {
	
	private View view;
	private AddCameraGuideController2 addCameraGuideController2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// ACCELEROMETER_ROTATION reads 1 when auto-rotate is on. If the setting is missing, the
		// default 0 locks the screen to portrait.
		int autoRotate = Settings.System.getInt(
				getActivity().getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if (autoRotate == 1) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		
		addCameraGuideController2= new AddCameraGuideController2(this);
		view = inflater.inflate(R.layout.add_camera_guide2,container,false);
		Button next = (Button) view.findViewById(R.id.next);
		next.setOnClickListener(addCameraGuideController2);		
		setHasOptionsMenu(false);
		return view;
	}
	
	/**
	 * @return true if any camera model is selected
	 */
	public boolean isSelectModel() {
		// Relies on view having been set by onCreateView, so this is only valid while the fragment
		// has its layout.
		RadioButton model1 = (RadioButton) view.findViewById(R.id.model1);
		RadioButton model2 = (RadioButton) view.findViewById(R.id.model2);
		RadioButton model3 = (RadioButton) view.findViewById(R.id.model3);
		RadioButton model4 = (RadioButton) view.findViewById(R.id.model4);
		if(model1.isChecked() || model2.isChecked() || model3.isChecked() || model4.isChecked()) {
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	public void gotoAddCameraGuide3() {
		RadioButton model1 = (RadioButton) view.findViewById(R.id.model1);
		RadioButton model2 = (RadioButton) view.findViewById(R.id.model2);
		RadioButton model3 = (RadioButton) view.findViewById(R.id.model3);
		RadioButton model4 = (RadioButton) view.findViewById(R.id.model4);
		// Checked in order, first match wins. For example, model3 checked sets "EPK-H20". With
		// nothing checked, HomeActivity.model keeps whatever value it had before.
		if(model1.isChecked()){
			HomeActivity.model = "EPK-H10";
		}else if(model2.isChecked()){
			HomeActivity.model = "EPK-E20";
		}
		else if(model3.isChecked()){
			HomeActivity.model = "EPK-H20";
		}
		else if(model4.isChecked()){
			HomeActivity.model = "EPK-E10";
		}
		// model1 and model4 hide the cable option. Any other state shows it, including no
		// selection. Step 3 reads this flag to set the cable button's visibility.
		if(model1.isChecked() || model4.isChecked()){
			HomeActivity.isShowCable = false;
		}
		else {
			HomeActivity.isShowCable = true;
		}
		
		Fragment newFrag;
		newFrag = new FragmentAddCameraGuide3();
		// Removes this screen and adds step 3 in one commit, with no back-stack entry.
		FragmentTransaction trans = getFragmentManager()
				.beginTransaction();
		// Remove this fragment from the screen.
		trans.remove(this);
		// Add the next fragment to the screen.
		trans.add(R.id.fragments_container, newFrag,"Fragment_Add_Camera_Guide3");
		trans.commit();
	}

	public void gotoAddCameraGuide5() {
		RadioButton model1 = (RadioButton) view.findViewById(R.id.model1);
		RadioButton model2 = (RadioButton) view.findViewById(R.id.model2);
		RadioButton model3 = (RadioButton) view.findViewById(R.id.model3);
		RadioButton model4 = (RadioButton) view.findViewById(R.id.model4);
		// Same mapping as gotoAddCameraGuide3; isShowCable is left unchanged on this path.
		if(model1.isChecked()){
			HomeActivity.model = "EPK-H10";
		}else if(model2.isChecked()){
			HomeActivity.model = "EPK-E20";
		}
		else if(model3.isChecked()){
			HomeActivity.model = "EPK-H20";
		}
		else if(model4.isChecked()){
			HomeActivity.model = "EPK-E10";
		}
		// Goes straight to step 5, skipping steps 3 and 4.
		Fragment newFrag;
		newFrag = new FragmentAddCameraGuide5();
		FragmentTransaction trans = getFragmentManager()
				.beginTransaction();
		// Remove this fragment from the screen.
		trans.remove(this);
		// Add the next fragment to the screen.
		trans.add(R.id.fragments_container, newFrag,"Fragment_Add_Camera_Guide5");
		trans.commit();
	}
	
}
