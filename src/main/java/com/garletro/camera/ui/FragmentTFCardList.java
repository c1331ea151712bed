/*
 * Top memory-card screen: it sets the orientation from the system auto-rotate setting, then shows
 * a list of cards whose taps go to TFCardListController. The controller opens the file-list screen
 * through gotoTFCardFileListScreen. The bottom menu is toggled through the static
 * HomeActivity.homeActivity, which must be set before this fragment resumes or pauses.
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
import android.widget.ListView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.TFCardListController;

/**
 * Top-level memory-card screen. The home bottom menu is shown while this fragment is resumed.
 */
public class FragmentTFCardList extends Fragment{
	
	private View view;
	private TFCardListController controller;
	private TFCardListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			// Same rule as the settings screen: auto-rotate value 1 allows sensor rotation, while
			// 0 or a missing setting forces portrait.
			int flag=Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			if(flag==1){	
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}else{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			view=inflater.inflate(R.layout.tf_card_list_view, container, false);
			adapter=new TFCardListAdapter(getActivity());
			controller=new TFCardListController(this);
			ListView list=(ListView) view.findViewById(R.id.list);
			list.setAdapter(adapter);
			list.setOnItemClickListener(controller);
			
			TextView title=(TextView) view.findViewById(R.id.title_name);
			title.setText(R.string.tfcard_files);
       return view;
	}
	
	/**
	 * Swaps this list for the file list in the shared container without adding to the back stack;
	 * the file list's back action builds a new FragmentTFCardList.
	 */
	public void gotoTFCardFileListScreen(){
		Fragment newFrag=new FragmentTFCardFileList();
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,"Fragment_TF_File_List_View");
		trans.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		HomeActivity.homeActivity.showHomeBottomMenu();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hiding on every pause matches the show in onResume, so the menu only appears while this
		// screen is in front.
		HomeActivity.homeActivity.hideHomeBottomMenu();
	}

}
