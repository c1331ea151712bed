/*
 * Shows the motion-detection settings form: a choice list backed by AdvanceSetAdapter, a range
 * label, email and record checkboxes, interval and sensitivity fields, and a Save action.
 * onCreateView creates a MotionDetectController bound to this fragment and routes list taps, Save
 * and Back to it. The public getters and setters are how the form is filled and read back.
 * setDialog shows a "saving" spinner, removeProgressDialog hides it, and showResultDialog returns
 * to camera settings after the user confirms.
 */
package com.garletro.camera.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.MotionDetectController;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.utilities.DialogCreator;

public class MotionDetectFragment extends Fragment{
	private ScrollListView listView;
	private AdvanceSetAdapter adapter;
	private TextView rangetv;
	private EditText interval;
	private EditText sensitivityTV;
	private CheckBox email;
	private CheckBox record;
	private View view;
	private MotionDetectController controller;
	private ProgressDialog _progressDialog;
	private LinearLayout sensitivityLayout;
	/**
	 * Handles only the spinner's Cancel button (BUTTON_POSITIVE) and simply dismisses the dialog.
	 */
	DialogInterface.OnClickListener cancelButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				VCLog.info("CONTROLLER", "LoginController: cancelButtonClickListener: onClick");
				dialog.dismiss();
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		controller = new MotionDetectController(this);
		view=inflater.inflate(R.layout.motion_detect, container, false);
		listView=(ScrollListView) view.findViewById(R.id.bm_list);
		// The adapter is built from the motion_detection string array with 0 as its third
		// argument; setAdapterIndex later changes its item through setItem.
		adapter=new AdvanceSetAdapter(getActivity(), getResources().getStringArray(R.array.motion_detection), 0);
		listView.setAdapter(adapter);
		rangetv=(TextView) view.findViewById(R.id.rangetv);
		email=(CheckBox)view.findViewById(R.id.email);
		record=(CheckBox)view.findViewById(R.id.record);
		interval=(EditText) view.findViewById(R.id.interval);
		sensitivityTV=(EditText) view.findViewById(R.id.sensitivity);
		// List taps go to the controller rather than being handled in this fragment.
		listView.setOnItemClickListener(controller);
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.motion);
		TextView right_tv = (TextView) view.findViewById(R.id.right_tv);
		right_tv.setText(R.string.save);
		// The right-hand title text serves as the Save control, so its clicks also go to the
		// controller.
		right_tv.setOnClickListener(controller);
		right_tv.setVisibility(View.VISIBLE);
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		return view;
	}

	public void setRange(String str){
		rangetv.setText(str);
	}

	public void setAdapterIndex(int index){
		adapter.setItem(index);
	}
	
	public void setCheckEmail(boolean checked){
		email.setChecked(checked);
	}
	
	public boolean getEmailCheck(){
		return email.isChecked();
	}
	
	public boolean getRecordCheck(){
		return record.isChecked();
	}

	public void setCheckRecord(boolean checked){
		record.setChecked(checked);
	}
	
	public void setInterval(String value){
		interval.setText(value);
	}
	
	public String getInterval(){
		// Trimmed, so a field containing only spaces reads as an empty string.
		return interval.getText().toString().trim();
	}
	
	public void setSensitivity(String value){
		sensitivityTV.setText(value);
	}
	
	public String getSensitivity(){
		return sensitivityTV.getText().toString().trim();
	}
	
	/**
	 * Swaps this fragment for a new FragmentSettingCamera without a back-stack entry, so the back
	 * key does not come back here.
	 */
	public void backToSetting(){
		Fragment newFrag = new FragmentSettingCamera();
		FragmentManager fManager = getFragmentManager();
		FragmentTransaction trans = fManager.beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag, "Fragment_Setting_Camera");
		trans.commit();
	}
	
	/**
	 * Unregistering here matches the registerNotifier call in onStart, so notifications are only
	 * received between start and stop.
	 */
	@Override
	public void onStop() {
		super.onPause();
		controller.unregisterNotifier();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		controller.registerNotifier();
	}
	
	/**
	 * Shows a one-button success dialog with an empty title. Only OK navigates back to settings.
	 */
	public void showResultDialog(){
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which==DialogInterface.BUTTON_POSITIVE)
				{
					backToSetting();
				}						
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), "", getString(R.string.success), getString(R.string.btn_ok), dialogButtonClickListener);
	}
	
	/**
	 * The dialog cannot be cancelled with the back key; search requests are ignored; its only
	 * button is Cancel.
	 */
	public void addProgressDialog(String msg, DialogInterface.OnClickListener cancelButtonClickListener) {
		_progressDialog = new ProgressDialog(getActivity()) {
			@Override
			public boolean onSearchRequested() {
				return false;
			}
		};
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage(msg);
		_progressDialog.setCancelable(false);
		_progressDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.cancel), cancelButtonClickListener);
		_progressDialog.show();
	}
	public void removeProgressDialog()
	{		
		// Runs on the UI thread so background callbacks can call it; repeated calls do nothing
		// once the field is null.
		getActivity().runOnUiThread(new Runnable()
		{
			public void run() {
					if (_progressDialog != null)	{
						if (_progressDialog.isShowing()) {
							_progressDialog.dismiss();
							_progressDialog = null;
						}
					}
			}
		});		
	}
	
	/**
	 * The message is the save string followed by "...", and Cancel is handled by the fragment's
	 * own cancelButtonClickListener.
	 */
	public void setDialog(){
		addProgressDialog(getString(R.string.save)+"...",cancelButtonClickListener);
	}
}
