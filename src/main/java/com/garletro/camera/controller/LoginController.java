/*
 * Drives the sign-in screen. The constructor fills the activity's fields from stored preferences,
 * and a sign-in click validates the input, checks the network, then runs LoginTask. That task
 * shows a progress dialog, subscribes this controller to notifier 1, resets camera state, waits
 * one second and calls UserServer.login. The outcome comes back through eventNotify, which stores
 * credentials and options on success and opens the home screen. The username and password fields
 * are captured by isValidInput and read later by both the task and the success handler.
 */
package com.garletro.camera.controller;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.PushServerUtilities;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.db.DataCleanManager;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.LoginActivity;
import com.garletro.camera.utilities.ErrorDialog;
import com.garletro.camera.utilities.NetworkUtils;
import com.google.android.gcm.GCMRegistrar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: LoginController
 * @Description: 登录
 */
public class LoginController implements View.OnClickListener, IEventListener {

	private LoginActivity loginActivity;
	private String username;
	private String password;

	public LoginController(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
		initUserInfo();
	}

	/**
	 * The username is restored whenever one is stored. The password is restored only when
	 * remember-password is on and a stored password exists.
	 */
	private void initUserInfo() {
		if (SharedPreferencesUtils.getInstance().getUserName() != null)
			loginActivity.setUsername(SharedPreferencesUtils.getInstance()
					.getUserName());
		loginActivity.setSignIn(SharedPreferencesUtils.getInstance()
				.isStaySignIn());
		loginActivity.setRememberPwd(SharedPreferencesUtils.getInstance()
				.isRememberPwd());
		if (SharedPreferencesUtils.getInstance().isRememberPwd()
				&& SharedPreferencesUtils.getInstance().getUserPassword() != null)
			loginActivity.setPassword(SharedPreferencesUtils.getInstance()
					.getUserPassword());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_log_in: {
			loginActivity.hideSoftKeyboard();
			// isValidInput also snapshots the username and password into fields, so LoginTask and
			// eventNotify use the values as they were at this click.
			if (isValidInput()) {
				LoginTask loginTask = new LoginTask();
				// The network check runs only after validation passes, so an invalid form shows
				// its input error and never the network dialog.
				if (!NetworkUtils.isNetworkAvailable()) {
					loginActivity
							.displayNetworkProblemAlertDialog(R.string.msg_network_unavailable_error);
				} else {
					loginTask.execute();
				}
			}
		}
			break;
		case R.id.register_account: {
			loginActivity.startRegister();
		}
			break;
		case R.id.forgot_password: {
			loginActivity.startResetPassword();
		}
			break;
		case R.id.local: {
			loginActivity.localLogin();
		}
			break;
		default:
			break;
		}
	}

	private boolean isValidInput() {
		boolean result = false;

		username = loginActivity.getUsername();
		password = loginActivity.getPassword();

		if (username.equals("")) {
			ErrorDialog.showErrorDialog(loginActivity,
					loginActivity.getString(R.string.msg_please_enter_emailid));
		} else {
			Pattern p = Pattern.compile("[0-9]*");
			Matcher m = p.matcher(username);
			if (m.matches()) {
				if (username.length() < 9 || username.length() > 15) {
					ErrorDialog.showErrorDialog(loginActivity,
							loginActivity.getString(R.string.mobile_length_limite));
					// Returns false early, so the password is not checked.
					return result;
				}
			}
			if (password.equals("")) {
				ErrorDialog.showErrorDialog(loginActivity,
						loginActivity
								.getString(R.string.msg_please_enter_password));
			} else {
				result = true;
			}
		}

		return result;
	}

	/*
	 * Register for notification events
	 */
	public void registerNotifier() {
		// Called from doInBackground before UserServer.login, so the listener is in place before
		// any result event can arrive.
		NotifierFactory.getInstance().getNotifier(1)
				.registerListener(LoginController.this, ListenerPriority.PRIORITY_HIGH);
	}

	/*
	 * Unregister for notification events
	 */
	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
		notifier.unRegisterListener(LoginController.this);
	}

	/**
	 * The progress dialog's positive button dismisses it and unsubscribes, so later login events
	 * no longer reach this controller. It does not cancel LoginTask.
	 */
	DialogInterface.OnClickListener cancelButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				VCLog.info("CONTROLLER",
						"LoginController: cancelButtonClickListener: onClick");
				dialog.dismiss();
				unregisterNotifier();
				break;
			}
		}
	};

	@Override
	public int eventNotify(int event, Object data) {
		// The progress dialog is removed for every event, including ones the switch ignores.
		loginActivity.removeProgressDialog();

		switch (event) {
		case AppConstants.LOGIN_REQUEST_SUCCESS: {
			// Saves the credentials captured at click time, then the stay-signed-in and
			// remember-password choices read from the activity's current checkboxes.
			SharedPreferencesUtils.getInstance().saveUserNameAndPassword(
					username, password);
			SharedPreferencesUtils.getInstance().setStaySignIn(
					loginActivity.getSignIn());
			SharedPreferencesUtils.getInstance().setRememberPwd(
					loginActivity.getRememberPwd());
			// Signing in with an account ends local use.
			SharedPreferencesUtils.getInstance().setLocalMode(false);
			// Only success unsubscribes; the failure cases leave the listener registered.
			unregisterNotifier();
			loginActivity.startHome();
		}
			break;
		case AppConstants.LOGIN_REQUEST_FAILED: {
			ErrorDialog.showErrorDialog(loginActivity,
					loginActivity.getString(R.string.login_failed));
		}
			break;
		case AppConstants.USER_NAME_OR_PASSWORD_ERROR: {
			ErrorDialog.showErrorDialog(loginActivity,
					loginActivity.getString(R.string.login_error));
		}
			break;
		case AppConstants.NET_UNRECHERABLE: {
			loginActivity
					.displayNetworkProblemAlertDialog(R.string.msg_network_unreachable_error);
		}
			break;
		default:
			break;
		}

		// Returns 0 for every event.
		return 0;
	}

	private class LoginTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is showing while the
			// login runs.
			loginActivity.addProgressDialog(
					loginActivity.getString(R.string.msg_logging_in),
					cancelButtonClickListener);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			VCLog.info("CONTROLLER",
					"LoginController: LoginTask: doInBackground: StartSession");
			registerNotifier();
			// The stored username is updated only on a successful login, so this compares against
			// the last account that signed in. A different account wipes the camera list, the
			// per-camera push setting, the databases and the push server's UID list. The same
			// account only clears the in-memory camera list.
			if (!username.equals(SharedPreferencesUtils.getInstance()
					.getUserName())) {
				CameraList.getInstance().deleteAllCamera();
				for (CPPCamera camera : CameraList.getInstance()._cameraList) {
					SharedPreferencesUtils.getInstance().setPush(camera.id,
							"00");
				}
				CameraList.getInstance()._cameraList.clear();
				DataCleanManager.cleanDatabases(CppApplication.getAppContext());
				// Sends the device's GCM registration id together with an empty JSON array as the
				// UID list.
				PushServerUtilities.updateUIDList(
						CppApplication.getAppContext(), GCMRegistrar
								.getRegistrationId(CppApplication
										.getAppContext()), "[]");
			}else{
				CameraList.getInstance().deleteAllCamera();
				CameraList.getInstance()._cameraList.clear();
			}
			try {
				// Pauses one second before logging in. If interrupted, it prints the stack trace
				// and continues with the login.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			UserServer server = new UserServer();
			// Runs on the background thread. Its result reaches this controller only through
			// eventNotify.
			server.login(username, password,false);
			return null;
		}
	}

}
