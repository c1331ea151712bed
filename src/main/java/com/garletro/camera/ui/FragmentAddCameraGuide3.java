/*
 * Connection-type step of the add-camera guide. It routes clicks on the cable and wireless buttons
 * to one controller. The cable button is visible only when HomeActivity.isShowCable, set on the
 * model step, is true. On every resume, the wireless button is hidden if ElianNative.LoadLib()
 * reports failure. gotoAddCameraGuide4 and gotoAddCameraGuide6 replace this fragment with the
 * matching next step.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garletro.camera.R;
import com.garletro.camera.controller.AddCameraGuideController3;
import com.mediatek.elian.ElianNative;

public class FragmentAddCameraGuide3 extends Fragment{
	
	private View view;
	private AddCameraGuideController3 addCameraGuideController3;
	private Button wireless ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addCameraGuideController3= new AddCameraGuideController3(this);
		view = inflater.inflate(R.layout.add_camera_guide3,container,false);	
		Button cable = (Button) view.findViewById(R.id.cable);
		cable.setOnClickListener(addCameraGuideController3);
		wireless = (Button) view.findViewById(R.id.wireless);
		wireless.setOnClickListener(addCameraGuideController3);	
		if(HomeActivity.isShowCable){
			cable.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space in the layout, so the other controls do not
			// shift.
			cable.setVisibility(View.INVISIBLE);
		}
		setHasOptionsMenu(false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// Hides the wireless option when the native library cannot be loaded
	private void initUI(){

		// Runs from onResume, after onCreateView has assigned wireless. Nothing here makes the
		// button visible again once it is hidden.
		if(!ElianNative.LoadLib()){
			wireless.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		initUI();
	}

	public void gotoAddCameraGuide4() {
		Fragment newFrag;
		newFrag = new FragmentAddCameraGuide4();
		// Swaps this screen for step 4 in one commit, with no back-stack entry.
		FragmentTransaction trans = getFragmentManager()
				.beginTransaction();
		// Remove this fragment from the screen.
		trans.remove(this);
		// Add the next fragment to the screen.
		trans.add(R.id.fragments_container, newFrag,"Fragment_Add_Camera_Guide4");	
		trans.commit();
	}

	public void gotoAddCameraGuide6() {
		Fragment newFrag;
		newFrag = new FragmentAddCameraGuide6();
		// Same swap as gotoAddCameraGuide4, leading to step 6.
		FragmentTransaction trans = getFragmentManager()
				.beginTransaction();
		// Remove this fragment from the screen.
		trans.remove(this);
		// Add the next fragment to the screen.
		trans.add(R.id.fragments_container, newFrag,"Fragment_Add_Camera_Guide6");	
		trans.commit();
	}
	
}
