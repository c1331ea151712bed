/*
 * Asks for the account whose password should be reset. The mode extra chooses between a numeric
 * mobile field with mobile tips and an e-mail field with the layout's default tips.
 * ResetPasswordController gets the same mode and handles the send button. startPasswordValidation
 * passes the trimmed account and the mode to ResetPasswordValidationActivity. The back key instead
 * returns to ResetPasswordModeActivity.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.ResetPasswordController;

public class ResetPasswordActivity extends Activity{
	private int mode;
	private EditText account;
	private ResetPasswordController controller;
	private ProgressDialog _progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// The launching intent must carry extras, because getExtras() is used without a null
		// check.
		mode=getIntent().getExtras().getInt("mode");
		controller=new ResetPasswordController(this,mode);
		account=(EditText) findViewById(R.id.account);
		// mode 0 resets by mobile number, otherwise by e-mail
		if(mode==0){
			account.setHint(R.string.mobile);
			// Only mode 0 limits the keyboard to digits; other modes keep the layout's input type.
			account.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else{
			account.setHint(R.string.email_address);
		}
		TextView tips=(TextView) findViewById(R.id.tips);
		if(mode==0){
			tips.setText(R.string.mobile_tips);
		}
		Button validation=(Button) findViewById(R.id.send);
		validation.setOnClickListener(controller);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		controller.unregisterNotifier();
	}

	public String getAccount(){
		return account.getText().toString().trim();
	}
	
	/**
	 * The account is read again at this point, so any edits made after send are the ones
	 * forwarded.
	 */
	public void startPasswordValidation(){
		Intent intent=new Intent(this,ResetPasswordValidationActivity.class);
		intent.putExtra("account", getAccount());
		intent.putExtra("mode", mode);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent=new Intent(this,ResetPasswordModeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The spinner cannot be cancelled with the back key; its only button runs the listener passed
	 * in by the caller.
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
		// Posted to the UI thread; the field is cleared only after a showing dialog is dismissed.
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
}
