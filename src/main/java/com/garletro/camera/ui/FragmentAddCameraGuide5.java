/*
 * Runs one step of the add-camera flow. Its next button is handled by AddCameraGuideController5,
 * which is created in onCreateView and used again in onActivityResult. gotoCapture launches
 * CaptureActivity, and the request code it picks decides what happens with the uid, name and
 * password that come back. With code 0 the camera is bound on the server, saved to the database,
 * built as a connected CPPCamera and added to the shared CameraList, and then the grid view opens.
 * With code 1 the values are handed to HomeActivity and the Wi-Fi info screen opens.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garletro.camera.R;
import com.garletro.camera.controller.AddCameraGuideController5;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.demo.selfqrcode.CaptureActivity;

public class FragmentAddCameraGuide5 extends Fragment {

    private AddCameraGuideController5 addCameraGuideController5;

    private View                                              view;

    public FragmentAddCameraGuide5() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The controller gets a reference to this fragment and is reused below as the next
        // button's click listener.
        this.addCameraGuideController5 = new AddCameraGuideController5(this);

        this.view = inflater.inflate(R.layout.add_camera_guide5, container, false);

        final Button next = (Button) this.view.findViewById(R.id.next);

        next.setOnClickListener(this.addCameraGuideController5);

        this.setHasOptionsMenu(false);
        return this.view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes from gotoCapture when HomeActivity is not in wireless mode, so the
        // scanned camera is added right away.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String uid;
                String password;
                String name;

                uid = data.getStringExtra("uid");
                // Missing extras fall back to defaults: a null password becomes "000000" and a
                // null name becomes "Camera".
                if (data.getStringExtra("password") == null) {
                    password = "000000";
                }
                else {
                    password = data.getStringExtra("password");
                }

                if (data.getStringExtra("name") == null) {
                    name = "Camera";
                }
                else {
                    name = data.getStringExtra("name");
                }

                this.addCameraGuideController5.bindCameraOnServer(uid, password, name);

                this.addCameraGuideController5.addCameraToDB(uid, password, name);
                // The new camera's index is the list size read before addCameraToList, for example
                // 3 when three cameras are already listed.
                final CPPCamera camera = new CPPCamera(uid, name, password, HomeActivity.model, CameraList.getInstance()._cameraList.size());
                camera.initConnect();
                CameraList.getInstance().addCameraToList(camera);
                this.backToCameraListView();
            }
        }
        else if (requestCode == 1) {
            // Request code 1 is used in wireless mode: the scanned values are stored on
            // HomeActivity for the Wi-Fi step instead of adding the camera now, and no defaults
            // are applied here, so null extras pass through.
            if (resultCode == Activity.RESULT_OK) {
                HomeActivity.homeActivity.setOne_key_scan_uid(data.getStringExtra("uid"));
                HomeActivity.homeActivity.setOne_key_scan_name(data.getStringExtra("name"));
                HomeActivity.homeActivity.setOne_key_scan_password(data.getStringExtra("password"));

                final Fragment newFrag = new FragmentInputWifiInfo();

                final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
                // Removing this fragment and adding the next one in the same transaction keeps
                // only one guide screen in fragments_container.
                trans.remove(this);

                trans.add(R.id.fragments_container, newFrag, "Fragment_Input_Wifi_Info");
                trans.commit();
            }
        }
    }

    /**
     * Replaces this fragment with a new FragmentGridView tagged Fragment_Grid_View, which is the
     * tag FragmentBottomMenu looks up.
     */
    public void backToCameraListView() {
        final Fragment fragment = new FragmentGridView();
        final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container, fragment, "Fragment_Grid_View");
        trans.commit();
    }

    /**
     * Passes the id and name arrays as extras. The request code, 1 in wireless mode and 0
     * otherwise, selects the branch onActivityResult takes when the activity returns RESULT_OK.
     */
    public void gotoCapture(final String id[], final String name[]) {

        final Intent intent = new Intent(this.getActivity(), CaptureActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);

        if (HomeActivity.homeActivity.isWirelessMode()) {
            this.startActivityForResult(intent, 1);
        }
        else {
            this.startActivityForResult(intent, 0);
        }
    }
}
