/*
 * Shows the camera firmware (OTA) screen and the dialogs around an upgrade, while a
 * NewOTAController does the work. onCreateView inflates the layout, creates the controller and
 * makes it the click listener for the back, upgrade, schedule-unit and recover buttons. The
 * controller then calls back through the public setters and show* methods to fill in versions and
 * model, reveal the upgrade panel and open dialogs. Controller notifications are turned on in
 * onResume and off in onPause. backToSetting swaps this fragment for the camera settings screen.
 */
package com.garletro.camera.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.NewOTAController;
import com.garletro.camera.utilities.DialogCreator;

public class FragmentNewOTA extends Fragment{
	/**
	 * Public so the controller and callers can reach it; a new controller is built on every
	 * onCreateView, replacing any earlier one.
	 */
	public NewOTAController controller;
	public View view;
	/**
	 * Holds only the dialog opened by showUpgradingDialog, so cancelUpgradingDialog can close it
	 * later; the other dialog methods use local variables of the same name that shadow this field.
	 */
	public DialogCreator alertDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.new_ota, container, false);
		// Must exist before the listener calls below, since every button passes it as its
		// listener.
		controller = new NewOTAController(this);
		
		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText(R.string.ota);
		
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		
		Button updata = (Button) view.findViewById(R.id.btn_upgrade);
		updata.setOnClickListener(controller);
		
		Button unit_hour = (Button) view.findViewById(R.id.unit_hour);
		unit_hour.setOnClickListener(controller);
		
		Button recover = (Button) view.findViewById(R.id.btn_recover);
		recover.setOnClickListener(controller);
		
		return view;
	}
	/**
	 * Makes the server info row, the auto row and the upgrade button visible together.
	 */
	public void showOTAUpgrade(){
		
		RelativeLayout server = (RelativeLayout) view.findViewById(R.id.server_info);
		server.setVisibility(View.VISIBLE);
		RelativeLayout auto = (RelativeLayout) view.findViewById(R.id.auto);
		auto.setVisibility(View.VISIBLE);
		Button updata = (Button) view.findViewById(R.id.btn_upgrade);
		updata.setVisibility(View.VISIBLE);
	}
	public void setButtonText(String text){
		Button updata = (Button) view.findViewById(R.id.btn_upgrade);
		updata.setText(text);
	}
	/**
	 * Reads the upgrade button's label as it is now, which is whatever setButtonText last set or
	 * the layout default.
	 */
	public String getButtonText(){
		Button updata = (Button) view.findViewById(R.id.btn_upgrade);
		return updata.getText().toString();
	}
	public void setTime(String time){
		TextView unit_tv = (TextView) view.findViewById(R.id.unit_tv);
		unit_tv.setText(time);
	}
	public void setServerVersion(String ver){
		TextView version = (TextView) view.findViewById(R.id.latest_version);
		version.setText(ver);
	}
	public void setCameraVersion(String ver){
		TextView version = (TextView) view.findViewById(R.id.cur_version);
		version.setText(ver);
	}
	public void setModel (String mod){
		TextView model = (TextView) view.findViewById(R.id.model);
		model.setText(mod);
	}
	/**
	 * Controller notifications stop once the fragment leaves the foreground. onResume registers
	 * them again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		controller.unregisterNotifier();
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}
	/**
	 * The old fragment is removed and the new one added in one transaction; with no addToBackStack
	 * call, the back key does not return here.
	 */
	public void backToSetting(){
		Fragment newFrag = new FragmentSettingCamera();
		
		 FragmentTransaction trans = getFragmentManager().beginTransaction();

		 trans.remove(this);
		 
		 trans.add(R.id.fragments_container,newFrag,"Fragment_Setting_Camera");

		 trans.commit(); 
	}
	public void showUpgradingDialog(){
		// This local view shadows the fragment's view field, so the lookups below search the
		// dialog layout, not the OTA screen.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.upgrading_dialog, null);
		final TextView unit = (TextView) view.findViewById(R.id.unit);
		Button check = (Button) view.findViewById(R.id.check);
		final Chronometer timer=(Chronometer) view.findViewById(R.id.timer);
		// Setting the base to the current elapsed time makes the timer count from zero when the
		// dialog opens.
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
		alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), view);
		
		
		check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.cancelDialog();
				
			}
		});
		
		// The listener only ever sets the label to min and never back. At 61 s, 61000 - 0 > 60000
		// switches it; at exactly 60000 ms the label stays as it was.
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer ch) {
				// switch the unit label once more than a minute has elapsed
				if (SystemClock.elapsedRealtime()
						- ch.getBase() > 60 * 1000) {
					unit.setText("min");
				}
				
			}
		});
		
	}
	/**
	 * The null check makes repeat calls do nothing, and clearing the field means a second call
	 * cannot cancel the same dialog twice.
	 */
	public void cancelUpgradingDialog(){
		if (alertDialog != null) {
			alertDialog.cancelDialog();
			alertDialog = null;
		}
	}
	public void showUpgradeDialog(){
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Every button dismisses the dialog before acting, so it closes even on cancel.
				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: {
					// Only the positive button starts the upgrade through the controller.
					controller.upgrade();
				}
					break;
		
				case DialogInterface.BUTTON_NEGATIVE: {
				}
					break;
				}
			}
		};
		// Local, so cancelUpgradingDialog cannot close this confirmation dialog.
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), "",
				getString(R.string.upgrade_tips),
				getString(R.string.btn_ok),
				getString(R.string.cancel),
				dialogButtonClickListener);
	}
	/**
	 * Shows a one-button notice; its listener only dismisses, whichever button is pressed.
	 */
	public void showSussessDialog(){
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: {
				}
					break;
		
				case DialogInterface.BUTTON_NEGATIVE: {
				}
					break;
				}
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), "",
				getString(R.string.upgrade_over),
				getString(R.string.btn_ok),
				dialogButtonClickListener);
	}
	/**
	 * Same one-button notice as showSussessDialog, with the cannot-upgrade text.
	 */
	public void showCannotUpgradeDialog(){
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE: {
				}
					break;
		
				case DialogInterface.BUTTON_NEGATIVE: {
				}
					break;
				}
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), "",
				getString(R.string.can_not_upgrade),
				getString(R.string.btn_ok),
				dialogButtonClickListener);
	}
	/**
	 * Lists units as choices with select passed along to DialogCreator, plus a cancel button.
	 * Picking an entry sets the mode, the label and the units in that order.
	 */
	public void showUnitsDialog( final String [] units,int select) {
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				switch (which) {

				case DialogInterface.BUTTON_POSITIVE: {

				}
					break;

				// List taps arrive as the entry index. Tapping the third entry gives which = 2, so
				// the mode is set to 2 and the label shows units[2].
				default: {
					controller.setMode(which);
					setTime(units[which]);
					controller.setUnits();
				}
					break;
				}

			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(),
				getString(R.string.schedule_time),
				getString(R.string.cancel),
				units, select, dialogButtonClickListener);
	}
	/**
	 * Set by addProgressDialog and cleared by removeProgressDialog.
	 */
	private ProgressDialog _progressDialog;
	public void addProgressDialog(
			DialogInterface.OnClickListener cancelButtonClickListener) {
		// Returning false from onSearchRequested stops the search key from opening search over the
		// dialog.
		_progressDialog = new ProgressDialog(getActivity()) {
			@Override
			public boolean onSearchRequested() {
				return false;
			}
		};
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage(getActivity().getString(R.string.upgrading)
				+ "...");
		// Not cancelable, so the back key and outside taps leave it open; the check-later button,
		// running the caller's listener, is the way out.
		_progressDialog.setCancelable(false);
		_progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getActivity().getString(R.string.check_later),
				cancelButtonClickListener);
		_progressDialog.show();
	}
	/**
	 * Dismisses on the UI thread, so this can be called from any thread; if the dialog is absent
	 * or already hidden, nothing happens.
	 */
	public void removeProgressDialog() {
		getActivity().runOnUiThread(new Runnable() {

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
