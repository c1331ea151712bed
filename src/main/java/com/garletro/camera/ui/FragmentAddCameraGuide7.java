/*
 * Shows an add-camera guide screen whose next button is handled by AddCameraGuideController7, and
 * gotoInputWifiInfo swaps this fragment for a FragmentAddCameraGuide5 tagged
 * Fragment_Add_Camera_Guide5.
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
import com.garletro.camera.controller.AddCameraGuideController7;

public class FragmentAddCameraGuide7 extends Fragment {

    private AddCameraGuideController7 addCameraGuideController7;

    private View                                              view;

    public FragmentAddCameraGuide7() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        this.addCameraGuideController7 = new AddCameraGuideController7(this);

        this.view = inflater.inflate(R.layout.add_camera_guide7, container, false);

        final Button next = (Button) this.view.findViewById(R.id.next);
        next.setOnClickListener(this.addCameraGuideController7);

        this.setHasOptionsMenu(false);
        return this.view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Removes this fragment and adds a new FragmentAddCameraGuide5, the step that starts the QR
     * capture and leads on to the Wi-Fi info screen.
     */
    public void gotoInputWifiInfo() {
        final Fragment newFrag = new FragmentAddCameraGuide5();

        final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container, newFrag, "Fragment_Add_Camera_Guide5");
        trans.commit();
    }
}
