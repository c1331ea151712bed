/*
 * Shows up to four live camera feeds in landscape, each in its own Monitor slot with a loading
 * overlay. A MultipleController made for this fragment handles the back and camera-list buttons.
 * onResume keeps the screen on, registers the notifier and asks the controller to start the first
 * feeds. onPause stops the feeds, unregisters and clears the keep-screen-on flag. setView fills
 * slot 0 to 3 with a camera and starts its stream, hideProgress removes that slot's overlay, and a
 * pick in the camera-list dialog goes to the controller's showVideo.
 */
package com.garletro.camera.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.controller.MultipleController;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.utilities.DialogCreator;
import com.tutk.IOTC.Monitor;

public class FragmentMultipleView extends Fragment {
    
    private MultipleController controller;
    /**
     * Monitors for slots 0 to 3. Each is null until the first setView for its slot, and on every
     * later call it is detached and looked up from the layout again.
     */
    private Monitor monitor;
    private Monitor monitor1;
    private Monitor monitor2;
    private Monitor monitor3;
    
    /**
     * Loading overlays for slots 0 to 3, whose layout ids are numbered 1 to 4.
     */
    private LinearLayout loading;
    private LinearLayout loading1;
    private LinearLayout loading2;
    private LinearLayout loading3;
    
    private View view;
    
    @SuppressLint("InflateParams") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
        // Landscape is requested only when it is not already set. A real change can cause a
        // configuration change that recreates the activity.
        if(getActivity().getRequestedOrientation() != 
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        view = inflater.inflate(R.layout.multiple_view,
                container, false);
        controller = new MultipleController(this);
        Button back = (Button)view.findViewById(R.id.back);
        back.setOnClickListener(controller);
        Button showDialog = (Button)view.findViewById(R.id.showDialog);
        showDialog.setOnClickListener(controller);
        loading = (LinearLayout) view.findViewById(R.id.video_loading1);
        loading1 = (LinearLayout) view.findViewById(R.id.video_loading2);
        loading2 = (LinearLayout) view.findViewById(R.id.video_loading3);
        loading3 = (LinearLayout) view.findViewById(R.id.video_loading4);
        return view;
    }
    
    public void hideProgress(int index) {
        // Indexes outside 0 to 3 are ignored.
        switch (index) {
        case 0:
            loading.setVisibility(View.GONE);
            break;
        case 1:
            loading1.setVisibility(View.GONE);
            break;
        case 2:
            loading2.setVisibility(View.GONE);
            break;
        case 3:
            loading3.setVisibility(View.GONE);
            break;
        }
    }
    
    public void showListViewDialog() {
        DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                switch (which) 
                {
                    // The negative and positive buttons do nothing. Any non-negative value
                    // is the tapped list position, passed to showVideo.
                    case DialogInterface.BUTTON_NEGATIVE:// cancel
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        break;
                    default:
                        controller.showVideo(which);
                        break;
                }
            }
        };
        DialogCreator alertDialog = new DialogCreator();
        // The rows come from a new MultipleListAdapter built with the application context, and the
        // chosen position reaches the listener above.
        alertDialog
                .showDialog(
                        getActivity(),  
                        getString(R.string.camera_list), 
                        new MultipleListAdapter(CppApplication.getAppContext()),
                        null,
                        getString(R.string.cancel), 
                        dialogButtonClickListener);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Keeping the screen on only while resumed stops the device sleeping during live viewing.
        // onPause clears the same flag.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The notifier is registered before initShowCamera, so it is in place before any feed
        // starts.
        controller.registerNotifier();
        controller.initShowCamera();
    }
    
    public void setView(int index, CPPCamera cam){
        // For a slot, this detaches the camera already shown there, shows the loading overlay
        // again, attaches the new camera on its avChannel with zoom up to 20 and starts the
        // stream. An index outside 0 to 3 does nothing, and the camera is not started.
        switch (index) {
        case 0:
            // Detaching first stops the old camera from drawing into this Monitor before the new
            // one is attached.
            if (monitor != null) {
                monitor.deattachCamera();
            }
            loading.setVisibility(View.VISIBLE);
            monitor = null;
            monitor = (Monitor) view.findViewById(R.id.monitor);
            monitor.setMaxZoom(20.0f);
            monitor.attachCamera(cam, cam.avChannel);
            monitor.setVisibility(View.VISIBLE);
            cam.startShow(cam.avChannel, true);
            break;
        case 1:
            if (monitor1 != null) {
                monitor1.deattachCamera();
            }
            loading1.setVisibility(View.VISIBLE);
            monitor1 = null;
            monitor1 = (Monitor) view.findViewById(R.id.monitor1);
            monitor1.setMaxZoom(20.0f);
            monitor1.attachCamera(cam, cam.avChannel);
            monitor1.setVisibility(View.VISIBLE);
            cam.startShow(cam.avChannel, true);
            break;
        case 2:
            if (monitor2 != null) {
                monitor2.deattachCamera();
            }
            loading2.setVisibility(View.VISIBLE);
            monitor2 = null;
            monitor2 = (Monitor) view.findViewById(R.id.monitor2);
            monitor2.setMaxZoom(20.0f);
            monitor2.attachCamera(cam, cam.avChannel);
            monitor2.setVisibility(View.VISIBLE);
            cam.startShow(cam.avChannel, true);
            break;
        case 3:
            if (monitor3 != null) {
                monitor3.deattachCamera();
            }
            loading3.setVisibility(View.VISIBLE);
            monitor3 = null;
            monitor3 = (Monitor) view.findViewById(R.id.monitor3);
            monitor3.setMaxZoom(20.0f);
            monitor3.attachCamera(cam, cam.avChannel);
            monitor3.setVisibility(View.VISIBLE);
            cam.startShow(cam.avChannel, true);
            break;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Feeds stop before the notifier is unregistered, the reverse of the order in onResume.
        controller.stopVideoShow();
        controller.unregisterNotifier();
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    public void goBackCameraListView() {
        // The landscape orientation requested in onCreateView is not reset before returning to the
        // grid.
        Fragment newFrag = new FragmentGridView();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container,newFrag,"Fragment_Grid_View");
        trans.commit();
    }

}
