/*
 * Edits the credentials, recipients and SMTP endpoint for one email account type. The title passed
 * in the arguments selects the provider: it labels the screen, shows the server and port fields
 * only for the custom-account title, and decides what getSmtpPort and getSmtpServer return. An
 * EmailSettingController receives the back, set and test clicks and uses the getters and setters
 * here to move values between the form and the rest of the app. Its notifier is active only
 * between onResume and onPause.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.EmailSettingController;

public class FragmentEmailSetting extends Fragment
{

	/**
	 * Copied from the "isUpdate" argument; it is public, so the controller can read it directly.
	 */
	public boolean isUpdated = false;
	private View view;
	private EmailSettingController controller;
	/**
	 * Provider title taken from the "title" argument. It is matched by exact string against the
	 * titles FragmentEmailSelect produces, so any other text makes getSmtpPort return -1 and
	 * getSmtpServer return null.
	 */
	private String title_type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.email_setting, container, false);
		// The arguments must include a "title" key, as gotoEmailSettingScreen sets it; a missing
		// key gives null, and the equals call further down would then throw.
		title_type = getArguments().getString("title");
		isUpdated = getArguments().getBoolean("isUpdate");
		controller = new EmailSettingController(this);
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);

		EditText password = (EditText) view.findViewById(R.id.pwd);
		// Masks the typed password characters on screen.
		password.setTransformationMethod(new PasswordTransformationMethod());

		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(title_type);
		Button setBt = (Button) view.findViewById(R.id.set);
		setBt.setOnClickListener(controller);
		Button testBt = (Button) view.findViewById(R.id.test);
		testBt.setOnClickListener(controller);

		EditText portET = (EditText) view.findViewById(R.id.port);
		EditText serverET = (EditText) view.findViewById(R.id.server);

		// For the fixed providers the server and port fields keep their layout visibility, because
		// their values come from getSmtpServer and getSmtpPort instead.
		if (title_type.equals("Add Other Email Account"))
		{
			portET.setVisibility(View.VISIBLE);
			serverET.setVisibility(View.VISIBLE);
		}

		return view;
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
	 * Reveals the test button and the tips text; nothing in this class hides them again.
	 */
	public void setVisibility()
	{
		Button testBt = (Button) view.findViewById(R.id.test);
		testBt.setVisibility(View.VISIBLE);
		TextView tips = (TextView) view.findViewById(R.id.tips);
		tips.setVisibility(View.VISIBLE);
	}

	/**
	 * name is a string resource id, not literal text.
	 */
	public void setButtonName(int name)
	{
		Button setBt = (Button) view.findViewById(R.id.set);
		setBt.setText(name);
	}

	public String getEmail()
	{
		EditText account = (EditText) view.findViewById(R.id.account);
		return account.getText().toString();
	}

	public String getPwd()
	{
		EditText password = (EditText) view.findViewById(R.id.pwd);
		return password.getText().toString();
	}

	public String getReceiver1()
	{
		EditText receiver1 = (EditText) view.findViewById(R.id.receiver1);
		return receiver1.getText().toString();
	}

	public String getReceiver2()
	{
		EditText receiver2 = (EditText) view.findViewById(R.id.receiver2);
		return receiver2.getText().toString();
	}

	public void setEmail(String email)
	{
		EditText account = (EditText) view.findViewById(R.id.account);
		account.setText(email);
	}

	public void setPwd(String pwd)
	{
		EditText password = (EditText) view.findViewById(R.id.pwd);
		password.setText(pwd);
	}

	public void setReceiver1(String receiver)
	{
		EditText receiver1 = (EditText) view.findViewById(R.id.receiver1);
		receiver1.setText(receiver);
	}

	public void setReceiver2(String receiver)
	{
		EditText receiver2 = (EditText) view.findViewById(R.id.receiver2);
		receiver2.setText(receiver);
	}

	public void setServer(String server)
	{
		EditText serverET = (EditText) view.findViewById(R.id.server);
		serverET.setText(server);
	}

	public void setPort(String port)
	{
		EditText portET = (EditText) view.findViewById(R.id.port);
		portET.setText(port);
	}

	/**
	 * True only when both the account and the password fields are non-empty. The text is not
	 * trimmed, so a field holding a single space still counts as filled.
	 */
	public boolean isValidInput()
	{
		boolean isValid = false;
		EditText account = (EditText) view.findViewById(R.id.account);
		EditText password = (EditText) view.findViewById(R.id.pwd);
		if (!TextUtils.isEmpty(account.getText().toString())
				&& !TextUtils.isEmpty(password.getText().toString()))
			isValid = true;
		return isValid;
	}

	/**
	 * Returns 465 for Yahoo and Google and 587 for Outlook/Hotmail and Aol. For a custom account
	 * it returns the typed port, or -1 when the field is empty or not a number, or the title is
	 * unrecognised.
	 */
	public int getSmtpPort()
	{
		EditText portET = (EditText) view.findViewById(R.id.port);
		int port = -1;
		if (title_type.equals("Yahoo") || title_type.equals("Google"))
			port = 465;
		if (title_type.equals("Outlook/Hotmail") || title_type.equals("Aol"))
			port = 587;
		// Trimmed port text that is not a number in int range leaves -1, as an empty field does.
		if (title_type.equals("Add Other Email Account")
				&& !TextUtils.isEmpty(portET.getText().toString()))
		{
			try
			{
				port = Integer.valueOf(portET.getText().toString().trim());
			} catch (NumberFormatException e)
			{
				port = -1;
			}
		}
		return port;
	}

	/**
	 * Returns the host as bytes in the platform default charset. Returns null when the title is
	 * not recognised or the custom server field is empty. Custom text is trimmed before
	 * conversion, so a field of only spaces passes the emptiness check and yields an empty array.
	 */
	public byte[] getSmtpServer()
	{
		EditText serverET = (EditText) view.findViewById(R.id.server);
		byte[] smtp_server = null;
		if (title_type.equals("Yahoo"))
			smtp_server = "smtp.mail.yahoo.com".getBytes();
		else if (title_type.equals("Google"))
			smtp_server = "smtp.gmail.com".getBytes();
		else if (title_type.equals("Outlook/Hotmail"))
			smtp_server = "smtp.live.com".getBytes();
		else if (title_type.equals("Aol"))
			smtp_server = "smtp.aol.com".getBytes();

		else if (title_type.equals("Add Other Email Account")
				&& !TextUtils.isEmpty(serverET.getText().toString()))
			smtp_server = serverET.getText().toString().trim().getBytes();
		return smtp_server;
	}

	/**
	 * Returns to a newly created FragmentEmailSelect instead of restoring an earlier instance,
	 * removing this fragment in the same transaction.
	 */
	public void gotoBackScreen()
	{

		Fragment newFrag = new FragmentEmailSelect();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag,
				"Fragment_Email_Select");
		trans.commit();
	}

}
