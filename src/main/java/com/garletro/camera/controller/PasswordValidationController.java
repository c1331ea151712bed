/*
 * Runs the code-check step of a password reset: submit with a non-empty code checks the network
 * and starts a background task. That task registers this controller with notifier 1 and asks
 * UserServer to check the account and code. eventNotify receives the outcome, removes the progress
 * dialog, and either moves the activity on through startPasswordValidation or shows an error
 * dialog. The progress dialog's positive button unregisters the listener.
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
import com.garletro.camera.ui.ResetPasswordValidationActivity;
import com.garletro.camera.utilities.ErrorDialog;
import com.garletro.camera.utilities.NetworkUtils;

public class PasswordValidationController implements View.OnClickListener,
		IEventListener {

	private ResetPasswordValidationActivity resetPasswordValidationActivity;
	private String code;

	public PasswordValidationController(ResetPasswordValidationActivity activity) {
		resetPasswordValidationActivity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			 // An empty code makes submit do nothing, with no message shown.
			 if(!resetPasswordValidationActivity.getCode().equals("")){ 
			 // A fresh task is needed for each click since an AsyncTask runs only once; it is
			 // discarded if there is no network.
			 VerifyOtpTask resetTask = new VerifyOtpTask();
			
			 if(!NetworkUtils.isNetworkAvailable()){
			 ErrorDialog.showErrorDialog(resetPasswordValidationActivity,
						 resetPasswordValidationActivity.getString(R.string.msg_network_unavailable_error)); return;
			 }

			 resetTask.execute();
			 }
			break;
		case R.id.back:
			resetPasswordValidationActivity.gotoPreviousScreen();
			break;
		}
	}

	public void registerNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(
				1);
		notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}

	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(
				1);
		notifier.unRegisterListener(this);
	}
	
	 private class VerifyOtpTask extends AsyncTask<Void, Void, Void> {

		 @Override
	      protected void onPreExecute() {
	        
	         super.onPreExecute();
	         resetPasswordValidationActivity.addProgressDialog(
		                  resetPasswordValidationActivity.getString(R.string.verify),cancelButtonClickListener);
	      }
	    /**
	     * Verify the OTP code with the server
	     */
	      protected Void doInBackground(Void... params) {
	         // Registration happens before the request so the OTP result event reaches
	         // eventNotify.
	         registerNotifier();
	         UserServer userServer = new UserServer();
	         userServer.checkOTP(resetPasswordValidationActivity.getAccount(), resetPasswordValidationActivity.getCode());
	         return null;
	      }
	   }
	  /**
	   * Only the positive button acts: it dismisses the dialog and stops listening, but does not
	   * cancel the task.
	   */
	  DialogInterface.OnClickListener cancelButtonClickListener = new DialogInterface.OnClickListener() {
	      @Override
	      public void onClick(DialogInterface dialog, int which) {
	         switch (which) {
	         case DialogInterface.BUTTON_POSITIVE:
	            VCLog.info("CONTROLLER", "LoginController: cancelButtonClickListener: onClick");
	            dialog.dismiss();
	            unregisterNotifier();
	            break;

	         default:
	            break;

	         }
	      }
	   };

	@Override
	public int eventNotify(int event, Object data) {
		// The dialog is removed before the switch, so it also goes away for unhandled event codes.
		resetPasswordValidationActivity.removeProgressDialog();
		switch (event) {
		// OTP code correct
		case AppConstants.OTP_IS_VALID:
			// Only a valid code advances the reset flow; the other cases leave the user on this
			// screen.
			resetPasswordValidationActivity.startPasswordValidation();
			break;
		// OTP code incorrect
		case AppConstants.OTP_IS_NOT_VALID:
			ErrorDialog.showErrorDialog(resetPasswordValidationActivity,
					resetPasswordValidationActivity.getString(R.string.not_valid_otp));
			break;
		// server not responding
			case AppConstants.SERVER_NOT_RESPONSE:
			ErrorDialog.showErrorDialog(resetPasswordValidationActivity,
					resetPasswordValidationActivity.getString(R.string.server_no_response));
			break;

		}
		// Always returns 0.
		return 0;
	}

}
