/*
 * Loads the camera list for the home screen, behind an optional progress dialog, and keeps running
 * totals of mobile bytes received per day and per month in shared preferences. The constructor
 * snapshots the stored totals and checks whether the stored day matches today. saveFlowsData later
 * builds the new totals from those snapshots. In local mode GetCameraListTask fills CameraList
 * from the device table and posts GET_CAMERA_LIST_SUCCESS on notifier 1 itself. In server mode it
 * only asks UserServer for the user's list.
 */
package com.garletro.camera.controller;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.text.format.Time;
import android.view.View;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.HomeActivity;

public class HomeActivityController implements IEventListener, View.OnClickListener {

	private HomeActivity homeActivity;
	private Time time;
	/**
	 * Stored monthly and daily totals, read once at construction; saveFlowsData builds the new
	 * monthly total from them.
	 */
	private long oldMonthFlow, oldDayAllFlow;
	/**
	 * dataDay_old is the day of month stored at the last save; dataDay is today's day of month.
	 */
	private int dataDay_old, dataDay;
	/**
	 * True when the last save fell on the same day of month as now.
	 */
	private boolean flowType = true;
	private boolean isFirstLaunch;

	public HomeActivityController(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
		initFlowsData();
	}

	public void getCameraFromServer(boolean isFirstLaunch) {

		// isFirstLaunch is read in onPreExecute to decide whether a progress dialog is shown.
		this.isFirstLaunch = isFirstLaunch;
		(new GetCameraListTask()).execute();
	}

	public void registerNotifier() {
		// This is the notifier the local-mode task posts its success to; eventNotify here always
		// returns 0 without acting.
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
		notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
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
		oldDayAllFlow = SharedPreferencesUtils.getInstance().getDayAllFlows();
		dataDay_old = SharedPreferencesUtils.getInstance().getDayFlows();
		// Only the day of month is compared, so a save on the 5th of one month followed by a start
		// on the 5th of the next counts as the same day.
		dataDay = time.monthDay;
		if (dataDay == dataDay_old) {
			flowType = true;
		} else {
			flowType = false;
		}
	}

	public void saveFlowsData() {
		// Same-day example: stored day total 100, stored month 500 and counter now 130 give a
		// month total of 530 and a day total of 130.
		if (flowType) {
			time.setToNow();
			SharedPreferencesUtils.getInstance().setDayFlows(time.monthDay);
			SharedPreferencesUtils.getInstance().setDayAllFlows(
					TrafficStats.getMobileRxBytes());
			// the month already holds today's earlier figure: it takes the new one instead
			SharedPreferencesUtils.getInstance().setMonthAllFlows(
					TrafficStats.getMobileRxBytes() - oldDayAllFlow + oldMonthFlow);

		} else {
			// On a new day the whole current counter is added to the stored month: month 500 and
			// counter 120 give 620.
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
			if (SharedPreferencesUtils.getInstance().isLocalMode()) {
				// Local use: the cameras kept on the phone instead of the server's list
				DatabaseManager dm = new DatabaseManager(CppApplication.getAppContext());
				Cursor cursor = dm.getReadableDatabase().query(DatabaseManager.TABLE_DEVICE,
						new String[] { "uid", "name", "pwd", "model" }, null, null, null, null, null);
				while (cursor.moveToNext()) {
					// Cameras whose uid is already listed are skipped, so running the task again
					// adds no duplicates; column indices 0 to 3 follow the projection uid, name,
					// pwd, model.
					if (!CameraList.getInstance().isCameraPresent(cursor.getString(0))) {
						CPPCamera camera = new CPPCamera(cursor.getString(0), cursor.getString(1),
								cursor.getString(2), cursor.getString(3),
								CameraList.getInstance()._cameraList.size());
						camera.initConnect();
						CameraList.getInstance()._cameraList.add(camera);
					}
				}
				// The cursor and database are closed before listeners are notified.
				cursor.close();
				dm.closeDB();
				NotifierFactory.getInstance().getNotifier(1).eventNotify(AppConstants.GET_CAMERA_LIST_SUCCESS, null);
				return null;
			}
			// In server mode this task posts no event itself.
			UserServer server = new UserServer();
			server.getCameraListByUser(SharedPreferencesUtils.getInstance()
					.getUserName());
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// On the first launch no dialog is added; removeProgressDialog in onPostExecute still
			// runs then.
			if (!isFirstLaunch) {
				homeActivity
						.addProgressDialog(
								homeActivity
										.getString(R.string.msg_reflash_list),
								cancelButtonClickListener);
			}
			
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The list's result has been published: the dialog opened above closes.
			homeActivity.removeProgressDialog();
		}
	}

	/**
	 * The positive button dismisses the dialog and unregisters this controller from notifier 1, so
	 * later list events stop reaching it; the task itself is not cancelled.
	 */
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
