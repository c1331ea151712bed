/*
 * Step 4 of the add-camera guide, with a single Next button handled by a controller.
 * gotoAddCameraGuide5 replaces this fragment with step 5, the same screen that the model step can
 * also open directly.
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
import com.garletro.camera.controller.AddCameraGuideController4;

public class FragmentAddCameraGuide4 extends Fragment {
	
	private View view;
	private AddCameraGuideController4 addCameraGuideController4;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addCameraGuideController4= new AddCameraGuideController4(this);
		view = inflater.inflate(R.layout.add_camera_guide4,container,false);		
		Button next = (Button) view.findViewById(R.id.next);
		next.setOnClickListener(addCameraGuideController4);
		setHasOptionsMenu(false);
		return view;
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}	
		
	public void gotoAddCameraGuide5() {
		Fragment newFrag;
		newFrag = new FragmentAddCameraGuide5();
		// Remove and add happen in one commit, and the transaction is not added to the back stack.
		FragmentTransaction trans = getFragmentManager()
				.beginTransaction();
		// Remove this fragment from the screen.
		trans.remove(this);
		// Add the next fragment to the screen.
		trans.add(R.id.fragments_container, newFrag,"Fragment_Add_Camera_Guide5");
		trans.commit();
	}
}
