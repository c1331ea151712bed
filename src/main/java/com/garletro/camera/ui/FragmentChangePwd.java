/*
 * Lets the user change either the selected camera's password or the account password. It has old,
 * new and confirm fields, plus save and back buttons that ChangePwdController handles. The public
 * check methods test for emptiness and minimum length, whether the two new fields match, and the
 * old password against the selected camera or the stored user password. The dialog methods report
 * the outcome. HomeActivity.isChangeUserPassword picks where backToSetting goes, and the account
 * path ends in logout. A progress dialog opened by formatDialog is closed by removeProgressDialog,
 * which can be called from any thread.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.ChangePwdController;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.utilities.DialogCreator;

public class FragmentChangePwd extends Fragment {

    private ChangePwdController controller;
    private EditText            old_pwd, new_pwd, confirm_pwd;
    private View                view;
    private ProgressDialog      _progressDialog;

    public FragmentChangePwd() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.change_cam_pwd, container, false);

        this.controller = new ChangePwdController(this);

        this.old_pwd = (EditText) this.view.findViewById(R.id.old_pwd);
        this.new_pwd = (EditText) this.view.findViewById(R.id.new_pwd);
        this.confirm_pwd = (EditText) this.view.findViewById(R.id.con_pwd);

        final Button save = (Button) this.view.findViewById(R.id.save);
        save.setOnClickListener(this.controller);

        ((TextView) this.view.findViewById(R.id.title_name)).setText(R.string.change_password);
        final Button back = (Button) this.view.findViewById(R.id.left_bt);
        back.setBackgroundResource(R.drawable.back_bt);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this.controller);

        return this.view;
    }

    /**
     * Looks up the tips view on each call, relying on onCreateView having set view.
     */
    public void setTips(final String tip) {
        final TextView tips = (TextView) this.view.findViewById(R.id.tips);
        tips.setText(tip);
    }

    /**
     * The returned value is trimmed, as the length checks below read it, while the other checks
     * read the raw text. Leading or trailing spaces therefore count toward matching.
     */
    public String getNewPwd() {
        return this.new_pwd.getText().toString().trim();
    }

    /**
     * Trimmed like getNewPwd, whereas isOldPwdCorrect and isUserOldPwdCorrect compare the raw
     * text: " 123456" trims to "123456" here but fails both checks against a stored "123456".
     */
    public String getOldPwd() {
        return this.old_pwd.getText().toString().trim();
    }

    /**
     * True for any non-empty new text, even spaces only: "   " passes here, yet getNewPwd reduces
     * it to length 0.
     */
    public boolean isPwdValid() {
        if (!TextUtils.isEmpty(this.new_pwd.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * Uses the trimmed new password, so " 12345 " has length 5 and fails this 6-character minimum
     * but passes the 5-character minimum in isDevicePwdLength.
     */
    public boolean isPwdLength() {

        final int pwd_length = getNewPwd().length();
        if (pwd_length >= 6) {
            return true;
        }

        return false;
    }

    public boolean isDevicePwdLength() {

        final int pwd_length = getNewPwd().length();
        if (pwd_length >= 5) {
            return true;
        }

        return false;
    }

    /**
     * Compares the untrimmed fields exactly, so "abc123" and "abc123 " do not match.
     */
    public boolean pwdIsMatch() {

        final String newPwdValue = this.new_pwd.getText().toString();
        final String confPwdValue = this.confirm_pwd.getText().toString();
        if (newPwdValue.equals(confPwdValue)) {
            return true;
        }

        return false;
    }

    /**
     * Compares the untrimmed old field with the password of CameraList's selectCamera, so a camera
     * must already be selected.
     */
    public boolean isOldPwdCorrect() {

        final String oldPwdValue = this.old_pwd.getText().toString();
        final String pwdValue = CameraList.getInstance().selectCamera.password;

        if (oldPwdValue.equals(pwdValue)) {
            return true;
        }

        return false;
    }

    /**
     * The controller's notifier is registered only between onResume and onPause.
     */
    public void onPause() {
        super.onPause();
        this.controller.unregisterNotifier();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.controller.registerNotifier();
    }

    /**
     * Same comparison as isOldPwdCorrect, but against the user password kept by
     * SharedPreferencesUtils.
     */
    public boolean isUserOldPwdCorrect() {

        final String oldPwdValue = this.old_pwd.getText().toString();
        final String pwdValue = SharedPreferencesUtils.getInstance().getUserPassword();

        if (oldPwdValue.equals(pwdValue)) {
            return true;
        }

        return false;
    }

    /**
     * HomeActivity.isChangeUserPassword selects the destination: FragmentHome when the account
     * password is being changed, FragmentSettingCamera otherwise. Either way this fragment is
     * replaced in one transaction.
     */
    public void backToSetting() {
        if (HomeActivity.isChangeUserPassword) {
            final Fragment newFrag = new FragmentHome();
            final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
            trans.remove(this);
            trans.add(R.id.fragments_container, newFrag, "Fragment_Home");
            trans.commit();
        }
        else {
            final Fragment newFrag = new FragmentSettingCamera();
            final FragmentTransaction trans = this.getFragmentManager().beginTransaction();
            trans.remove(this);
            trans.add(R.id.fragments_container, newFrag, "Fragment_Setting_Camera");
            trans.commit();
        }
    }

    public void logout() {
        // The next launch shows the login screen again, and the stored password is the new one.
        SharedPreferencesUtils.getInstance().setStaySignIn(false);
        SharedPreferencesUtils.getInstance().saveUserNameAndPassword(
                SharedPreferencesUtils.getInstance().getUserName(), this.getNewPwd());
        // LoginActivity is started and then the hosting activity finishes, so the login screen
        // replaces it.
        this.startActivity(new Intent(this.getActivity(), LoginActivity.class));
        this.getActivity().finish();
    }

    /**
     * Show complete set password dialog
     */
    public void showOkDialog() {
        final OnClickListener dialogButtonClickListener = new OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();

                // Only the positive button navigates back; any other button just dismisses the
                // dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    backToSetting();
                }
            }

        };
        // Show popup dialog
        final DialogCreator alertDialog = new DialogCreator();
        alertDialog.showDialog(this.getActivity(), "", this.getString(R.string.change_password_success), this.getString(R.string.btn_ok),
                dialogButtonClickListener);
    }

    /**
     * Show complete set password dialog
     */
    public void showGotoLoginDialog() {
        final OnClickListener dialogButtonClickListener = new OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The shared camera list is cleared before logout, so no cameras from this
                    // session stay in it after returning to login.
                    CameraList.getInstance()._cameraList.clear();
                    FragmentChangePwd.this.logout();
                }
            }

        };
        // Show popup dialog
        final DialogCreator alertDialog = new DialogCreator();
        alertDialog.showDialog(this.getActivity(), "", this.getString(R.string.change_user_password_success), this.getString(R.string.btn_ok),
                dialogButtonClickListener);
    }

    /**
     * Cancel button click listener
     */
    OnClickListener cancelButtonClickListener = new OnClickListener() {

                                                  @Override
                                                  public void onClick(final DialogInterface dialog, final int which) {
                                                      // Only the positive button, which addProgressDialog
                                                      // labels cancel, is handled; it logs and dismisses
                                                      // the dialog.
                                                      switch (which) {
                                                      case DialogInterface.BUTTON_POSITIVE:
                                                          VCLog.info("CONTROLLER", "LoginController: cancelButtonClickListener: onClick");
                                                          dialog.dismiss();
                                                          break;
                                                      default:
                                                          break;
                                                      }
                                                  }
                                              };

    /**
     * Show progress dialog while changing password
     */
    public void formatDialog() {
        // Shows the progress dialog with the change-password text followed by "..." and this
        // class's cancel listener.
        this.addProgressDialog(this.getString(R.string.change_password) + "...", this.cancelButtonClickListener);
    }

    /**
     * Add progress dialog (change password)
     * 
     * @param msg
     * @param cancelButtonClickListener
     */
    public void addProgressDialog(final String msg, final OnClickListener cancelButtonClickListener) {
        this._progressDialog = new ProgressDialog(this.getActivity()) {

            @Override
            public boolean onSearchRequested() {
                // if search key is disabled, if users click search key nothing happen
                return false;
            }
        };
        this._progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this._progressDialog.setMessage(msg);
        // Being non-cancelable, the dialog ignores the back key and outside touches, so the cancel
        // button and removeProgressDialog are what close it.
        this._progressDialog.setCancelable(false);

        this._progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.cancel), cancelButtonClickListener);

        this._progressDialog.show();
    }

    /**
     * Remove progress dialog
     */
    public void removeProgressDialog() {
        // Posts to the UI thread so callers on other threads can dismiss the dialog. The null and
        // isShowing checks, together with clearing the field, make a second call do nothing.
        this.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (FragmentChangePwd.this._progressDialog != null && FragmentChangePwd.this._progressDialog.isShowing()) {
                    FragmentChangePwd.this._progressDialog.dismiss();
                    FragmentChangePwd.this._progressDialog = null;
                }
            }
        });
    }
}
