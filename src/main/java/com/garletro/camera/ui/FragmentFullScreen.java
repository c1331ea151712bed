/*
 * Shows the selected camera's live video in a landscape layout. onCreateView attaches the layout's
 * Monitor to CameraList's selectCamera on its avChannel and starts the show, and onDestroyView
 * undoes both. The same selectCamera must therefore stay in place for as long as this view exists.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.tutk.IOTC.Monitor;

public class FragmentFullScreen extends Fragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.video_view_land, container, false);

        Monitor monitor = (Monitor) view.findViewById(R.id.monitor);
        monitor.isBaby820 = true;
        // selectCamera must be non-null at this point; it and its avChannel are read again when
        // the view is destroyed.
        monitor.attachCamera(CameraList.getInstance().selectCamera, CameraList.getInstance().selectCamera.avChannel);
        CameraList.getInstance().selectCamera.startShow(
                CameraList.getInstance().selectCamera.avChannel, true);


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onCreateView: the monitor is detached and the camera's video show stopped.
        ((Monitor) view.findViewById(R.id.monitor)).deattachCamera();
        CameraList.getInstance().selectCamera.stopShow(
                CameraList.getInstance().selectCamera.avChannel);
    }

}
