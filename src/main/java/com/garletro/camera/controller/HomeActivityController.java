package com.garletro.camera.controller;

import android.content.DialogInterface;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.text.format.Time;
import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.HomeActivity;

public class HomeActivityController implements IEventListener, View.OnClickListener {

	private HomeActivity homeActivity;
	private Time time;
	private long oldMonthFlow;
	private int dataDay_old, dataDay;
	private boolean flowType = true;
	private boolean isFirstLaunch;

	public HomeActivityController(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
		initFlowsData();
	}

	public void getCameraFromServer(boolean isFirstLaunch) {

		this.isFirstLaunch = isFirstLaunch;
		(new GetCameraListTask()).execute();
	}

	public void registerNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
		notifier.registerListener(this, 1000);
	}

	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
		notifier.unRegisterListener(this);
	}

	@Override
	public int eventNotify(int eventType, Object eventObject) {

		return 0;
	}

	
	public void initFlowsData() {
		time = new Time();
		time.setToNow();
		oldMonthFlow = SharedPreferencesUtils.getInstance().getMonthAllFlows();
		dataDay_old = SharedPreferencesUtils.getInstance().getDayFlows();
		dataDay = time.monthDay;
		if (dataDay == dataDay_old) {
			flowType = true;
		} else {
			flowType = false;
		}
	}

	public void saveFlowsData() {
		if (flowType) {
			time.setToNow();
			SharedPreferencesUtils.getInstance().setDayFlows(time.monthDay);
			SharedPreferencesUtils.getInstance().setDayAllFlows(
					TrafficStats.getMobileRxBytes());
			SharedPreferencesUtils.getInstance().setMonthAllFlows(
					TrafficStats.getMobileRxBytes());

		} else {
			time.setToNow();
			SharedPreferencesUtils.getInstance().setDayFlows(time.monthDay);
			SharedPreferencesUtils.getInstance().setDayAllFlows(
					TrafficStats.getMobileRxBytes());
			SharedPreferencesUtils.getInstance()
					.setMonthAllFlows(
							TrafficStats.getMobileRxBytes() + oldMonthFlow);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{

		}
	}

	public void clear() {
	}
	
	private class GetCameraListTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			VCLog.info("CONTROLLER",
					"GetCameraListTask: doInBackground: GetCameraList");
			UserServer server = new UserServer();
			server.getCameraListByUser(SharedPreferencesUtils.getInstance()
					.getUserName());
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!isFirstLaunch) {
				homeActivity
						.addProgressDialog(
								homeActivity
										.getString(R.string.msg_reflash_list),
								cancelButtonClickListener);
			}
			
		}
	}

	DialogInterface.OnClickListener cancelButtonClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				VCLog.info("CONTROLLER",
						"LoginController: cancelButtonClickListener: onClick");
				dialog.dismiss();
				unregisterNotifier();
				break;
			}
		}
	};

}
