/*
 * Runs the auto-pan settings screen for the camera held in CameraList's selectCamera. On creation
 * it asks that camera for its auto-pan state. Toggling the tb_auto_pan switch sends 1 or 0 to the
 * camera. Event 61923, received through notifiers 2 and 3, sets the fragment's switch from the
 * first little-endian int of its byte payload. registerNotifier and unregisterNotifier must be
 * called in pairs so that events stop once the screen is gone.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.CompoundButton;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentAutoPan;
import com.tutk.IOTC.Packet;

public class AutoPanController implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IEventListener {
    /**
     * Every UI change goes through this fragment, and its getActivity() supplies the UI thread for
     * posted work. Events should therefore only arrive while the fragment is attached to an
     * activity.
     */
    private FragmentAutoPan fragmentAutoPan;

    public AutoPanController(FragmentAutoPan fragmentAutoPan) {
        this.fragmentAutoPan = fragmentAutoPan;
        // The value returned by getAutoPan is discarded. The switch on screen is set only later,
        // in eventNotify.
        CameraList.getInstance().selectCamera.getAutoPan();
    }

    /**
     * Listens with high priority on both notifier 2 and notifier 3, because auto-pan events are
     * handled from either one.
     */
    public void registerNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
        notifier = NotifierFactory.getInstance().getNotifier(3);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
    }

    public void unregisterNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
        notifier.unRegisterListener(this);
        // Both notifiers must drop this listener. If one is missed, that notifier keeps calling
        // eventNotify on a screen that is gone.
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled. Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.left_bt:
                fragmentAutoPan.backToSetting();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tb_auto_pan:
                // The camera call is posted to the UI thread. isChecked is final so the Runnable
                // can capture it: checked sends 1, unchecked sends 0.
                fragmentAutoPan.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (isChecked)
                            CameraList.getInstance().selectCamera.setAutoPan(1);
                        else
                            CameraList.getInstance().selectCamera.setAutoPan(0);
                    }
                });
                break;

            default:
                break;
        }

    }

    /**
     * Always returns 0, and every code except 61923 is ignored.
     */
    public int eventNotify(int what, Object arg) {
        switch (what) {
            case 61923:
                // arg must be a byte[] of at least four bytes. Any other type makes this cast
                // throw.
                final byte[] data = (byte[]) arg;
                fragmentAutoPan.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Reads bytes 0 to 3 as a little-endian int. For example, 01 00 00 00
                        // gives 1 and turns the switch on, while 00 00 00 00 or any other value
                        // turns it off.
                        if (Packet.byteArrayToInt_Little(data, 0) == 1) {
                            fragmentAutoPan.setAutoPan(true);
                        } else {
                            fragmentAutoPan.setAutoPan(false);
                        }
                    }
                });
                break;
            default:
                break;
        }
        return 0;
    }

}
