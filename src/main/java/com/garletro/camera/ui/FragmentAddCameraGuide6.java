/*
 * Shows one add-camera guide screen whose next button is handled by AddCameraGuideController6, and
 * offers gotoAddCameraGuide7 to replace itself with the following guide step.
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
import com.garletro.camera.controller.AddCameraGuideController6;

public class FragmentAddCameraGuide6 extends Fragment {

    private AddCameraGuideController6 addCameraGuideController6;
    private View                                              view;

    public FragmentAddCameraGuide6() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The controller is built with a reference to this fragment before the layout is inflated,
        // then set as the next button's listener.
        this.addCameraGuideController6 = new AddCameraGuideController6(this);

        this.view = inflater.inflate(R.layout.add_camera_guide6, container, false);

        final Button next = (Button) this.view.findViewById(R.id.next);
        next.setOnClickListener(this.addCameraGuideController6);

        this.setHasOptionsMenu(false);
        return this.view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Removes this fragment and adds FragmentAddCameraGuide7, tagged Fragment_Add_Camera_Guide7,
     * in one transaction, so the old step does not stay beneath the new one.
     */
    public void gotoAddCameraGuide7() {
        final Fragment newFrag = new FragmentAddCameraGuide7();
        final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container, newFrag, "Fragment_Add_Camera_Guide7");
        trans.commit();
    }
}
