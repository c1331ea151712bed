/*
 * Asks for the verification code sent for the account named by the previous screen, and passes the
 * Submit and Back clicks to PasswordValidationController. The mode extra picks the two hint texts
 * and is handed back when returning to ResetPasswordActivity. startPasswordValidation carries the
 * account and the entered code on to the new-password screen, and the spinner methods work like
 * those of the password result screen.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.PasswordValidationController;

/**
 * Verification view
 * 
 * 
 */
public class ResetPasswordValidationActivity extends Activity {
	private EditText code;
	private PasswordValidationController controller;
	private ProgressDialog _progressDialog;
	private String account;
	private TextView tips1, tips2;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_validation);

		controller = new PasswordValidationController(this);

		account = getIntent().getExtras().getString("account");
		code = (EditText) findViewById(R.id.code);
		// A missing "mode" extra reads as 0, which is the first hint case.
		mode = getIntent().getExtras().getInt("mode");

		tips1 = (TextView) findViewById(R.id.tips1);
		tips2 = (TextView) findViewById(R.id.tips2);

		// Modes 0 and 2 each get their own pair of hints; any other mode, such as 1, keeps the
		// text from the layout.
		if (mode == 0) {
			tips1.setText(R.string.verification_tips);
			tips2.setText(R.string.verification_tips1);
		} else if (mode == 2) {
			tips1.setText(R.string.verification_tips2);
			tips2.setText(R.string.verification_tips3);
		}

		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(controller);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(controller);
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.unregisterNotifier();
	}

	public String getCode() {
		return code.getText().toString().trim();
	}

	public String getAccount() {
		return account;
	}

	public void startPasswordValidation() {

		Intent intent = new Intent(this, ResetPasswordResultActivity.class);
		intent.putExtra("account", account);
		// The code is read from the field again at this point, trimmed.
		intent.putExtra("code", getCode());
		startActivity(intent);
		finish();
	}

	public void gotoPreviousScreen() {
		Intent intent = new Intent(this, ResetPasswordActivity.class);
		// The same mode is handed back to the reset screen.
		intent.putExtra("mode", mode);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		gotoPreviousScreen();
	}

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
		_progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getString(R.string.cancel),
				cancelButtonClickListener);
		_progressDialog.show();
	}

	/**
	 * The dismissal runs on the UI thread whatever thread calls this, and a dialog that is already
	 * gone is left alone.
	 */
	public void removeProgressDialog() {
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
}
