/*
 * Shows a list of media entries given as strings, with photo and video radio buttons above it. One
 * MediaListController made for this fragment listens to both buttons and to item clicks.
 * checkPhotoOrVideo sets the adapter's mode and both buttons together, and updateList replaces the
 * rows. The home bottom menu is shown only while this fragment is resumed. gotoWallScreen stores
 * the chosen path and mode on the home activity, then swaps this fragment for the photo grid in
 * the shared container.
 */
package com.garletro.camera.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.MediaListController;

import java.util.List;

public class FragmentMediaList extends Fragment {
    
    private MediaListAdapter adapter;
    private MediaListController controller;
    private View view;
    private RadioButton photo;
    private RadioButton video;
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
        int flag = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        if (flag == 1) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        view = inflater.inflate(R.layout.media_list_view,
                container, false);
        adapter = new MediaListAdapter(getActivity());
        ListView list = (ListView) view.findViewById(R.id.list);
        // The adapter is set before any data arrives, so the list starts with whatever the new
        // adapter holds until updateList is called.
        list.setAdapter(adapter);
        controller = new MediaListController(this);
        TextView title = (TextView)view.findViewById(R.id.title_name);
        title.setText(R.string.media);
        photo = (RadioButton)view.findViewById(R.id.photo);
        photo.setOnCheckedChangeListener(controller);
        video = (RadioButton)view.findViewById(R.id.video);
        video.setOnCheckedChangeListener(controller);
        list.setOnItemClickListener(controller);
        return view;
    }
    
    public void updateList(List<String> list) {
        adapter.updateList(list);
    }
    
    public void checkPhotoOrVideo(boolean isPhoto) {
        // The adapter mode is set before the buttons change, so listeners fired by setChecked see
        // the new mode.
        adapter.setPhoto(isPhoto);
        if (isPhoto) {
            // Both buttons are set explicitly so exactly one is checked. Each setChecked that
            // changes state also fires the controller's checked-change listener.
            photo.setChecked(true);
            video.setChecked(false);
        }
        else {
            photo.setChecked(false);
            video.setChecked(true);
        }
    }   
    
    @Override
    public void onResume() {
        super.onResume();
        // The home bottom menu shows while this fragment is resumed and is hidden again in
        // onPause.
        HomeActivity.homeActivity.showHomeBottomMenu();
        System.out.println("media start");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        HomeActivity.homeActivity.hideHomeBottomMenu();
    }

    public void gotoWallScreen(String path,boolean isPhoto) {
        Fragment newFrag = new FragmentPhotoGridView();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        // path and isPhoto are stored on the home activity before commit, so they are in place
        // when the grid fragment starts.
        HomeActivity.homeActivity.path = path;
        HomeActivity.homeActivity.isPhoto = isPhoto;
        trans.add(R.id.fragments_container,newFrag,"Fragment_photo_grid_View");
        trans.commit();
    }    
    
}
