/*
 * Wi-Fi setup screen for the camera. The controller fills a list of networks through setList, a
 * tapped network leads to a password dialog, and the controller's success callback leads to a
 * 60-second countdown dialog. The controller receives list taps and the back button, and its
 * notifier is registered only between onResume and onPause. The shared timer, the countdown label
 * and the alertDialog field tie the countdown dialog to its automatic close.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.WiFiSettingController;
import com.garletro.camera.model.WiFiInfo;
import com.garletro.camera.utilities.CustomToast;
import com.garletro.camera.utilities.DialogCreator;

import java.util.List;

public class FragmentWiFiSetting extends Fragment {
	private ListView wifilist;
	private View view;
	private WifiListAdapter adapter;
	private WiFiSettingController controller;
	private TextView countdown;
	private DialogCreator alertDialog;
	/**
	 * Counts 60 s down in 1 s ticks and shows whole seconds left, so 42700 ms left shows "42s"; at
	 * the end it cancels the dialog held in alertDialog. It writes to countdown, so
	 * CountDownTimerDialog must set that label before start.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			countdown.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			alertDialog.cancelDialog();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.wifi_setting, container, false);
		controller = new WiFiSettingController(this);
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.wifi);
		wifilist = (ListView) view.findViewById(R.id.wifilist);
		wifilist.setOnItemClickListener(controller);
		return view;
	}

	/**
	 * Each call builds a fresh adapter, so the list shows the networks from the latest call only.
	 */
	public void setList(List<WiFiInfo> list) {
		adapter = new WifiListAdapter(list, getActivity());
		wifilist.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}

	@Override
	public void onPause() {
		super.onPause();
		controller.unregisterNotifier();
	}

	/**
	 * index identifies the chosen network for the controller. Empty input shows a toast instead,
	 * and cancel does nothing. The local alertDialog and view shadow the fields, so this dialog is
	 * not the one the timer closes.
	 */
	public void showWrongPasswordDialog(final int index, final String title) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.password_wrong, null);
		final EditText et = (EditText) view.findViewById(R.id.input_pwd);
		final OnClickListener dialogButtonClickListener = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (et.getText().toString().length() > 0) {
						controller.setWiFiPassword(index, et.getText()
								.toString());
					} else {
						CustomToast.showToast(getActivity(),
								R.string.password);
					}
				}
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), title, null, view,
				getString(R.string.btn_ok), getString(R.string.cancel),
				dialogButtonClickListener);
	}

	/**
	 * Pressing OK dismisses this dialog and opens the countdown dialog.
	 */
	public void showSussessDialog() {
		final OnClickListener dialogButtonClickListener = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The camera restarts on the new network: the countdown shows how long that takes.
				CountDownTimerDialog(R.string.wifi_tips);
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), "",
				getString(R.string.wifi_tips), getString(R.string.btn_ok),
				dialogButtonClickListener);
	}

	/**
	 * Stores the new dialog in the alertDialog field and its label in countdown before starting
	 * the timer, so ticks update this dialog and onFinish closes it.
	 */
	public void CountDownTimerDialog(final int resId) {
		View viewDialog = LayoutInflater.from(getActivity()).inflate(
				R.layout.count_down_view, null);
		countdown = (TextView) viewDialog.findViewById(R.id.time);
		TextView messageTV = (TextView) viewDialog.findViewById(R.id.message);
		messageTV.setText(resId);
		alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), viewDialog);
		timer.start();
	}
	/**
	 * Replaces this fragment with the camera settings screen in one transaction.
	 */
	public void backToSettingCameraScreen(){
		FragmentSettingCamera newFrag = new FragmentSettingCamera();
		FragmentTransaction fTrans = getFragmentManager().beginTransaction();
		fTrans.remove(this);
		fTrans.add(R.id.fragments_container, newFrag,"Fragment_Setting_Camera");
		fTrans.commit();
	}
}
