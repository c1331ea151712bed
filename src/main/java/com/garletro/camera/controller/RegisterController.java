/*
 * Handles the sign-up screen. A tap on the register button reads the form, validates it field by
 * field and checks the network. It then starts a background task that attaches this controller to
 * notifier 1 and sends the account to UserServer. The server's answer arrives through eventNotify,
 * which closes the progress dialog and shows either an error or the success dialog. isValidInput
 * fills the name, password, confirm, mobile and terms fields, and the task reads them, so the task
 * must start only after a validation that returned true.
 */
package com.garletro.camera.controller;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.RegisterActivity;
import com.garletro.camera.utilities.ErrorDialog;
import com.garletro.camera.utilities.NetworkUtils;
import com.garletro.camera.utilities.Utils;

public class RegisterController implements View.OnClickListener, IEventListener {

    private RegisterActivity registerActivity;
    private String name;
    private String password;
    private String confirm;
    private String mobile;
    private boolean terms;


    public RegisterController(RegisterActivity registerActiviy) {
        this.registerActivity = registerActiviy;
    }


    /**
     * Checks run in a fixed order, and only the first failure is shown as an error dialog. The
     * order is: empty e-mail, malformed e-mail, empty password, password under 6 characters,
     * confirmation mismatch, empty mobile, mobile length out of range, terms not accepted. Returns
     * true only when every check passes.
     */
    private boolean isValidInput() {
        boolean isVailable = false;
        name = registerActivity.getName();
        password = registerActivity.getPwd();
        confirm = registerActivity.getConPwd();
        terms = registerActivity.getIsAgreeTerms();
        mobile = registerActivity.getMobile();

        if (TextUtils.isEmpty(name)) {
            ErrorDialog.showErrorDialog(registerActivity,
                    registerActivity.getString(R.string.msg_please_enter_emailid));
        } else if (!Utils.isEmail(name)) {
            ErrorDialog.showErrorDialog(registerActivity,
                    registerActivity.getString(R.string.msg_email_valid));
        } else if (password.equals("")) {
            ErrorDialog.showErrorDialog(registerActivity,
                    registerActivity.getString(R.string.msg_please_enter_password));
        } else if (password.length() < 6) {
            ErrorDialog.showErrorDialog(registerActivity,
                    registerActivity.getString(R.string.msg_password_length_min));
        } else if (!password.equals(confirm)) {
            ErrorDialog.showErrorDialog(registerActivity,
                    registerActivity.getString(R.string.msg_password_not_match));
        } else if (mobile.equals("")) {
            ErrorDialog.showErrorDialog(registerActivity,
                    registerActivity.getString(R.string.mobile_not_null));
        } else if (mobile.length() < 9 || mobile.length() > 15) {
            ErrorDialog.showErrorDialog(registerActivity,
                    registerActivity.getString(R.string.mobile_length_limite));
        } else if (!terms) {
            ErrorDialog.showErrorDialog(registerActivity,
                    registerActivity.getString(R.string.need_agree_terms));
        } else {
            // These conditions repeat checks that have all passed to reach this branch, so the
            // flag is set to true here.
            if (!("").equals(name) && !("").equals(password) && !("").equals(mobile))
                if (password.equals(confirm)) {

                    if (terms) {
                        if (Utils.isEmail(name)) {
                            isVailable = true;
                        }
                    }

                }
        }

        return isVailable;
    }

    /**
     * Attached to the progress dialog. Only BUTTON_POSITIVE is handled: it dismisses the dialog
     * and detaches the listener, so a later server answer is not delivered to this controller. The
     * request already sent is not stopped.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                if (isValidInput()) {
                    RegisterTask registerTask = new RegisterTask();
                    // The network is checked after validation, so form errors appear first. With
                    // no network the alert is shown and the task is never executed.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        registerActivity.displayNetworkProblemAlertDialog();
                        return;
                    }
                    // execute runs onPreExecute, which shows the progress dialog, on the UI thread
                    // and then runs doInBackground on a worker thread.
                    registerTask.execute();
                }

                break;
        }
    }

    /**
     * Register notifier
     */
    public void registerNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
    }

    /**
     * Unregister notifier
     */
    public void unregisterNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
        notifier.unRegisterListener(this);
    }

    /**
     * Async task to register the account.
     *
     */
    private class RegisterTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Add progress message box.


            registerActivity.addProgressDialog(registerActivity.getString(R.string.msg_register_in), cancelButtonClickListener);
        }

        @Override
        protected Void doInBackground(Void... params) {
            VCLog.info("CONTROLLER", "LoginController: LoginTask: doInBackground: StartSession");
            // Register notifier
            registerNotifier();
            // The listener is attached just before the request so that the outcome reaches
            // eventNotify. Nothing returned by register is used here.
            UserServer userServer = new UserServer();
            userServer.register(name, password, mobile);

            return null;
        }
    }

    /**
     * Implements the interface of EventListener
     *
     * @param event
     *            Event
     * @return always 0
     */
    public int eventNotify(int event, Object object) {
            // The progress dialog is closed for every event, including events that no case below
            // handles.
            registerActivity.removeProgressDialog();
        switch (event) {
            case AppConstants.MOBILE_NUMBER_ALREADY_EXIST:
                ErrorDialog.showErrorDialog(registerActivity, registerActivity.getString(R.string.mobile_already_exist));
                break;
            case AppConstants.USER_NAME_ALREADY_EXIST:
                ErrorDialog.showErrorDialog(registerActivity, registerActivity.getString(R.string.account_already_exist));
                break;
            case AppConstants.REGISTER_REQUEST_SUCCESS:
                // Only the success dialog is posted through runOnUiThread. The error cases call
                // ErrorDialog directly on the thread that delivered the event.
                registerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerActivity.showOkDialog();
                    }
                });
                break;
            case AppConstants.REGISTER_REQUEST_FAILED:
                ErrorDialog.showErrorDialog(registerActivity, registerActivity.getString(R.string.register_failed));
                break;
        }
        return 0;
    }
}
