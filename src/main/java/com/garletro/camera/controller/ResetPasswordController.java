/*
 * Requests a password-reset code for an account. The send tap validates the account for the mode
 * given at construction and checks the network. A background task then attaches this controller to
 * notifier 1 and asks UserServer for the code. eventNotify closes the progress dialog and shows an
 * error or moves the activity on to code validation. isValidInput writes account and the task
 * reads it.
 */
package com.garletro.camera.controller;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.ResetPasswordActivity;
import com.garletro.camera.utilities.CustomToast;
import com.garletro.camera.utilities.ErrorDialog;
import com.garletro.camera.utilities.NetworkUtils;

public class ResetPasswordController implements View.OnClickListener, IEventListener {

    private ResetPasswordActivity resetPasswordActivity;
    /**
     * Fixed at construction. 0 validates the account as a mobile number and uses mobile wording in
     * messages; any other value uses the e-mail wording. The value is also passed unchanged to
     * getOTPByUserName.
     */
    private int mode;
    private String account;

    public ResetPasswordController(ResetPasswordActivity resetPasswordActivity, int mode) {
        this.resetPasswordActivity = resetPasswordActivity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                if (isValidInput()) {
                    GetCodeTask getCodeTask = new GetCodeTask();
                    // The network is checked only after the account passes validation. Without a
                    // network an error dialog appears and no task is started.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ErrorDialog.showErrorDialog(resetPasswordActivity, resetPasswordActivity.getString(R.string.msg_network_unavailable_error));
                        return;
                    }
                    getCodeTask.execute();
                }
                break;

        }
    }

    private boolean isValidInput() {
        boolean result = true;
        account = resetPasswordActivity.getAccount();
        // Mobile mode takes 9 to 15 characters inclusive, the same range as at registration.
        // Other modes take any account that is not empty.
        if (mode == 0) {
            // For example, an 8-character account is rejected and a 9-character one is accepted.
            if (account.length() < 9 || account.length() > 15) {
                CustomToast.showToast(resetPasswordActivity, R.string.mobile_length_limite);
                result = false;
            }
        } else {
            // Non-mobile modes reject only an empty account and check no format, although the
            // toast shown uses the e-mail format message.
            if ("".equals(account)) {
                CustomToast.showToast(resetPasswordActivity, R.string.msg_email_valid);
                result = false;
            } else {
                result = true;
            }

        }
        return result;
    }

    /**
     * Only BUTTON_POSITIVE is handled. It dismisses the progress dialog and detaches the listener,
     * so a late reply is not delivered here. The request itself keeps running.
     */
    DialogInterface.OnClickListener cancelButtonClickListener =
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Handle cancel button
                            VCLog.info("CONTROLLER", "LoginController: cancelButtonClickListener: onClick");
                            dialog.dismiss();
                            unregisterNotifier();
                            break;
                    }
                }
            };

    public void registerNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
    }

    public void unregisterNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
        notifier.unRegisterListener(this);
    }

    private class GetCodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The progress text follows mode: msg_get_otp for mode 0 and msg_get_email otherwise.
            // Both dialogs share the same cancel listener.
            super.onPreExecute();
            // Add progress message box.
            if (mode == 0)
                resetPasswordActivity.addProgressDialog(resetPasswordActivity.getString(R.string.msg_get_otp), cancelButtonClickListener);
            else
                resetPasswordActivity.addProgressDialog(resetPasswordActivity.getString(R.string.msg_get_email), cancelButtonClickListener);

        }

        @Override
        protected Void doInBackground(Void... params) {
            VCLog.info("CONTROLLER", "LoginController: LoginTask: doInBackground: StartSession");
            // Register notifier
            registerNotifier();
            // The listener is attached before this call, and the outcome is handled in eventNotify
            // rather than through a return value.
            UserServer userServer = new UserServer();
            userServer.getOTPByUserName(account, mode);

            return null;
        }
    }

    /**
     * Implements the interface of EventListener
     *
     * @param event Event
     * @return always 0
     */
    public int eventNotify(int event, Object object) {
        // Closes the progress dialog for every event, including unhandled ones.
        resetPasswordActivity.removeProgressDialog();
        switch (event) {
            case AppConstants.GET_OTP_FAILED:
                ErrorDialog.showErrorDialog(resetPasswordActivity, resetPasswordActivity.getString(R.string.get_otp_failed));
                break;
            case AppConstants.USER_NAME_NOT_EXIST:
                // The same server event gets mobile or e-mail wording depending on mode.
                if (mode == 0)
                    ErrorDialog.showErrorDialog(resetPasswordActivity, resetPasswordActivity.getString(R.string.mobile_not_exist));
                else
                    ErrorDialog.showErrorDialog(resetPasswordActivity, resetPasswordActivity.getString(R.string.email_not_exist));
                break;
            case AppConstants.GET_OTP_SUCCESS:
                // On success the activity moves on to the validation step.
                resetPasswordActivity.startPasswordValidation();
                break;
        }
        return 0;
    }


}
