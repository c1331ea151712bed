/*
 * Remembers which reset channel the user checked: 0 for mobile, 1 for email, 2 for both. On a tap
 * it passes that code to the next screen once the activity's isValidSelect agrees. index starts at
 * 0, so a tap before any check passes the mobile code if the selection is accepted.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.CompoundButton;

import com.garletro.camera.R;
import com.garletro.camera.ui.ResetPasswordModeActivity;

public class ResetModeController implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ResetPasswordModeActivity activity;

    public ResetModeController(ResetPasswordModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isValidSelect()) {
            activity.gotoNextScreen(index);
        }

    }

    private int index;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored, so index keeps the last checked choice.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.email:
                    index = 1;
                    break;
                case R.id.mobile:
                    index = 0;
                    break;
                case R.id.both:
                    index = 2;
                    break;
            }
            activity.setChecked(index);
        }
    }


}
