/*
 * Validates the feedback form, then sends its subject, email, phone and content as one text mail
 * on a new thread while a progress dialog shows, and reports the outcome through the fragment. The
 * click handler runs validation first, then the network check, and only then starts the worker.
 * The worker reads the fragment's fields when it runs, not when the button is pressed, so the form
 * must still hold them at that point.
 */
package com.garletro.camera.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garletro.camera.MailSenderInfo;
import com.garletro.camera.R;
import com.garletro.camera.SimpleMailSender;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.ui.FragmentFeedback;
import com.garletro.camera.utilities.CustomToast;
import com.garletro.camera.utilities.ErrorDialog;
import com.garletro.camera.utilities.NetworkUtils;

public class FeedbackController  implements View.OnClickListener {

	private FragmentFeedback fragment;

	public FeedbackController(FragmentFeedback fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_bt:

			fragment.goBackLastScreen();
			break;

		case R.id.submit:
			// When this is false, isValidInput has already shown its own toast, so nothing more is
			// shown here.
			if (isValidInput()) {
				if (NetworkUtils.isNetworkAvailable()) {

					fragment.addProgressDialog(fragment.getActivity().getString(R.string.msg_get_email),
							cancelButtonClickListener);
					// The send runs off the UI thread because Android throws
					// NetworkOnMainThreadException for network work on the main thread.
					new Thread(new Runnable() {

						@Override
						public void run() {

							// Stays false if building the mail or sending it throws, so every
							// exception ends in the failure dialog below.
							boolean sent = false;
							try {
								MailSenderInfo mailInfo = new MailSenderInfo();
								mailInfo.setMailServerHost("mail.vendor.example");
								mailInfo.setMailServerPort("25");
								mailInfo.setValidate(true);
								mailInfo.setUserName("support@vendor.example");
								mailInfo.setPassword("MAIL_PASSWORD_PLACEHOLDER");
								mailInfo.setFromAddress("support@vendor.example");
								mailInfo.setToAddress("support@vendor.example");
								mailInfo.setSubject(fragment.getSubject());
								// The body puts the email and phone on their own lines ahead of
								// the free text; there is no space after "phone:".
								mailInfo.setContent("Sender email: "
										+ fragment.getEmail()
										+ "\nSender phone:"
										+ fragment.getPhone()
										+ "\n"
										+ fragment.getContent());
								SimpleMailSender sms = new SimpleMailSender();
								sent = sms.sendTextMail(mailInfo);
							} catch (Exception e) {
								Log.e("SendMail", e.getMessage(), e);
							}
							
							// read once: null when the user has left the feedback screen meanwhile
							final Activity activity = fragment.getActivity();
							if (activity == null) {
								return;
							}
							if (sent) {
								fragment.removeProgressDialog();

								activity.runOnUiThread(
										new Runnable() {

											@Override
											public void run() {
												// The OK dialog is shown on the UI thread, where
												// dialog work has to happen.
												fragment.showOkDialog();
											}
										});
							} else {
								fragment.removeProgressDialog();
								
								ErrorDialog.showErrorDialog(activity, activity
										.getResources().getString(R.string.send_email_failed_tips));
							}
						}
					}).start();
				} else {
					// Without a network no thread starts and no progress dialog is added.
					ErrorDialog.showErrorDialog(fragment.getActivity(),fragment.getActivity()
							.getResources().getString(R.string.msg_network_unavailable_error));
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The subject is checked before the content, so at most one toast shows per tap.
	 * TextUtils.isEmpty is true only for null or zero length, so a subject made only of spaces
	 * passes.
	 */
	public boolean isValidInput() {
		boolean isValidInput = false;
		 
		if (TextUtils.isEmpty(fragment.getSubject())) {
			CustomToast.showToast(fragment.getActivity(), fragment
					.getActivity().getResources()
					.getString(R.string.feedback_tips1));
		} else {

			if (TextUtils.isEmpty(fragment.getContent())) {

				CustomToast.showToast(fragment.getActivity(),
			fragment.getActivity().getResources()
						.getString(R.string.feedback_tips2));
			} else
				isValidInput = true;
		}

		return isValidInput;
	}

	/**
	 * Only the positive button is handled, and it only dismisses the dialog; a worker thread
	 * already running keeps going and still reports its result.
	 */
	DialogInterface.OnClickListener cancelButtonClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				VCLog.info("CONTROLLER",
						"LoginController: cancelButtonClickListener: onClick");
				dialog.dismiss();
				break;
			}
		}
	};
	

}
