/*
 * Collects a feedback message (reply address, phone, subject and content) and leaves sending to a
 * FeedbackController. The controller receives the back and submit clicks and reads the form
 * through the getters. The reply field is prefilled with the stored user name, and the phone field
 * gets focus with the soft keyboard requested. During a send the controller can show and remove a
 * spinner dialog, and on success showOkDialog confirms and its OK button returns to FragmentHome.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.FeedbackController;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.utilities.DialogCreator;

public class FragmentFeedback extends Fragment
{

	private View view;
	private FeedbackController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		controller = new FeedbackController(this);
		view = inflater.inflate(R.layout.feedback, container, false);

		EditText et = (EditText) view.findViewById(R.id.reciveaddress);
		// Prefilled with the user name from SharedPreferencesUtils; the user can still edit it
		// before sending.
		et.setText(SharedPreferencesUtils.getInstance().getUserName());

		EditText phone = (EditText) view.findViewById(R.id.phone);
		// The field must be focusable in touch mode for requestFocus to succeed on a touch device;
		// showSoftInput then targets that focused field.
		phone.setFocusableInTouchMode(true);
		phone.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(phone, 0);

		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);

		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.feedback);

		Button submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(controller);

		return view;
	}

	public void goBackLastScreen()
	{

		Fragment newFrag = new FragmentHome();

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,
				"Fragment_Home");
		trans.commit();

	}

	public String getEmail()
	{
		EditText et = (EditText) view.findViewById(R.id.reciveaddress);
		return et.getText().toString();
	}

	public String getPhone()
	{
		EditText et = (EditText) view.findViewById(R.id.phone);
		return et.getText().toString();
	}

	public String getSubject()
	{
		EditText et = (EditText) view.findViewById(R.id.theam);
		return et.getText().toString();
	}

	public String getContent()
	{
		EditText et = (EditText) view.findViewById(R.id.content);
		return et.getText().toString();
	}

	public void showOkDialog()
	{
		// Every button dismisses the dialog, but only the positive button also navigates back
		// home.
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					goBackLastScreen();
					break;

				default:
					break;
				}
			}
		};

		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), "",
				getString(R.string.send_successfully),
				getString(R.string.btn_ok), dialogButtonClickListener);
	}

	// ======ProgressDialog
	private ProgressDialog _progressDialog;
	/**
	 * Shows a spinner with msg that cannot be cancelled, so the back key does not close it and it
	 * stays until removeProgressDialog. Overriding onSearchRequested to return false keeps the
	 * search key from acting while the dialog is up.
	 */
	public void addProgressDialog(String msg, final DialogInterface.OnClickListener cancelButtonClickListener)
	{
		_progressDialog = new ProgressDialog(getActivity())
		{
			@Override
			public boolean onSearchRequested()
			{
				return false;
			}
		};
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage(msg);
		_progressDialog.setCancelable(false);
		_progressDialog.show();
	}

	/**
	 * Can be called from any thread: dismissal is posted to the UI thread and skipped when the
	 * fragment has no activity. Clearing the field after dismissing makes a repeated call do
	 * nothing.
	 */
	public void removeProgressDialog()
	{
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (_progressDialog != null && _progressDialog.isShowing())
					{
						_progressDialog.dismiss();
						_progressDialog = null;
					}
				}
			});
		}
	}

	// ======ProgressDialog

}
