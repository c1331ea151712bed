/*
 * Lets the user choose which email account type the camera should use. onCreateView creates one
 * EmailSelectController and sets it as the click listener on every provider row, the update row,
 * the clear button and the back button, so all tap handling lives in that controller. The
 * controller calls back into this fragment to show the current address, read its provider type, or
 * switch screens. Its notifier is registered only between onResume and onPause.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.EmailSelectController;

public class FragmentEmailSelect extends Fragment
{

	/**
	 * Created in onCreateView, so onResume and onPause rely on the view having been created first.
	 */
	private EmailSelectController controller;
	/**
	 * Root of the inflated layout. setCurrentEmail and getCurrentEmailType look up widgets in it,
	 * so they must not run before onCreateView.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		controller = new EmailSelectController(this);
		view = inflater.inflate(R.layout.email_select, container, false);

		RelativeLayout update = (RelativeLayout) view
				.findViewById(R.id.update);
		update.setOnClickListener(controller);
		Button clear_email = (Button) view.findViewById(R.id.clear_email);
		clear_email.setOnClickListener(controller);
		RelativeLayout yahoo = (RelativeLayout) view.findViewById(R.id.yahoo);
		yahoo.setOnClickListener(controller);
		RelativeLayout google = (RelativeLayout) view.findViewById(R.id.google);
		google.setOnClickListener(controller);
		RelativeLayout outlook = (RelativeLayout) view
				.findViewById(R.id.outlook);
		outlook.setOnClickListener(controller);
		RelativeLayout aol = (RelativeLayout) view.findViewById(R.id.aol);
		aol.setOnClickListener(controller);
		RelativeLayout other = (RelativeLayout) view.findViewById(R.id.other);
		other.setOnClickListener(controller);

		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.email_setting);
		return view;
	}

	public void setCurrentEmail(String email)
	{
		TextView emailTV = (TextView) view.findViewById(R.id.email);
		emailTV.setText(email);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		controller.registerNotifier();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		controller.unregisterNotifier();
	}

	/**
	 * Replaces this fragment with FragmentEmailSetting in the shared container. The title goes
	 * under "title" and the flag under "isUpdate"; these keys must match what FragmentEmailSetting
	 * reads, and that screen also uses the title to pick its SMTP values.
	 */
	public void gotoEmailSettingScreen(String title, boolean isUpdated)
	{

		Fragment newFrag = new FragmentEmailSetting();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putBoolean("isUpdate", isUpdated);
		newFrag.setArguments(bundle);
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,
				"Fragment_Email_Setting");
		trans.commit();

	}

	/**
	 * Returns to the camera settings screen. Removing this fragment and adding the new one happen
	 * in one transaction, so the container never holds both.
	 */
	public void gotoBackScreen()
	{

		Fragment newFrag = new FragmentSettingCamera();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,
				"Fragment_Setting_Camera");
		trans.commit();
	}

	/**
	 * Returns null when the field is blank or shows the placeholder "--". Otherwise it maps the
	 * first label after the first '@' (of the whole text when it has none) to a provider title.
	 */
	public String getCurrentEmailType()
	{
		TextView emailTV = (TextView) view.findViewById(R.id.email);
		String emailType = null;
		if (!emailTV.getText().toString().trim().equals("--")
				&& !TextUtils.isEmpty(emailTV.getText().toString().trim()))
		{
			String current_email = emailTV.getText().toString().trim();
			current_email = current_email.substring(current_email.indexOf('@') + 1)
					.split("\\.", -1)[0];
			if (current_email.equals("yahoo"))
			{
				emailType = "Yahoo";
			} else if (current_email.equals("gmail"))
			{
				emailType = "Google";
			} else if (current_email.equals("outlook")
					|| current_email.equals("hotmail"))
			{
				emailType = "Outlook/Hotmail";
			} else if (current_email.equals("aol"))
			{
				emailType = "Aol";
			} else
			{
				// Any label not matched above lands here, including the empty label that text such
				// as "cam@" produces.
				emailType = "Add Other Email Account";
			}

		}

		return emailType;

	}

}
