/*
 * Takes the new password twice for the account and code handed over by the previous screen, and
 * passes the Submit and Cancel clicks to PasswordResultController. The getters expose the trimmed
 * fields and the handed-over values. The dialog methods show a blocking spinner, or a success
 * message whose OK returns to the login screen. onPause unregisters the controller's notifier.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.garletro.camera.R;
import com.garletro.camera.controller.PasswordResultController;
import com.garletro.camera.utilities.DialogCreator;

public class ResetPasswordResultActivity extends Activity {
	private EditText pwd, con_pwd;
	private PasswordResultController passwordResultController;
	private ProgressDialog _progressDialog;
	private String account, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_result);

		passwordResultController = new PasswordResultController(this);

		// Both extras must be present, because getExtras returns null for an intent started
		// without extras, and that would throw here.
		account = getIntent().getExtras().getString("account");
		code = getIntent().getExtras().getString("code");

		pwd = (EditText) findViewById(R.id.new_pwd);
		con_pwd = (EditText) findViewById(R.id.con_pwd);

		pwd.setTransformationMethod(new PasswordTransformationMethod());
		con_pwd.setTransformationMethod(new PasswordTransformationMethod());

		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(passwordResultController);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(passwordResultController);
	}

	@Override
	protected void onPause() {
		super.onPause();
		passwordResultController.unregisterNotifier();
	}

	public String getNewPwd() {
		// The text is trimmed, so leading or trailing spaces never become part of the password.
		return pwd.getText().toString().trim();
	}

	public String getConPwd() {
		return con_pwd.getText().toString().trim();
	}

	public String getAccount() {
		return account;
	}

	public String getCode() {
		return code;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		gotoPreviousScreen();
	}

	public void gotoPreviousScreen() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	public void showResetSuccessDialog() {
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the positive button goes back to login; any other button just closes the
				// dialog.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					gotoPreviousScreen();
				}
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(this, "", getString(R.string.reset_successfully), getString(R.string.btn_ok),
				dialogButtonClickListener);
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
		// Back and outside touches cannot close it. The Cancel button, wired to the caller's
		// listener, is the only way out, and the override above blocks the search key.
		_progressDialog.setCancelable(false);
		_progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getString(R.string.cancel),
				cancelButtonClickListener);
		_progressDialog.show();
	}

	public void removeProgressDialog() {
		// The work is posted to the UI thread, so a worker thread may call this. The null check
		// makes a second call do nothing.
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
