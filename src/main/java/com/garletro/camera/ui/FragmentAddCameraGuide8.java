/*
 * Shows the progress screen while a camera is being added: a rotating image, plus a text line that
 * setProgressText updates. It forces landscape when the view is created and keeps the screen on
 * only while resumed. The lifecycle drives AddCameraGuideController8: onResume starts the
 * animation and calls initProgress, and onPause closes the datagram and stops the thread. The
 * remaining methods end the flow in one of three ways: return to the camera grid, reopen the Wi-Fi
 * info screen, or show a failure dialog whose OK button calls the controller's gotoWifiInfoScreen.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.AddCameraGuideController8;
import com.garletro.camera.utilities.DialogCreator;

public class FragmentAddCameraGuide8 extends Fragment {

    private AddCameraGuideController8 addCameraGuideController8;
    private ImageView                                         progress_image;
    private TextView                                          progress_text;

    private View                                              view;

    public FragmentAddCameraGuide8() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The request is skipped when landscape is already set, so the orientation is only changed
        // when it differs.
        if (this.getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The views are looked up right after inflation, so progress_image and progress_text are
        // set before onResume calls initUI.
        this.addCameraGuideController8 = new AddCameraGuideController8(this);

        this.view = inflater.inflate(R.layout.add_camera_guide8, container, false);
        this.progress_image = (ImageView) this.view.findViewById(R.id.progress_image);
        this.progress_text = (TextView) this.view.findViewById(R.id.progress_text);

        this.setHasOptionsMenu(false);
        return this.view;
    }

    /**
     * Writes straight to the TextView, so it needs onCreateView to have run and must be called on
     * the UI thread.
     */
    public void setProgressText(final String progress) {
        this.progress_text.setText(progress);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keep-screen-on flag is added only while resumed, and onPause clears it.
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The animation, smart connection and the controller's threads start on every resume, as
        // onPause stops them.
        this.initUI();
        this.addCameraGuideController8.initProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every pause closes the datagram and stops the controller thread, so leaving this screen
        // halts the add process; onResume starts it again.
        this.addCameraGuideController8.closeDatagram();
        this.addCameraGuideController8.stopThread();
    }

    /**
     * Loads rotate_anim and replaces its interpolator with a linear one, so the image turns at a
     * constant speed instead of easing on each cycle.
     */
    public void initUI() {

        final Animation rotateAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.rotate_anim);
        final LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        this.progress_image.startAnimation(rotateAnimation);
    }

    /**
     * Returns to the camera grid by removing this fragment and adding FragmentGridView tagged
     * Fragment_Grid_View.
     */
    public void backToCameraListView() {
        final Fragment fragment = new FragmentGridView();
        final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container, fragment, "Fragment_Grid_View");
        trans.commit();
    }

    /**
     * Removes this fragment and opens FragmentInputWifiInfo, tagged Fragment_Input_Wifi_Info, in
     * one transaction.
     */
    public void addCameraFailed() {

        final Fragment newFrag = new FragmentInputWifiInfo();

        final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
        trans.remove(this);

        trans.add(R.id.fragments_container, newFrag, "Fragment_Input_Wifi_Info");
        trans.commit();
    }

    /**
     * Show Add Camera failed dialog
     */
    public void showAddCameraFailedDialog() {
        final OnClickListener dialogButtonClickListener = new OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                // The dialog is dismissed for any button, but only the positive one asks the
                // controller to go to the Wi-Fi info screen.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    FragmentAddCameraGuide8.this.addCameraGuideController8.gotoWifiInfoScreen();
                }
            }

        };
        // Show popup dialog
        final DialogCreator alertDialog = new DialogCreator();
        alertDialog.showDialog(this.getActivity(), this.getString(R.string.add_failed), this.getString(R.string.add_failed_tips), this
                .getString(R.string.btn_ok), dialogButtonClickListener);
    }
}
