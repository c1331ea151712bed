/*
 * Switches the home screen between its camera list, media and TF card views when a bottom-menu
 * radio button becomes checked, and records which tab is active in a static field on HomeActivity.
 */
package com.garletro.camera.controller;

import android.widget.CompoundButton;

import com.garletro.camera.R;
import com.garletro.camera.ui.FragmentBottomMenu;
import com.garletro.camera.ui.HomeActivity;

public class BottomMenuController implements CompoundButton.OnCheckedChangeListener {

    private FragmentBottomMenu fragmentBottomMenu;

    public BottomMenuController(FragmentBottomMenu fragmentBottomMenu) {
        this.fragmentBottomMenu = fragmentBottomMenu;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the callback for the newly checked button is acted on. The callback for the button
        // being unchecked is skipped, so each tab switch loads one view only.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_camera:
                    // The tab index goes into a static field shared with HomeActivity: 0 for
                    // camera, 1 for media, 2 for TF card.
                    HomeActivity.CURRENT_SELECT_RADIO_BUTTON = 0;
                    fragmentBottomMenu.showCameraList();
                    break;
                case R.id.radio_media:
                    HomeActivity.CURRENT_SELECT_RADIO_BUTTON = 1;
                    fragmentBottomMenu.showMedia();
                    break;
                case R.id.radio_tfcard:
                    HomeActivity.CURRENT_SELECT_RADIO_BUTTON = 2;
                    fragmentBottomMenu.showTFCard();
                    break;

                default:
                    break;
            }
        }
    }

}
