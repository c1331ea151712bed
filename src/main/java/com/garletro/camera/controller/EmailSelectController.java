/*
 * Runs the screen that picks or clears the alert e-mail account of the selected camera. On
 * creation it asks the camera for its e-mail settings. Event 61510 then shows the camera's cached
 * address. Provider buttons and update open the e-mail setting screen with a label and an update
 * flag. clear_email sends blank settings to the camera, blanks the cached e-mail fields on the
 * camera object, and shows "--".
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentEmailSelect;

public class EmailSelectController implements View.OnClickListener, IEventListener {
    private FragmentEmailSelect fragmentEmailSelect;

    public EmailSelectController(FragmentEmailSelect fragmentEmailSelect) {
        this.fragmentEmailSelect = fragmentEmailSelect;
        // The result of getEmailInfo is not used. The address is displayed only when event 61510
        // arrives.
        CameraList.getInstance().selectCamera.getEmailInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // Update needs a current e-mail type. If getCurrentEmailType() is null, the click
                // does nothing.
                if (fragmentEmailSelect.getCurrentEmailType() != null) {
                    fragmentEmailSelect.gotoEmailSettingScreen(
                            fragmentEmailSelect.getCurrentEmailType(), true);
                }
                break;
            case R.id.clear_email:
                // Sends empty byte arrays for every text field, together with the fixed numeric
                // arguments shown.
                CameraList
                        .getInstance()
                        .selectCamera
                        .setEmailInfo(
                                1,
                                "".getBytes(),
                                "".getBytes(),
                                "".getBytes(),
                                "".getBytes(),
                                "".getBytes(),
                                "".getBytes(), 0, 1, "".getBytes(),
                                "".getBytes(), 1);
                // The cached fields are blanked too, because EmailSettingController.init fills its
                // form from them in update mode.
                CameraList.getInstance().selectCamera.email = "";
                CameraList.getInstance().selectCamera.email_passowrd = "";
                CameraList.getInstance().selectCamera.email_add2 = "";
                CameraList.getInstance().selectCamera.email_add1 = "";
                CameraList.getInstance().selectCamera.email_server = "";
                CameraList.getInstance().selectCamera.email_port = "";
                // The "--" placeholder is set on the UI thread.
                fragmentEmailSelect.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        fragmentEmailSelect.setCurrentEmail("--");
                    }
                });
                break;
            // Each provider button opens the setting screen in add mode (false), with the provider
            // label as its type.
            case R.id.yahoo:
                fragmentEmailSelect.gotoEmailSettingScreen("Yahoo", false);
                break;
            case R.id.google:
                fragmentEmailSelect.gotoEmailSettingScreen("Google", false);
                break;
            case R.id.outlook:
                fragmentEmailSelect.gotoEmailSettingScreen("Outlook/Hotmail",
                        false);
                break;
            case R.id.aol:
                fragmentEmailSelect.gotoEmailSettingScreen("Aol", false);
                break;
            // The other-account label comes from a string resource, so it follows the app's
            // language.
            case R.id.other:
                fragmentEmailSelect.gotoEmailSettingScreen(
                        fragmentEmailSelect
                                .getString(R.string.add_other_email_account),
                        false);
                break;

            case R.id.left_bt:
                fragmentEmailSelect.gotoBackScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Always returns 0. Only event 61510 is handled.
     */
    public int eventNotify(int what, Object arg) {
        switch (what) {
            case 61510:
                fragmentEmailSelect.getActivity().runOnUiThread(
                        new Runnable() {
                            public void run() {
                                // An empty cached address leaves the displayed value as it is, so
                                // a cleared account keeps showing "--".
                                if (!CameraList.getInstance().selectCamera.email.equals(""))
                                    fragmentEmailSelect.setCurrentEmail(CameraList
                                            .getInstance().selectCamera.email);
                            }
                        });
                break;

            default:
                break;
        }
        return 0;
    }

    /**
     * Listens with high priority on notifiers 2 and 3, the same pair unregisterNotifier removes.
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
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }

}
