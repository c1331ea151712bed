/*
 * Collects sign-up input (name, mobile, password, confirmation and terms agreement) and exposes it
 * to RegisterController through trimmed getters. The sign-up button's clicks go to that
 * controller. The controller's notifier is unregistered in onPause. The spinner, network-error
 * dialog and success dialog are shown on request. Both the back key and the success dialog's OK
 * lead to LoginActivity, which is started before this activity finishes.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garletro.camera.R;
import com.garletro.camera.controller.RegisterController;
import com.garletro.camera.utilities.DialogCreator;
import com.garletro.camera.utilities.ErrorDialog;

public class RegisterActivity extends Activity{
	private CheckBox terms;
	private EditText register_name;
	private EditText register_password;
	private EditText confirm_password;
	private EditText register_mobile;
	private RegisterController controller;
	private ProgressDialog _progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		controller=new RegisterController(this);
		register_name=(EditText) findViewById(R.id.et_username);
		register_password=(EditText) findViewById(R.id.et_password);
		confirm_password=(EditText) findViewById(R.id.et_con_password);
		register_mobile=(EditText) findViewById(R.id.et_mobile);
		// Both password fields mask their input.
		register_password.setTransformationMethod(new PasswordTransformationMethod());
		confirm_password.setTransformationMethod(new PasswordTransformationMethod());
		terms=(CheckBox) findViewById(R.id.terms);
		Button sign_up=(Button) findViewById(R.id.btn_register);
		sign_up.setOnClickListener(controller);
	}

	public boolean getIsAgreeTerms(){
		return terms.isChecked();
	}
	
	public String getName(){
		return register_name.getText().toString().trim();
	}
	
	public String getMobile(){
		return register_mobile.getText().toString().trim();
	}
	
	/**
	 * Passwords are trimmed too, so leading or trailing spaces typed by the user are not part of
	 * the returned value.
	 */
	public String getPwd(){
		return register_password.getText().toString().trim();
	}
	
	public String getConPwd(){
		return confirm_password.getText().toString().trim();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		controller.unregisterNotifier();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		gotoLoginActivity();
	}
	
	public void gotoLoginActivity(){
		Intent intent=new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void displayNetworkProblemAlertDialog(){
		ErrorDialog.showErrorDialog(this, getString(R.string.msg_network_unavailable_error));
	}
	
	/**
	 * The spinner cannot be cancelled with the back key and has a single Cancel button wired to
	 * the listener the caller passes in.
	 */
	public void addProgressDialog(String msg, DialogInterface.OnClickListener cancelButtonClickListener) {
		_progressDialog = new ProgressDialog(this) {
			@Override
			public boolean onSearchRequested() {
				return false;
			}
		};
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage(msg);
		_progressDialog.setCancelable(false);
		_progressDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.cancel), cancelButtonClickListener);
		_progressDialog.show();
	}
	public void removeProgressDialog()
	{		
		// Runs on the UI thread; if the dialog is null or already hidden, the call does nothing.
		runOnUiThread(new Runnable()
		{
			public void run() {
					if (_progressDialog != null)	{
						if (_progressDialog.isShowing()) {
							_progressDialog.dismiss();
							_progressDialog = null;
						}
					}
			}
		});		
	}
	
	/**
	 * The success dialog has an empty title and only an OK button, which leads to the login
	 * screen.
	 */
	public void showOkDialog(){
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which==DialogInterface.BUTTON_POSITIVE)
				{
					gotoLoginActivity();
				}						
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(RegisterActivity.this, "", getString(R.string.register_successfully), getString(R.string.btn_ok),dialogButtonClickListener);
	}
}
