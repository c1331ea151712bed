/*
 * Routes taps on the reset-and-reboot screen to the fragment, which shows a confirmation dialog or
 * goes back to settings. reboot and reset send their command to the selected camera immediately
 * and do not ask for confirmation themselves.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.FragmentResetAndReboot;

public class ResetAndRebootController implements View.OnClickListener {
    private FragmentResetAndReboot fragmentResetAndReboot;

    public ResetAndRebootController(FragmentResetAndReboot fragmentResetAndReboot) {
        this.fragmentResetAndReboot = fragmentResetAndReboot;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reboot:
                fragmentResetAndReboot.rebootDialog();
                break;
            case R.id.reset:
                fragmentResetAndReboot.resetDialog();
                break;
            case R.id.left_bt:
                fragmentResetAndReboot.backToSetting();
                break;
        }
    }

    public void reboot() {
        CameraList.getInstance().selectCamera.rebootCamera();
    }

    public void reset() {
        CameraList.getInstance().selectCamera.resetCamera();
    }
}
