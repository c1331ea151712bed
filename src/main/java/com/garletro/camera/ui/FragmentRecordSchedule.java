/*
 * Builds the recording-schedule screen: a start and an end time, each shown as separate hour and
 * minute text views, plus seven weekday rows that switch between a selected and an unselected
 * look. Every click on a day row, a time row or the back button goes to one
 * RecordScheduleController, which is created in onCreateView and handed this fragment. Times pass
 * in and out as "HH:MM" strings, split into the two text views by setStartTime/setEndTime and
 * joined again by getStartTime/getEndTime. Whether a day is selected is held only in the
 * visibility of its check image, so the views must exist before any day or time method is called.
 */
package com.garletro.camera.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.RecordScheduleController;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentRecordSchedule extends Fragment{

	/**
	 * A single listener for every clickable row and the back button, replaced each time
	 * onCreateView runs.
	 */
	private RecordScheduleController controller;
	private View view;
	/**
	 * Pickers of the dialog most recently opened by showDialog; despite the names they edit either
	 * the start or the end time, depending on isStart.
	 */
	private PickerView startHourPV, startMinPV;
	
	/**
	 * Day rows, labels and check images come in sets of seven; setImageVisibility numbers them 0
	 * for Sunday through 6 for Saturday.
	 */
	private RelativeLayout startTimeLayout, endTimeLayout, sundayLayout, mondayLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout, saturdayLayout;
	private TextView startHourTv, startMinTv, endHourTv, endMinTv, suntv, montv, tuetv, wedtv, thutv, fritv, sattv;
	
	private ImageView selectSunday, selectMonday, selectTuesday, selectWednesday, selectThursday, selectFriday, selectSaturday;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it to the container.
		view = inflater.inflate(R.layout.record_schedule, container, false);
		// Created before the listeners below are set, since every setOnClickListener call needs
		// it.
		controller = new RecordScheduleController(this);
		
		startTimeLayout = (RelativeLayout) view.findViewById(R.id.startTimeLayout);
		endTimeLayout = (RelativeLayout) view.findViewById(R.id.endTimeLayout);
		sundayLayout = (RelativeLayout) view.findViewById(R.id.sunday);
		mondayLayout = (RelativeLayout) view.findViewById(R.id.Monday);
		tuesdayLayout = (RelativeLayout) view.findViewById(R.id.Tuesday);
		wednesdayLayout = (RelativeLayout) view.findViewById(R.id.Wednesday);
		thursdayLayout = (RelativeLayout) view.findViewById(R.id.Thursday);
		fridayLayout = (RelativeLayout) view.findViewById(R.id.Friday);
		saturdayLayout = (RelativeLayout) view.findViewById(R.id.Saturday);
		
		// The same listener serves all nine rows, so it has to tell them apart by the clicked View
		// it receives.
		sundayLayout.setOnClickListener(controller);
		mondayLayout.setOnClickListener(controller);
		tuesdayLayout.setOnClickListener(controller);
		wednesdayLayout.setOnClickListener(controller);
		thursdayLayout.setOnClickListener(controller);
		fridayLayout.setOnClickListener(controller);
		saturdayLayout.setOnClickListener(controller);
		
		startTimeLayout.setOnClickListener(controller);
		endTimeLayout.setOnClickListener(controller);
		
		startHourTv = (TextView) view.findViewById(R.id.startHourTv);
		startMinTv = (TextView) view.findViewById(R.id.startMinTv);
		endHourTv = (TextView) view.findViewById(R.id.endHourTv);
		endMinTv = (TextView) view.findViewById(R.id.endMinTv);
		
		selectSunday = (ImageView) view.findViewById(R.id.selectSunday);
		selectMonday = (ImageView) view.findViewById(R.id.selectMonday);
		selectTuesday = (ImageView) view.findViewById(R.id.selectTuesday);
		selectWednesday = (ImageView) view.findViewById(R.id.selectWednesday);
		selectThursday = (ImageView) view.findViewById(R.id.selectThursday);
		selectFriday = (ImageView) view.findViewById(R.id.selectFriday);
		selectSaturday = (ImageView) view.findViewById(R.id.selectSaturday);

		suntv = (TextView) view.findViewById(R.id.suntv);
		montv = (TextView) view.findViewById(R.id.montv);
		tuetv = (TextView) view.findViewById(R.id.tuetv);
		wedtv = (TextView) view.findViewById(R.id.wedtv);
		thutv = (TextView) view.findViewById(R.id.thutv);
		fritv = (TextView) view.findViewById(R.id.fritv);
		sattv = (TextView) view.findViewById(R.id.sattv);
		
		Button back = (Button) view.findViewById(R.id.back);
		back.setOnClickListener(controller);
		return view;
	}
	
	/**
	 * Expects at least five characters, with the hour at indices 0-1 and the minute at 3-4;
	 * "07:30" gives "07" and "30". The character at index 2 is skipped, not checked, and a shorter
	 * string throws StringIndexOutOfBoundsException.
	 */
	public void setStartTime(String startTime){
		startHourTv.setText(startTime.substring(0, 2));
		startMinTv.setText(startTime.substring(3, 5));
	}
	
	public void setEndTime(String endTime){
		endHourTv.setText(endTime.substring(0, 2));
		endMinTv.setText(endTime.substring(3, 5));
	}
	
	/**
	 * Joins with ":" so the result has the same shape setStartTime reads; "07" and "30" give
	 * "07:30".
	 */
	public String getStartTime(){
		TextView startHourTv = (TextView) view.findViewById(R.id.startHourTv);
		TextView startMinTv = (TextView) view.findViewById(R.id.startMinTv);
		return startHourTv.getText().toString() + ":" + startMinTv.getText().toString();
	}
	
	/**
	 * Same form as getStartTime, read from the end-time views.
	 */
	public String getEndTime(){
		TextView endHourTv = (TextView) view.findViewById(R.id.endHourTv);
		TextView endMinTv = (TextView) view.findViewById(R.id.endMinTv);
		return endHourTv.getText().toString() + ":" + endMinTv.getText().toString();
	}
	
	/**
	 * Only marks a day as selected and never clears one; any value outside 0..6 changes nothing.
	 */
	public void setImageVisibility(int day){
		
		switch(day){
		
		case 0:
			sundayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			selectSunday.setVisibility(View.VISIBLE);
			// The same highlight colour as the toggles below; an unselected day goes back to black
			// text and no background.
			suntv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
			break;
		case 1:
			mondayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			selectMonday.setVisibility(View.VISIBLE);
			montv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
			break;
		case 2:
			tuesdayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			selectTuesday.setVisibility(View.VISIBLE);
			tuetv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
			break;
		case 3:
			wednesdayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			selectWednesday.setVisibility(View.VISIBLE);
			wedtv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
			break;
		case 4:
			thursdayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			selectThursday.setVisibility(View.VISIBLE);
			thutv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
			break;
		case 5:
			fridayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			selectFriday.setVisibility(View.VISIBLE);
			fritv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
			break;
		case 6:
			saturdayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			selectSaturday.setVisibility(View.VISIBLE);
			sattv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
			break;
		
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Registered in onResume and dropped here, so camera notifications reach this screen only
		// while it is in the foreground.
		controller.unregisterNotifier();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		controller.registerNotifier();
	}

	/**
	 * Flips Sunday between selected and unselected. isShown is true only while the image and all
	 * its ancestors are visible and attached to a window, so if the screen is not attached this
	 * always takes the select branch.
	 */
	public void setSunday() {
		if(selectSunday.isShown()){
			selectSunday.setVisibility(View.GONE);
			sundayLayout.setBackground(null);
			suntv.setTextColor(Color.BLACK);
		}else{
			selectSunday.setVisibility(View.VISIBLE);
			sundayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			suntv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
		}		
	}
	
	/**
	 * Same toggle as setSunday, for the Monday row.
	 */
	public void setMonday() {
		if(selectMonday.isShown()){
			selectMonday.setVisibility(View.GONE);
			mondayLayout.setBackground(null);
			montv.setTextColor(Color.BLACK);
		}else{
			selectMonday.setVisibility(View.VISIBLE);
			mondayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			montv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
		}
	}

	public void setTuesday() {
		if(selectTuesday.isShown()){
			selectTuesday.setVisibility(View.GONE);
			tuesdayLayout.setBackground(null);
			tuetv.setTextColor(Color.BLACK);
		}else{
			selectTuesday.setVisibility(View.VISIBLE);
			tuesdayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			tuetv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
		}
	}

	public void setWednesday() {
		if(selectWednesday.isShown()){
			selectWednesday.setVisibility(View.GONE);
			wednesdayLayout.setBackground(null);
			wedtv.setTextColor(Color.BLACK);
		}else{
			selectWednesday.setVisibility(View.VISIBLE);
			wednesdayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			wedtv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
		}
	}

	public void setThursday() {
		if(selectThursday.isShown()){
			selectThursday.setVisibility(View.GONE);
			thursdayLayout.setBackground(null);
			thutv.setTextColor(Color.BLACK);
		}else{
			selectThursday.setVisibility(View.VISIBLE);
			thursdayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			thutv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
		}
	}

	public void setFriday() {
		if(selectFriday.isShown()){
			selectFriday.setVisibility(View.GONE);
			fridayLayout.setBackground(null);
			fritv.setTextColor(Color.BLACK);
		}else{
			selectFriday.setVisibility(View.VISIBLE);
			fridayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			fritv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
		}
	}

	/**
	 * Same toggle as setSunday, for the Saturday row.
	 */
	public void setSaturday() {
		if(selectSaturday.isShown()){
			selectSaturday.setVisibility(View.GONE);
			saturdayLayout.setBackground(null);
			sattv.setTextColor(Color.BLACK);
		}else{
			selectSaturday.setVisibility(View.VISIBLE);
			saturdayLayout.setBackground(getResources().getDrawable(R.drawable.ral_bg));
			sattv.setTextColor(Color.rgb(0x41, 0xb1, 0xe6));
		}
	}
	
	/**
	 * Opens a dialog with an hour wheel from "00" to "23" and a minute wheel from "00" to "59".
	 * Each wheel change is written straight into the start or end text views and sent to the
	 * controller at once, so the Save button only closes the dialog.
	 */
	public void showDialog(final boolean isStart) {
		
		List<String> hour = new ArrayList<String>();
		List<String> min = new ArrayList<String>();
		 LayoutInflater inflater = (LayoutInflater)getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pick_view, null);
         Button save = (Button) dialogView.findViewById(R.id.save);
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(dialogView);
		dialog.show();
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		startHourPV = (PickerView) dialogView.findViewById(R.id.startTimeHour);
		startMinPV = (PickerView) dialogView.findViewById(R.id.startTimeMin);
		for (int i = 0; i < 24; i++) {
			// Zero-padding keeps every value two characters wide (7 becomes "07"), which the fixed
			// substring positions in setStartTime and setEndTime rely on.
			if (i < 10) {
				hour.add("0" + i);
			} else {
				hour.add(i + "");
			}
		}
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				min.add("0" + i);
			} else {
				min.add(i + "");
			}
		}
		startHourPV.setData(hour);
		startMinPV.setData(min);
		startHourPV.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				// isStart is captured when the dialog opens and chooses which pair of text views
				// both wheels write to.
				if (isStart) {
					startHourTv.setText(text);
				} else {
					endHourTv.setText(text);
				}
				// Called after the text is set, so anything it reads from the time views already
				// holds the new value.
				controller.setCameraRecordSchedule();
			}
		});
		startMinPV.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				if (isStart) {
					startMinTv.setText(text);
				} else {
					endMinTv.setText(text);
				}
				controller.setCameraRecordSchedule();
			}
		});
	}
	/**
	 * Removes this fragment and adds a new camera settings fragment in one transaction;
	 * addToBackStack is not called, so Back does not return here.
	 */
	public void backSettingCameraScreen() {
        Fragment newFrag = new FragmentSettingCamera();
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.remove(this);
        trans.add(R.id.fragments_container, newFrag, "Fragment_Setting_Camera");
        trans.commit();
    }

}
