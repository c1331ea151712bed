/*
 * Shows the memory-card settings screen, with storage totals, five recording toggles, two
 * recording durations and a format action. onCreateView creates a MemoryCardController bound to
 * this fragment and makes it the listener for every button, row and toggle, while the public
 * setters let values be written back into the views. The two duration dialogs keep the raw slider
 * step in the fields time and motion_time. They add a fixed offset to build the label, but send
 * the raw step to the controller. _progressDialog holds the spinner made by the most recent
 * addProgressDialog call until removeProgressDialog clears it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garletro.camera.R;
import com.garletro.camera.controller.MemoryCardController;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.utilities.DialogCreator;

public class MemoryCardFragment extends Fragment{
	private ToggleButton tb_alarmRecordSD;
	private ToggleButton tb_alarmsnapSD;
	private ToggleButton tb_recordSD;
	private ToggleButton tb_outoOverwrite;
	private ToggleButton tb_recordaudioenable;
	private Spinner duration_motion;
	private MemoryCardController controller;
	private View view;
	private TextView all;
	private TextView available;
	private TextView motion_text;
	private TextView duration_text;
	private ProgressDialog _progressDialog;
	private int time;
	private int motion_time;
	/**
	 * Reacts only to BUTTON_POSITIVE, which addProgressDialog uses for its Cancel button, and only
	 * dismisses the dialog; nothing here tells the controller to stop the running operation.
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
		// The controller is created before any view is looked up because it is passed as the
		// listener to each of them below.
		controller = new MemoryCardController(this);
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		view=inflater.inflate(R.layout.memory_card, container, false);
		all = (TextView) view.findViewById(R.id.all);
		available = (TextView) view.findViewById(R.id.available);
		duration_text=(TextView) view.findViewById(R.id.duration_time);
		motion_text=(TextView) view.findViewById(R.id.motion_time);
		Button format = (Button) view.findViewById(R.id.format);
		// One controller instance serves as the click listener for the format button, the back
		// button and both duration rows.
		format.setOnClickListener(controller);
		TextView title = (TextView) view.findViewById(R.id.title_name);
		title.setText(R.string.memory_card);
		Button back = (Button) view.findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(controller);
		tb_alarmRecordSD = (ToggleButton) view.findViewById(R.id.tb_alarmRecordSD);
		tb_alarmsnapSD = (ToggleButton) view.findViewById(R.id.tb_alarmsnapSD);
		tb_recordSD = (ToggleButton) view.findViewById(R.id.tb_recordSD);
		tb_outoOverwrite = (ToggleButton) view.findViewById(R.id.tb_outoOverwrite);
		tb_recordaudioenable = (ToggleButton) view.findViewById(R.id.tb_recordaudioenable);
		RelativeLayout record_duration_layout=(RelativeLayout)view.findViewById(R.id.record_duration_layout);
		record_duration_layout.setOnClickListener(controller);
		RelativeLayout motion_duration_layout=(RelativeLayout)view.findViewById(R.id.motion_record_duration);
		record_duration_layout.setOnClickListener(controller);
		motion_duration_layout.setOnClickListener(controller);
		// ToggleButton.setChecked notifies these listeners whenever the state actually changes, so
		// calls to setAlarmRecord, setRecord and the other toggle setters below also reach the
		// controller as change events.
		tb_alarmRecordSD.setOnCheckedChangeListener(controller);
		tb_alarmsnapSD.setOnCheckedChangeListener(controller);
		tb_recordSD.setOnCheckedChangeListener(controller);
		tb_outoOverwrite.setOnCheckedChangeListener(controller);
		tb_recordaudioenable.setOnCheckedChangeListener(controller);	
		return view;
	}
	
	public void setMotionTime(String time){
		motion_text.setText(time);
	}
	
	public void setDurationTime(String time){
		duration_text.setText(time);
	}
	
	public void setAlarmRecord(boolean isChecked){
		tb_alarmRecordSD.setChecked(isChecked);
	}
	
	public void setAlarmSnap(boolean isChecked){
		tb_alarmsnapSD.setChecked(isChecked);
	}
	
	public void setRecord(boolean isChecked){
		tb_recordSD.setChecked(isChecked);
	}
	
	public void setOverWrite(boolean isChecked){
		tb_outoOverwrite.setChecked(isChecked);
	}
	
	public void setRecordAudio(boolean isChecked){
		tb_recordaudioenable.setChecked(isChecked);
	}
	
	public void setAll(String value){
		all.setText(value);
	}
	
	/**
	 * Returns whatever text setAll last wrote, or the layout's initial text if setAll has not been
	 * called yet.
	 */
	public String getAll(){
		return all.getText().toString();
	}
	
	public void setAvailable(String value){
		available.setText(value);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with registerNotifier in onResume.
		controller.unregisterNotifier();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}
	
	/**
	 * Asks for confirmation first. Only the OK button starts formatting and shows a spinner that
	 * cannot be cancelled with the back key.
	 */
	public void formatDialog(){
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(which==DialogInterface.BUTTON_POSITIVE)
				{
					// The format request goes out before the spinner appears; something must later
					// call removeProgressDialog, because the spinner cannot be closed any other
					// way except its Cancel button.
					controller.formatCamera();
					addProgressDialog(getActivity().getString(R.string.formating), cancelButtonClickListener);
				}						
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(getActivity(), getString(R.string.format), getString(R.string.format_tips), getString(R.string.btn_ok), getString(R.string.cancel),dialogButtonClickListener);
	}
	
	/**
	 * Removes this fragment and adds a new FragmentSettingCamera in one transaction. No back-stack
	 * entry is added, so the back key does not return here.
	 */
	public void backToSetting(){
		Fragment newFrag = new FragmentSettingCamera();
		FragmentManager fManager = getFragmentManager();
		FragmentTransaction trans = fManager.beginTransaction();
		trans.remove(this);
		trans.add(R.id.fragments_container, newFrag, "Fragment_Setting_Camera");
		trans.commit();
	}
	
	public void addProgressDialog(String msg, DialogInterface.OnClickListener cancelButtonClickListener) {
		// Returning false from onSearchRequested keeps the search key from opening search over the
		// spinner.
		_progressDialog = new ProgressDialog(getActivity()) {
			@Override
			public boolean onSearchRequested() {
				return false;
			}
		};
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		_progressDialog.setMessage(msg);
		// With cancelable off, the back key and taps outside do not close the spinner; only its
		// Cancel button or removeProgressDialog do.
		_progressDialog.setCancelable(false);
		_progressDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.cancel), cancelButtonClickListener);
		_progressDialog.show();
	}
	public void removeProgressDialog()
	{		
		// The work is posted to the UI thread so callers on other threads can use this method. The
		// null check makes extra calls harmless, and the field is cleared only when the dialog was
		// actually showing.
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
	
	// Seek bar progress 0 stands for 10 minutes
	public void showDurationProgressDialog(int current){
		// Starts from the current value. Only user drags change it afterwards.
		time=current;
		final DialogCreator alertDialog = new DialogCreator();
		LayoutInflater inflater=LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.record_duration_dialog, null);
		final TextView duration_tv=(TextView) view.findViewById(R.id.duration_tv);
		// The label is the step plus 10, so current 5 shows "15min" and the slider starts at step
		// 5.
		duration_tv.setText((current+10)+"min");
		final SeekBar duration=(SeekBar) view.findViewById(R.id.duration);
		duration.setProgress(current);
		Button ok=(Button)view.findViewById(R.id.ok);
		// The listener is attached after setProgress, so that initial setProgress call does not
		// trigger it.
		duration.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user update the label and time.
				if(fromUser){
					duration_tv.setText((progress+10)+"min");
					// time keeps the raw step, not minutes; the offset is added again only when
					// building labels.
					time=progress;
				}
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.cancelDialog();
				// For example, step 20 sets the screen label to "30min" and passes 20 to the
				// controller. If the dialog is closed without OK, neither the label nor the
				// controller is updated.
				setDurationTime((time+10)+"min");
				controller.setDurationTime(time);
			}
		});
		alertDialog.showDialog(getActivity(), view);
	}
	
	// Seek bar progress 0 stands for 6 seconds
	public void showMotionDurationProgressDialog(int current){
		// Starts from the current value. Only user drags change it afterwards.
		motion_time=current;
		final DialogCreator alertDialog = new DialogCreator();
		LayoutInflater inflater=LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.motion_record_duration_dialog, null);
		final TextView duration_tv=(TextView) view.findViewById(R.id.duration_tv);
		// The label is the step plus 6, so current 4 shows "10sec".
		duration_tv.setText((current+6)+"sec");
		final SeekBar duration=(SeekBar) view.findViewById(R.id.duration);
		duration.setProgress(current);
		Button ok=(Button)view.findViewById(R.id.ok);
		duration.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user update the label and motion_time.
				if(fromUser){
					duration_tv.setText((progress+6)+"sec");
					motion_time=progress;
				}
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.cancelDialog();
				setMotionTime((motion_time+6)+"sec");
				// The controller gets the raw step motion_time, not the seconds shown in the
				// label.
				controller.setMotionDurationTime(motion_time);
			}
		});
		alertDialog.showDialog(getActivity(), view);
	}
	
}
