/*
 * Login screen whose links and buttons all send their clicks to one LoginController. The
 * controller calls back into the public methods here to read and fill the credential fields, set
 * the two checkboxes, show progress and errors, and open the Home, Register or Reset Password
 * screens. An optional uid extra is passed on to HomeActivity. Each navigation method finishes
 * this activity, so Back does not return to login.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.controller.LoginController;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.utilities.ErrorDialog;

/** This is the login screen. */
public class LoginActivity extends Activity
{		
	private ProgressDialog _progressDialog;
	private LoginController loginController;
	private CheckBox sign_in;
	private CheckBox remember_pwd;
	/**
	 * Stays empty when the intent has no extras; it is passed unchanged to HomeActivity.
	 */
	private String uid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_login);
		if(getIntent() != null && getIntent().getExtras() != null){
			uid = getIntent().getExtras().getString("uid");
		}
		sign_in = (CheckBox)findViewById(R.id.stay_sign_in);
		remember_pwd = (CheckBox)findViewById(R.id.rermember_password);
		
		loginController = new LoginController(this);
		TextView register = (TextView) findViewById(R.id.register_account);
		// Every clickable view shares the same controller instance as its listener.
		register.setOnClickListener(loginController);
		
		TextView resetPassword = (TextView) findViewById(R.id.forgot_password);
		resetPassword.setOnClickListener(loginController);
		
		EditText etPassword = (EditText) findViewById(R.id.et_password);
		// Masks the typed password.
		etPassword.setTransformationMethod(new PasswordTransformationMethod());
		
		Button login = (Button) findViewById(R.id.btn_log_in);
		login.setOnClickListener(loginController);
		
		Button local = (Button) findViewById(R.id.local);
		local.setOnClickListener(loginController);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Notifications stop while this screen is paused.
		loginController.unregisterNotifier();
	}

	/**
	 * The controller sets and reads the checkbox states only through these four methods.
	 */
	public void setSignIn(boolean select){
		this.sign_in.setChecked(select);
	}
	
	public void setRememberPwd(boolean select){
		this.remember_pwd.setChecked(select);
	}
	
	public boolean getSignIn(){
		return this.sign_in.isChecked();
	}
	
	public boolean getRememberPwd(){
		return this.remember_pwd.isChecked();
	}
	public void startHome()
	{
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("uid", uid);
		startActivity(intent);
		// Finishing here takes the login screen off the back stack.
		finish();
	}
	/**
	 * Local use, without the account server: Home then lists the cameras kept on the phone.
	 */
	public void localLogin()
	{
		// The flag is stored before startHome, so it is already set when HomeActivity starts.
		SharedPreferencesUtils.getInstance().setLocalMode(true);
		startHome();
	}
	public void startRegister()
	{
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void startResetPassword()
	{
		Intent intent = new Intent(this, ResetPasswordModeActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * message is a string resource id, turned into text before the error dialog shows.
	 */
	public void  displayNetworkProblemAlertDialog(int message)
	{
	    ErrorDialog.showErrorDialog(this, this.getString(message));
	}
	
	public String getUsername()
	{
		// The fields are found again on each call instead of being kept in fields.
		EditText etUsername = (EditText) findViewById(R.id.et_username);
		return etUsername.getText().toString();
	}
	
	public String getPassword()
	{
		EditText etPassword = (EditText) findViewById(R.id.et_password);
		return etPassword.getText().toString();
	}
	
	public void setUsername(String strUsername)
	{
		EditText etUsername = (EditText) findViewById(R.id.et_username);
		etUsername.setText(strUsername);
	}
	
	public void setPassword(String strPassword)
	{
		EditText etPassword = (EditText) findViewById(R.id.et_password);
		etPassword.setText(strPassword);
	}
	

	/**
	 * This function adds a ProgressDialog when actions are taking place
	 * @param msg
	 * 					message that is required to be displayed 
	 * @param cancelButtonClickListener
	 * 					Listener to handle button event
	 */
	public void addProgressDialog(String msg, DialogInterface.OnClickListener cancelButtonClickListener) {

		// Overriding onSearchRequested to return false keeps the search key from opening search
		// over the dialog.
		_progressDialog = new ProgressDialog(this) {
			@Override
			public boolean onSearchRequested() {
				return false;
			}
		};

		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage(msg);
		// The back key can't close the dialog, so the cancel button and its listener are the only
		// way out for the user.
		_progressDialog.setCancelable(false);
		// Each call builds a new dialog and overwrites the field.
		_progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE,  getString(R.string.cancel), cancelButtonClickListener);
		_progressDialog.show();		
	}
	
	/** This function removes the progress dialog if it is shown*/
	public void removeProgressDialog() {
		// Posted to the UI thread so the controller may call it from any thread; clearing the
		// field makes a second call do nothing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_progressDialog != null && _progressDialog.isShowing()) {
					_progressDialog.dismiss();
					_progressDialog = null;
				}
			}
		});
	}
	
	
	/*
     * This function will hide the soft keyboard on this screen.
     */
    public void hideSoftKeyboard()
    {
        try
        {
            InputMethodManager inputManager = (InputMethodManager) CppApplication.getAppContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE); 
            // getCurrentFocus() is null when no view has focus; the exception this causes is
            // caught and logged.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch(Exception e)
        {
            VCLog.error("GUI", "ScrLogin: hideSoftKeyboard: Exception->" + e.getMessage());
        }
    }
	
}
