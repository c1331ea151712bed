/*
 * Runs the final step of a password reset: on submit it checks the new and confirmation passwords
 * locally, then checks the network and starts a background task. That task registers this
 * controller with notifier 1 and asks UserServer to reset the password for the activity's account
 * and code. The outcome arrives later through eventNotify, which removes the progress dialog and
 * shows a success or error dialog. Pressing the progress dialog's positive button removes this
 * listener from notifier 1.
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
import com.garletro.camera.ui.ResetPasswordResultActivity;
import com.garletro.camera.utilities.ErrorDialog;
import com.garletro.camera.utilities.NetworkUtils;

public class PasswordResultController implements View.OnClickListener,IEventListener {

	private ResetPasswordResultActivity resetPasswordResultActivity;
	/**
	 * Both password fields are refilled from the activity by isValidInput on each submit.
	 */
	private String new_pwd;
	private String con_pwd;
	
	public PasswordResultController(ResetPasswordResultActivity activity)
	{
		resetPasswordResultActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
		      if (!isValidInput()) {
                  return;
               }
		      
              // A new task is made per click because an AsyncTask instance can be executed only
              // once. If the network is unavailable the task is dropped without running.
              ResetPwdTask resetTask = new ResetPwdTask();

              if (!NetworkUtils.isNetworkAvailable()) {
                  ErrorDialog.showErrorDialog(
                        resetPasswordResultActivity,
                        resetPasswordResultActivity.getString(R.string.msg_network_unavailable_error));
                  return;
              }

              resetTask.execute();
		
			break;
			case R.id.cancel:
				resetPasswordResultActivity.gotoPreviousScreen();
			break;
			
		}
	}
	
	public void registerNotifier(){
		EventNotifier notifier=NotifierFactory.getInstance().getNotifier(1);
		notifier.registerListener(this,ListenerPriority.PRIORITY_HIGH);
	}
	public void unregisterNotifier(){
		EventNotifier notifier=NotifierFactory.getInstance().getNotifier(1);
		notifier.unRegisterListener(this);
	}
	
	 /**
	  * onPreExecute shows the progress dialog on the UI thread, then doInBackground registers for
	  * results and sends the request. The dialog stays up until eventNotify removes it or the user
	  * presses its button.
	  */
	 private class ResetPwdTask extends AsyncTask<Void, Void, Void> {

		 @Override
	      protected void onPreExecute() {
	        
	         super.onPreExecute();
	         resetPasswordResultActivity.addProgressDialog(
		                  resetPasswordResultActivity.getString(R.string.reseting),cancelButtonClickListener);
	      }
	    /**
	     * Reset Password server
	     */
	      protected Void doInBackground(Void... params) {
	         VCLog.info("CONTROLLER", "LoginController: LoginTask: doInBackground: StartSession");
	         // Registration comes before the request so the result event can reach this
	         // controller; each submit registers again.
	         registerNotifier();
	         UserServer userServer = new UserServer();
	         // The confirmation password is sent, which isValidInput has required to equal the new
	         // password.
	         userServer.resetPasswrod(resetPasswordResultActivity.getAccount(), resetPasswordResultActivity.getCode(), resetPasswordResultActivity.getConPwd());
	         return null;
	      }
	   }
	 
	  /**
	   * Valid only when both fields are non-empty, the new password has at least 6 characters and
	   * the two match. Otherwise the first failing check shows its message: empty, too short, then
	   * mismatch. For example, new "abcdef" with an empty confirmation passes the empty and length
	   * checks and gets the mismatch message; "abc12" twice gets the length message.
	   */
	  private boolean isValidInput() {
	      boolean isValid = false;
	      new_pwd = resetPasswordResultActivity.getNewPwd();
	      con_pwd =resetPasswordResultActivity.getConPwd();

	      if (!"".equals(new_pwd) && !"".equals(con_pwd)
	            && new_pwd.length() >= 6 && new_pwd.equals(con_pwd)) {
	         isValid = true;
	      } else if(new_pwd.equals("")){
	    	  ErrorDialog.showErrorDialog(resetPasswordResultActivity,
   		           resetPasswordResultActivity.getString(R.string.msg_please_enter_password));
	      } else if (new_pwd.length() < 6) {
	         ErrorDialog.showErrorDialog(resetPasswordResultActivity,
		           resetPasswordResultActivity.getString(R.string.msg_password_length_min));
	      } else if(!new_pwd.equals(con_pwd)) {
	         ErrorDialog.showErrorDialog(resetPasswordResultActivity,
	           resetPasswordResultActivity.getString(R.string.msg_password_not_match));
	      }

	    
	      return isValid;
	   }
	
	  /**
	   * Only the positive button acts: it closes the dialog and unregisters the listener. The
	   * running task is not cancelled here.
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
			// The progress dialog is removed for every event, including codes the switch does not
			// handle.
			resetPasswordResultActivity.removeProgressDialog();
			switch(event)
				{    
				  // password reset succeeded
				  case AppConstants.PASSWORD_AMENDED_SUCCESS:
					    resetPasswordResultActivity.runOnUiThread(new Runnable() {          
				            public void run() {                          
				                  resetPasswordResultActivity.showResetSuccessDialog();
				            }
					    });
						break;
				  // password reset failed
				  case AppConstants.PASSWORD_AMENDED_FAILED:
					  ErrorDialog.showErrorDialog(resetPasswordResultActivity, resetPasswordResultActivity.getString(R.string.reset_password_failed));
					  break;
				  // server not responding
				  case AppConstants.SERVER_NOT_RESPONSE:
					  ErrorDialog.showErrorDialog(resetPasswordResultActivity, resetPasswordResultActivity.getString(R.string.server_no_response));
					  break;

				}
			// The return value is always 0.
			return 0;
		}

}
