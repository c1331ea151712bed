/*
 * Runs the change-password screen in one of two modes chosen by HomeActivity.isChangeUserPassword:
 * the user account password or the selected camera's password. A click on save checks the form in
 * a fixed order, shows the first failure in an error dialog, and only then starts a background
 * request through UserServer. That request's outcome comes back as events on notifier 1.
 * eventNotify closes the progress dialog and shows a toast, an error, or a success dialog. For a
 * camera password, the in-memory camera and the local database are also updated.
 */
package com.garletro.camera.controller;

import android.os.AsyncTask;
import android.view.View;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentChangePwd;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.utilities.CustomToast;
import com.garletro.camera.utilities.ErrorDialog;

public class ChangePwdController implements View.OnClickListener, IEventListener {

    private FragmentChangePwd _FragmentChangePwd;

    public ChangePwdController(FragmentChangePwd _FragmentChangePwd) {
        this._FragmentChangePwd = _FragmentChangePwd;

        // In account mode the fragment's tip text is switched to tips_user_pwd. Camera mode keeps
        // the fragment's default.
        if (HomeActivity.isChangeUserPassword) {
            _FragmentChangePwd.setTips(_FragmentChangePwd.getActivity()
                    .getString(R.string.tips_user_pwd));
        }
    }

    public void registerNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
    }

    public void unregisterNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
        notifier.unRegisterListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // The checks run in this order and stop at the first failure: old password, new
                // password present, length, then confirmation match. Account mode uses
                // isUserOldPwdCorrect and isPwdLength; camera mode uses isOldPwdCorrect and
                // isDevicePwdLength.
                if (HomeActivity.isChangeUserPassword) {
                    if (!_FragmentChangePwd.isUserOldPwdCorrect()) {
                        ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                                _FragmentChangePwd.getActivity().getString(
                                        R.string.old_pwd_incorrect));
                        return;
                    }

                    if (!_FragmentChangePwd.isPwdValid()) {
                        ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                                _FragmentChangePwd.getActivity().getString(
                                        R.string.new_pwd_null));
                        return;
                    }
                    if (!_FragmentChangePwd.isPwdLength()) {
                        ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                                _FragmentChangePwd.getActivity().getString(
                                        R.string.new_userpwd_length));
                        return;
                    }

                    if (!_FragmentChangePwd.pwdIsMatch()) {
                        ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                                _FragmentChangePwd.getActivity().getString(
                                        R.string.msg_password_not_match));
                        return;
                    }
                    // In account mode formatDialog is shown before the request starts. In camera
                    // mode it is shown right after the task starts.
                    _FragmentChangePwd.formatDialog();
                    UpdatePasswordOnServer(_FragmentChangePwd.getNewPwd());

                } else {
                    if (!_FragmentChangePwd.isOldPwdCorrect()) {
                        ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                                _FragmentChangePwd.getActivity().getString(
                                        R.string.old_pwd_incorrect));
                        return;
                    }

                    if (!_FragmentChangePwd.isPwdValid()) {
                        ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                                _FragmentChangePwd.getActivity().getString(
                                        R.string.new_pwd_null));
                        return;
                    }
                    if (!_FragmentChangePwd.isDevicePwdLength()) {
                        ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                                _FragmentChangePwd.getActivity().getString(
                                        R.string.new_devicepwd_length));
                        return;
                    }

                    if (!_FragmentChangePwd.pwdIsMatch()) {
                        ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                                _FragmentChangePwd.getActivity().getString(
                                        R.string.msg_password_not_match));
                        return;
                    }
                    // Sends the selected camera's id with the new and old passwords.
                    UpdatePasswordOnServer(CameraList.getInstance().selectCamera.id,
                            _FragmentChangePwd.getNewPwd(), _FragmentChangePwd.getOldPwd());
                    _FragmentChangePwd.formatDialog();
                }

                break;
            case R.id.left_bt:
                _FragmentChangePwd.backToSetting();
                break;

            default:
                break;
        }

    }

    @Override
    public int eventNotify(int what, Object arg) {
        // The progress dialog is closed for every event, handled or not.
        _FragmentChangePwd.removeProgressDialog();
        switch (what) {
            // These three events all show the same no-response toast.
            case AppConstants.DEVICE_NOT_EXIST:

                CustomToast.showToast(_FragmentChangePwd.getActivity(),
                        R.string.server_no_response);
                break;
            case AppConstants.USER_NOT_EXIST:

                CustomToast.showToast(_FragmentChangePwd.getActivity(),
                        R.string.server_no_response);
                break;
            case AppConstants.SERVER_NOT_RESPONSE:

                CustomToast.showToast(_FragmentChangePwd.getActivity(),
                        R.string.server_no_response);
                break;
            case AppConstants.RESET_PASSWORD_SUCCESS: // update success
                // The camera's password and the device table's are changed only after the server
                // reports success. It is read from the fragment at that moment, so the field must
                // still hold the new value.
                CameraList.getInstance().selectCamera.changePwd(_FragmentChangePwd.getNewPwd());
                new DatabaseManager(CppApplication.getAppContext()).updatePwdByUID(
                        CameraList.getInstance().selectCamera.id, _FragmentChangePwd.getNewPwd());
                // The success dialog is posted to the UI thread.
                _FragmentChangePwd.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        _FragmentChangePwd.showOkDialog();
                    }
                });

                break;
            // This event sends the user to the login dialog instead of the OK dialog.
            case AppConstants.CHANGE_PASSWORD_SUCCESS:
                _FragmentChangePwd.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        _FragmentChangePwd.showGotoLoginDialog();
                    }
                });

                break;
            // A failed update shows change_password_failed_tips. Nothing local is changed.
            case AppConstants.NET_UNRECHERABLE: // update failed
                ErrorDialog.showErrorDialog(_FragmentChangePwd.getActivity(),
                        _FragmentChangePwd.getActivity().getString(
                                R.string.change_password_failed_tips));
                break;

            default:
                break;
        }
        // Always returns 0.
        return 0;
    }

    public void UpdatePasswordOnServer(String deviceUid, String newPassword,
                                       String oldPassword) {
        UpdatePwdTask task = new UpdatePwdTask();
        // The fourth slot is null and UpdatePwdTask never reads it. Only params[0] to params[2]
        // are used: uid, new password, old password.
        task.execute(new String[]{deviceUid, newPassword, oldPassword, null});
    }

    public void UpdatePasswordOnServer(String newPassword) {
        UpdateUserPwdTask task = new UpdateUserPwdTask();
        // Only params[0], the new password, is used. The old password comes from SharedPreferences
        // in the task.
        task.execute(new String[]{newPassword, null, null, null});
    }

    private class UpdatePwdTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            UserServer s = new UserServer();
            // Resets the camera password on the server for the stored user name. The argument
            // order is uid, new password, old password.
            s.resetDevicePassword(SharedPreferencesUtils.getInstance()
                    .getUserName(), params[0], params[1], params[2]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private class UpdateUserPwdTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            UserServer s = new UserServer();
            // Sends the stored user name, the new password, and the password saved in
            // SharedPreferences as the current one, not the old password typed on screen.
            s.changeUserPassword(SharedPreferencesUtils.getInstance()
                            .getUserName(), params[0],
                    SharedPreferencesUtils.getInstance().getUserPassword());
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
