/*
 * Shows the auto pan setting as a toggle with a back button; AutoPanController listens to both,
 * and the toggle state is set and read through setAutoPan and getAutoPan. The controller's
 * notifier is registered only while the fragment is resumed, and backToSetting swaps this screen
 * for FragmentSettingCamera.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garletro.camera.R;
import com.garletro.camera.controller.AutoPanController;

public class FragmentAutoPan extends Fragment {

    private AutoPanController      controller;
    private ToggleButton           tb_auto_pan;

    private View                   view;

    public FragmentAutoPan() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.auto_pan, container, false);

        this.tb_auto_pan = (ToggleButton) this.view.findViewById(R.id.tb_auto_pan);

        // The controller is created after tb_auto_pan is found and becomes the listener for both
        // the back button and the toggle.
        this.controller = new AutoPanController(this);

        ((TextView) this.view.findViewById(R.id.title_name)).setText(R.string.auto_pan);
        final Button back = (Button) this.view.findViewById(R.id.left_bt);
        back.setBackgroundResource(R.drawable.back_bt);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this.controller);

        this.tb_auto_pan.setOnCheckedChangeListener(this.controller);

        return this.view;
    }

    /**
     * The notifier is removed here and registered again in onResume.
     */
    public void onPause() {
        super.onPause();
        this.controller.unregisterNotifier();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.controller.registerNotifier();
    }

    /**
     * setChecked calls the toggle's change listener, which is the controller, whenever the checked
     * state actually changes.
     */
    public void setAutoPan(final boolean isChecked) {
        this.tb_auto_pan.setChecked(isChecked);
    }

    public boolean getAutoPan() {
        return this.tb_auto_pan.isChecked();
    }

    /**
     * Removes this fragment and adds FragmentSettingCamera, tagged Fragment_Setting_Camera, in one
     * transaction.
     */
    public void backToSetting() {

        final Fragment newFrag = new FragmentSettingCamera();

        final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        trans.remove(this);

        trans.add(R.id.fragments_container, newFrag, "Fragment_Setting_Camera");
        trans.commit();
    }
}
