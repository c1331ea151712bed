/*
 * Runs the form that adds or updates the selected camera's alert e-mail account and sends a test
 * message. The fragment's isUpdated flag decides whether init fills the form from the camera's
 * cached fields and labels the button Update, or leaves it blank with an Add label. Saving sends
 * the form to the camera through setEmailInfo. Event 61512 then confirms the save, stores the
 * address, and returns to the previous screen, while event 61755 reports the result of a test
 * mail. Events arrive through notifiers 2 and 3.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentEmailSetting;
import com.garletro.camera.utilities.CustomToast;

public class EmailSettingController implements View.OnClickListener, IEventListener {

    private FragmentEmailSetting fragmentEmailSetting;

    public EmailSettingController(FragmentEmailSetting fragmentEmailSetting) {
        this.fragmentEmailSetting = fragmentEmailSetting;
        // init runs inside the constructor, so the fragment's isUpdated must already be set when
        // this controller is created.
        init();
    }

    public void init() {
        // In update mode the form is filled from the cached fields of selectCamera, which
        // EmailSelectController blanks when an account is cleared.
        if (fragmentEmailSetting.isUpdated) {
            fragmentEmailSetting.setEmail(CameraList.getInstance().selectCamera.email);
            fragmentEmailSetting.setButtonName(R.string.update);
            fragmentEmailSetting.setVisibility();
            fragmentEmailSetting
                    .setPwd(CameraList.getInstance().selectCamera.email_passowrd);
            fragmentEmailSetting.setReceiver2(CameraList.getInstance().selectCamera.email_add2);
            fragmentEmailSetting.setReceiver1(CameraList.getInstance().selectCamera.email_add1);
            fragmentEmailSetting.setServer(CameraList.getInstance().selectCamera.email_server);
            fragmentEmailSetting.setPort(CameraList.getInstance().selectCamera.email_port);

        } else {
            // In add mode the fields stay as the fragment created them. Only the button label
            // changes.
            fragmentEmailSetting.setButtonName(R.string.add);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set:
                // All three conditions must hold: valid input, a port other than -1, and a
                // non-null server. Otherwise the click does nothing and gives no message.
                if (fragmentEmailSetting.isValidInput()
                        && fragmentEmailSetting.getSmtpPort() != -1
                        && fragmentEmailSetting.getSmtpServer() != null) {
                    // plain SMTP on port 25, SSL otherwise
                    int sslEnable = 1;
                    // For example, port 25 gives sslEnable 0, while 465 or 587 gives 1.
                    if (fragmentEmailSetting.getSmtpPort() == 25)
                        sslEnable = 0;
                    // The trimmed sender address fills the second, third, fourth and tenth
                    // arguments. The receivers are trimmed as well, but the password is sent
                    // untrimmed.
                    CameraList
                            .getInstance()
                            .selectCamera
                            .setEmailInfo(
                                    1,
                                    fragmentEmailSetting.getEmail().trim()
                                            .getBytes(),
                                    fragmentEmailSetting.getEmail().trim()
                                            .getBytes(),
                                    fragmentEmailSetting.getEmail().trim()
                                            .getBytes(),
                                    fragmentEmailSetting.getReceiver1().trim()
                                            .getBytes(),
                                    fragmentEmailSetting.getReceiver2().trim()
                                            .getBytes(),
                                    fragmentEmailSetting.getSmtpServer(),
                                    fragmentEmailSetting.getSmtpPort(),
                                    1,
                                    fragmentEmailSetting.getEmail().trim()
                                            .getBytes(),
                                    fragmentEmailSetting.getPwd()
                                            .getBytes(), sslEnable);

                }

                break;
            case R.id.test:
                // Only asks the camera to send a test mail. The result arrives later as event
                // 61755.
                CameraList.getInstance().selectCamera.testEmail();
                break;
            case R.id.left_bt:
                fragmentEmailSetting.gotoBackScreen();
                break;

            default:
                break;
        }

    }

    /**
     * Always returns 0. Only events 61512 and 61755 are handled.
     */
    public int eventNotify(int what, Object arg) {
        switch (what) {
            case 61512:
                // The toast wording follows the screen's mode: update_success when updating,
                // add_success when adding.
                if (fragmentEmailSetting.isUpdated)
                    CustomToast.showToast(fragmentEmailSetting.getActivity(),
                            R.string.update_success);
                else
                    CustomToast.showToast(fragmentEmailSetting.getActivity(),
                            R.string.add_success);
                // Of the cached fields, only the address is refreshed here, and it takes the
                // untrimmed text from the form.
                CameraList.getInstance().selectCamera.email = fragmentEmailSetting
                        .getEmail();
                fragmentEmailSetting.gotoBackScreen();

                break;

            case 61755:
                // arg must be an Integer. A value of 1 means the test mail was sent, and any other
                // value shows the failure toast.
                if ((Integer) arg == 1) {
                    CustomToast.showToast(fragmentEmailSetting.getActivity(),
                            R.string.send_email_successfully);
                } else {
                    CustomToast.showToast(fragmentEmailSetting.getActivity(),
                            R.string.send_email_failed);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Registers on notifiers 2 and 3 with PRIORITY_HIGH. unregisterNotifier must remove it from both.
     */
    public void registerNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
        notifier = NotifierFactory.getInstance().getNotifier(3);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);

    }

    /**
     * Removes the listener from both notifiers that registerNotifier used.
     */
    public void unregisterNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
        notifier.unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
    }
}
