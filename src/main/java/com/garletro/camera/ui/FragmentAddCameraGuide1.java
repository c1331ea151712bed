/*
 * First screen of the add-camera guide. It inflates its layout and hands clicks on both the add
 * and skip buttons to one controller. gotoAddCameraGuide2 and gotoGridView each replace this
 * fragment in fragments_container with the next screen.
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
import com.garletro.camera.controller.AddCameraGuideController1;

public class FragmentAddCameraGuide1 extends Fragment {
	
	private View view;
	private AddCameraGuideController1 addCameraGuideController1;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addCameraGuideController1= new AddCameraGuideController1(this);
		view = inflater.inflate(R.layout.add_camera_guide1,container,false);		
		Button add = (Button) view.findViewById(R.id.add_bt);
		// The same controller instance listens to both buttons.
		add.setOnClickListener(addCameraGuideController1);
		
		Button skip = (Button) view.findViewById(R.id.skip);
		skip.setOnClickListener(addCameraGuideController1);		
		setHasOptionsMenu(false);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}	
		
	public void gotoAddCameraGuide2() {
		Fragment newFrag;
		newFrag = new FragmentAddCameraGuide2();
		// Removing this fragment and adding the next one in a single commit swaps the screens
		// together. The tag lets the new fragment be looked up later. The transaction is not put
		// on the back stack.
		FragmentTransaction trans = getFragmentManager()
				.beginTransaction();
		// Remove this fragment from the screen.
		trans.remove(this);
		// Add the next fragment to the screen.
		trans.add(R.id.fragments_container, newFrag, "Fragment_Add_Camera_Guide2");
		trans.commit();
	}
	public void gotoGridView() {
		Fragment newFrag;
		newFrag = new FragmentGridView();
		// Same swap as gotoAddCameraGuide2, but it leaves the guide for the camera grid.
		FragmentTransaction trans = getFragmentManager()
				.beginTransaction();
		// Remove this fragment from the screen.
		trans.remove(this);
		// Add the next fragment to the screen.
		trans.add(R.id.fragments_container, newFrag, "Fragment_Grid_View");
		trans.commit();
	}
}
