/*
 * Shows the monthly data limit, the daily allowance derived from it, and the data used this month
 * and today, all read from SharedPreferencesUtils. A ring shows month usage against the limit.
 * TrafficManageController handles the Set and back buttons and receives the value typed into the
 * limit dialog. A receiver registered on resume closes the screen when the scheduled-task
 * broadcast arrives.
 */
package com.garletro.camera.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.controller.TrafficManageController;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.utilities.DialogCreator;

/**
 * Traffic management interface
 * 
 * 
 */
public class TrafficManageActivity extends Activity {
	private RoundProgressBar roundProgress;
	private TextView dayFlows, avaliableFlows, maxAvaliableFlows, usedFlows;
	private int aveMonth, monthValue;
	private String text_aveMonth, text_monthAll, text_dayAll;
	private Long monthAll, dayAll;
	private TrafficManageController trafficController;

	public TextView getDayFlows() {
		return dayFlows;
	}

	public void setDayFlows(String flows) {
		dayFlows.setText(flows);
	}

	public String getAvaliableFlows() {
		return avaliableFlows.getText().toString();
	}

	public void setAvaliableFlows(String flows) {
		avaliableFlows.setText(flows);
	}

	public String getMaxAvaliableFlows() {
		return maxAvaliableFlows.getText().toString().trim();
	}

	public void setMaxAvaliableFlows(String flows) {
		maxAvaliableFlows.setText(flows);
	}

	public String getUsedFlows() {
		return usedFlows.getText().toString().trim();
	}

	public void setUsedFlows(String flows) {
		usedFlows.setText(flows);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic);
		trafficController = new TrafficManageController(this);
		Button setting = (Button) findViewById(R.id.setFlow);
		setting.setOnClickListener(trafficController);
		/*
		 * Display text
		 */
		dayFlows = (TextView) findViewById(R.id.today_flow);
		avaliableFlows = (TextView) findViewById(R.id.avaliable_flow);
		maxAvaliableFlows = (TextView) findViewById(R.id.max_flow);
		usedFlows = (TextView) findViewById(R.id.used_flow);

		Button back = (Button) findViewById(R.id.left_bt);
		back.setBackgroundResource(R.drawable.back_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(trafficController);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.traffic);
	}


	
	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on each resume, and by the controller when the monthly limit is set.
		initUI();
		registerBroadcast();
	}

	/**
	 * Going by the units shown, the limit is in megabytes and the usage totals are in bytes.
	 */
	public void initUI() {
		monthValue = SharedPreferencesUtils.getInstance().getMonthFlows();
		// The daily allowance assumes 30 days. For a limit of 600, 600 / 30 = 20 and 600 % 30 = 0,
		// giving "20.0MB"; a limit of 61440 gives 2048, shown as "2.0G".
		aveMonth = monthValue / 30;
		if (aveMonth >= 1024) {
			// The digits after the point are the leftover megabytes, not a decimal fraction, so
			// 1536 shows as "1.512G".
			text_aveMonth = aveMonth / 1024 + "." + aveMonth % 1024 + "G";
		} else {
			text_aveMonth = aveMonth + "." + (int) (monthValue % 30 * 0.3) + "MB";
		}
		monthAll = SharedPreferencesUtils.getInstance().getMonthAllFlows();
		dayAll = SharedPreferencesUtils.getInstance().getDayAllFlows();
		// Converts bytes to whole megabytes, then puts the leftover kilobytes after the point:
		// 3,145,728 bytes gives "3.0". This text carries no unit suffix.
		text_monthAll = monthAll / 1024 / 1024 + "." + monthAll / 1024 % 1024;
		text_dayAll = dayAll / 1024 / 1024 + "." + dayAll / 1024 % 1024 + "MB";

		roundProgress = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
		// The ring's scale is the limit in megabytes, and its fill is the whole megabytes used
		// this month.
		roundProgress.setMax(monthValue);
		roundProgress.setProgress((int) (monthAll / 1024 / 1024));

		// This uses the same split as the daily figure: 2048 shows as "2.0G" and 500 as "500MB".
		if (monthValue >= 1024) {
			maxAvaliableFlows.setText(monthValue / 1024 + "." + monthValue % 1024 + "G");
		} else {
			maxAvaliableFlows.setText(monthValue + "MB");
		}

		usedFlows.setText(text_monthAll);
		dayFlows.setText(text_dayAll);
		avaliableFlows.setText(text_aveMonth);
	}

	public void showDialogAll() {
		// Add EditText
		View view = LayoutInflater.from(this).inflate(R.layout.tra_val, null);
		final EditText et = (EditText) view.findViewById(R.id.value);
		DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the positive button with non-empty text reaches the controller. The text is
				// trimmed after the length check, so spaces alone arrive as an empty string.
				if (which == DialogInterface.BUTTON_POSITIVE && et.getText().toString().length() > 0) {
					trafficController.setMonthValue(et.getText().toString().trim());
				}
			}
		};
		DialogCreator alertDialog = new DialogCreator();
		alertDialog.showDialog(this, getString(R.string.traffic), null, view, getString(R.string.btn_ok),
				getString(R.string.cancel), dialogButtonClickListener);
	}

	/**
	 * Registered broadcast of intent
	 */
	private void registerBroadcast() {
		IntentFilter filter = new IntentFilter();
		// A broadcast of this app with this action closes the screen through alarmReceiver.
		filter.addAction(HomeActivity.ALARM_RECIVER_BROADCAST); // Scheduled task broadcast
		// Delivery is limited to senders that hold ALARM_RECIVER_PERMISSION.
		registerReceiver(alarmReceiver, filter, HomeActivity.ALARM_RECIVER_PERMISSION, null);
	}

	/**
	 * Unregisted broadcast
	 */
	private void unregisterBroadcast() {
		unregisterReceiver(this.alarmReceiver);
	}

	/**
	 * The broadcast monitor
	 */
	private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast closes the screen, whatever its extras.
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcast();
	}
}
