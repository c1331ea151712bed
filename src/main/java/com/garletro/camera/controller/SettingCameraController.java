/*
 * Backs the camera settings menu. The constructor requests the selected camera's environment mode
 * and night-vision setting and shows its name. eventNotify stores the two replies in
 * environment_mode and ir_cut_index. Most taps navigate to sub-screens, while the environment and
 * IR-cut entries open dialogs preset with those stored values. setEnvironment and setNightVision
 * send a new value to the camera and overwrite the stored copy at once, so the next dialog shows
 * it without waiting for a reply.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentSettingCamera;
import com.garletro.camera.ui.HomeActivity;

public class SettingCameraController implements View.OnClickListener, IEventListener {
    private FragmentSettingCamera _FragmentSettingCamera;
    /**
     * Latest known environment mode. It is 0 until event 867 arrives or setEnvironment runs.
     */
    private int environment_mode;
    /**
     * Latest known night-vision index. It is 0 until event 61488 arrives or setNightVision runs.
     */
    private int ir_cut_index;
    private int motion_index;

    public SettingCameraController(FragmentSettingCamera fragmentSettingCamera) {
        _FragmentSettingCamera = fragmentSettingCamera;
        // These calls only send requests. The values land in eventNotify once registerNotifier has
        // attached the listener.
        CameraList.getInstance().selectCamera.getEnvironmentMode();
        CameraList.getInstance().selectCamera.getNightVision();

        // The name is read from the selected camera when the runnable runs on the UI thread.
        _FragmentSettingCamera.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _FragmentSettingCamera.setName(CameraList.getInstance().selectCamera.name);
            }
        });

    }

    public boolean isShowPTZ() {
        return CameraList.getInstance().selectCamera.isShowPTZ();
    }

    public void changeName(String name) {
        // Changes the selected camera's name in memory and in the device table, only when it differs.
        if (!CameraList.getInstance().selectCamera.name.equals(name)) {
            CameraList.getInstance().selectCamera.name = name;
            // The database row is matched by the camera's id. The comparison above is
            // case-sensitive, so renaming "Cam" to "cam" counts as a change and is written.
            new DatabaseManager(CppApplication.getAppContext()).updateNameByUID(
                    CameraList.getInstance().selectCamera.id, name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email:
                _FragmentSettingCamera.gotoEmailSettingScreen();
                break;
            case R.id.time:
                _FragmentSettingCamera.gotoTimeSettingScreen();
                break;
            case R.id.record:
                _FragmentSettingCamera.gotoRecordSettingScreen();
                break;
            case R.id.reset:
                _FragmentSettingCamera.gotoResetSettingScreen();
                break;
            case R.id.change_password:
                _FragmentSettingCamera.gotoChangePasswordScreen();
                break;
            case R.id.wifi:
                _FragmentSettingCamera.gotoWiFiSettingScreen();
                break;
            case R.id.memory_card:
                _FragmentSettingCamera.gotoMemorySettingScreen();
                break;
            case R.id.enviroment:
                // The dialog is preset with environment_mode as it stands when the runnable runs,
                // which is either the last reply or the last setEnvironment value.
                _FragmentSettingCamera.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _FragmentSettingCamera.showEnvironmentDialog(environment_mode);
                    }
                });
                break;

            case R.id.ir_cut:
                _FragmentSettingCamera.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Preset with the last night-vision value, from a 61488 event or from
                        // setNightVision.
                        _FragmentSettingCamera.showIRCUTDialog(ir_cut_index);
                    }
                });

                break;
            case R.id.motion:
                _FragmentSettingCamera.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _FragmentSettingCamera.gotoMotionDetectScreen();
                    }
                });
                break;
            case R.id.volume:
                _FragmentSettingCamera.gotoVolumeSettingScreen();
                break;
            case R.id.ptz:
                _FragmentSettingCamera.gotoPTZSettingScreen();
                break;
            case R.id.auto_pan:
                _FragmentSettingCamera.gotoAutoPanScreen();
                break;
            case R.id.push:
                _FragmentSettingCamera.gotoPushModeScreen();
                break;
            case R.id.ota:
                _FragmentSettingCamera.gotoNewOTASettingScreen();
                break;
            case R.id.left_bt:
                // The back target depends on the static HomeActivity.isFromGridView flag: false
                // returns to the video screen and true returns to the grid view.
                if (!HomeActivity.isFromGridView) {
                    _FragmentSettingCamera.goBackVideoScreen();
                } else {
                    _FragmentSettingCamera.goBackGridViewScreen();
                }
                break;

        }
    }

    /**
     * Register notifier
     */
    public void registerNotifier() {
        // The controller listens on notifiers 2 and 3 with the same priority.
        // unregisterNotifier detaches from both.
        EventNotifier notifierCamera = NotifierFactory.getInstance().getNotifier(2);
        int priority = ListenerPriority.PRIORITY_HIGH;

        // Register the event listener for camera
        notifierCamera.registerListener(this, priority);


        EventNotifier notifierEvents = NotifierFactory.getInstance().getNotifier(3);
        // Register the event listener
        notifierEvents.registerListener(this, priority);
    }

    public void unregisterNotifier() {
        // Unregister for the camera Events
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
        notifier.unRegisterListener(this);


        // Unregister from the event Events
        notifier = NotifierFactory.getInstance().getNotifier(3);
        notifier.unRegisterListener(this);
    }

    @Override
    public int eventNotify(int event, Object object) {
        switch (event) {
            // Both payloads are unboxed from Integer, so any other object type makes the cast
            // throw ClassCastException. Events not listed here are ignored.
            case 867:
                environment_mode = (Integer) object;
                break;
            case 61488:
                ir_cut_index = (Integer) object;
                break;
        }
        return 0;
    }

    /**
     * The local copy is updated without waiting for the camera to confirm. A later 867 event
     * overwrites it with whatever the camera reports.
     */
    public void setEnvironment(int mode) {
        CameraList.getInstance().selectCamera.setEnvironmentMode(mode);
        environment_mode = mode;
    }

    /**
     * As with setEnvironment, the stored index changes at once, and a later 61488 event overwrites
     * it.
     */
    public void setNightVision(int index) {
        CameraList.getInstance().selectCamera.setNightVision(index);
        ir_cut_index = index;
    }


}
