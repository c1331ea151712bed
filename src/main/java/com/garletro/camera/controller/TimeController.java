/*
 * Drives the camera time-setting screen: it reads the camera's clock, time zone, NTP server and
 * sync mode, shows a ticking clock, and sends changes back. The constructor requests the time
 * info. The reply arrives in eventNotify, which fills the fields, updates the views and starts the
 * counter thread. Each change from a dialog or toggle updates localtime, timezone_set, ntpserver
 * or syncmode and then calls setTimeReq. setTimeReq sends all five fields together, so each field
 * must hold a current value before any send.
 */
package com.garletro.camera.controller;

import android.annotation.SuppressLint;
import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentTimeSetting;
import com.garletro.camera.utilities.Utils;
import com.tutk.IOTC.Packet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeController implements View.OnClickListener, IEventListener {

	private FragmentTimeSetting fragmentTimeSetting;
	/**
	 * Camera time in seconds since the epoch; the counter thread advances it once per second.
	 */
	private int localtime;
	/**
	 * Loop condition for the counter thread; clearing it lets a running counter exit at its next
	 * check.
	 */
	public boolean isShowTime;
	/** the thread updateTimeTask started last; only it keeps counting */
	private volatile Thread counter;
	/**
	 * Zone offset in seconds sent to the camera, for example 28800 for timezone index 22.
	 */
	private int timezone_set;
	/**
	 * One-based index into R.array.time_zone, so the pickers are given timezone - 1.
	 */
	private int timezone;
	private int ntpserver;
	/**
	 * A value of 1 formats the counter in the camera's zone; 2 shows the phone's own clock.
	 */
	private int syncmode;
	private byte isDaylight;

	public TimeController(FragmentTimeSetting fragmentTimeSetting) {
		this.fragmentTimeSetting = fragmentTimeSetting;
		CameraList.getInstance().selectCamera.getTimeInfo();
	}

	public void setTime(String time) {
		isShowTime = false;
		// The one-second pause gives a running counter, which sleeps one second between checks,
		// time to see isShowTime cleared before the new start time is set.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// localtime is kept in seconds, the parsed date is in milliseconds
		localtime = (int) (stringToInt(time) / 1000L);
		isShowTime = true;
		updateTimeTask();
		setTimeReq();
	}

	@SuppressLint("SimpleDateFormat")
	public long stringToInt(String time) {
		// Parses in the device's default zone without seconds, so the result is a whole minute in
		// milliseconds.
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

		Date date = null;
		try {
			date = outputFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date.getTime();
	}

	public String removeSecondsInString(String timeString) {
		// Expects day/month/year, a space, then hours:minutes, and ignores anything after the
		// second colon; it returns year年month月day日 hours:minutes.
		String[] result = timeString.split(" ");
		String[] date = result[0].split("/");

		String[] time = result[1].split(":");

		return date[2] + "年" + date[1] + "月" + date[0] + "日" + " " + time[0]
				+ ":" + time[1];
	}

	@Override
	public void onClick(View v) {
		switch ((v.getId())) {
		case R.id.tv_time:
			// Until the camera's time is shown there is nothing to start the picker from.
			if (fragmentTimeSetting.getCameraTime().length() > 0)
				fragmentTimeSetting.showTimePickDialog(removeSecondsInString(fragmentTimeSetting
						.getCameraTime()));
			break;
		case R.id.timezonelayout:
			fragmentTimeSetting.showTimeZoneDialog(timezone - 1);
			break;
		// The two toggles exclude each other: turning one on clears the other. Local mode also
		// adopts the phone's zone. Either way the phone's current time is then sent.
		case R.id.tb_server:
			if (fragmentTimeSetting.getSyncServer() == true) {
				fragmentTimeSetting.setSyncLocal(false);
				syncmode = 1;
			} else {
				fragmentTimeSetting.setSyncLocal(true);
				syncmode = 2;
				setCurrentZone();
			}
			localtime = Utils.getLocalTime();
			setTimeReq();
			break;
		case R.id.ntplayout:
			fragmentTimeSetting.showNtpServerDialog(ntpserver - 1);
			break;
		case R.id.tb_local:
			if (fragmentTimeSetting.getSyncLocal() == true) {
				fragmentTimeSetting.setSyncServer(false);
				syncmode = 2;
				setCurrentZone();
			} else {
				fragmentTimeSetting.setSyncServer(true);
				syncmode = 1;
			}
			localtime = Utils.getLocalTime();
			setTimeReq();
			break;
		case R.id.left_bt:
			fragmentTimeSetting.backToSettingScreen();
			break;
		}
	}

	/**
	 * Each call starts a new thread that adds one to localtime per second while isShowTime is set.
	 * A thread started before it stops at its next tick, so two counters never run.
	 */
	public void updateTimeTask() {

		final TimeZone tz = TimeZone.getDefault();
		counter = new Thread(new Runnable() {

			@Override
			public void run() {
				int timeMillisBuffer = localtime;
				while (isShowTime) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// A newer updateTimeTask call has replaced counter, so this older thread stops
					// without touching localtime.
					if (counter != Thread.currentThread())
						break;
					timeMillisBuffer++;
					if (fragmentTimeSetting.getActivity() != null) {
						String timezonestr = fragmentTimeSetting
								.getActivity()
								.getResources()
								.getStringArray(R.array.time_zone)[timezone - 1];
						String s = "";
						if (syncmode == 1)
							s = turnZone(timezonestr, timeMillisBuffer);
						else
							s = Utils.timeIntToString(Utils.getLocalTime(),
									tz.inDaylightTime(new Date()));
						// Writing the count back keeps setTimeReq sending the time the screen
						// shows.
						localtime = timeMillisBuffer;
						final String time = s;
						fragmentTimeSetting.getActivity().runOnUiThread(
								new Runnable() {

									@Override
									public void run() {
										fragmentTimeSetting
												.setCameraTime(time);
									}
								});

					}
				}
			}
		});
		counter.start();
	}

	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	public String turnZone(String zone, int timeMillis) {
		SimpleDateFormat outputFormat = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm:ss");
		Date date;
		// This zone is applied as GMT+5 with 1800 seconds added to the instant, which gives the
		// extra half hour.
		if (zone.equals("GMT+5:30")) {
			zone = "GMT+5";
			date = new Date((timeMillis + 1800L) * 1000L);
		} else {
			date = new Date(timeMillis * 1000L);
		}
		outputFormat.setTimeZone(TimeZone.getTimeZone(zone));
		return outputFormat.format(date);
	}

	public void setCurrentZone() {
		timezone = Utils.getTimezone();
		// Indexes below 19 map to whole hours counted from index 13, which is a zero offset. Index
		// 19 is the +5:30 entry. Later indexes are shifted by one to skip it, so index 22 gives
		// (22 - 14) * 3600 = 28800.
		if (timezone < 19)
			timezone_set = (timezone - 13) * 3600;
		else if (timezone == 19)
			timezone_set = 19800;
		else
			timezone_set = (timezone - 13 - 1) * 3600;
		String zone = fragmentTimeSetting.getActivity().getResources()
				.getStringArray(R.array.time_zone)[timezone - 1];
		fragmentTimeSetting.setTimeZone(zone);
		System.out.println("zone---=" + zone);
	}

	@Override
	public int eventNotify(int eventId, Object eventObject) {
		switch (eventId) {
		case 61611:
			final byte[] data = (byte[]) eventObject;
			byte[] zoneByte = new byte[4];
			// Reply layout: bytes 0-3 hold the camera time and bytes 8-11 the zone offset in
			// seconds, both little-endian. Byte 4 is the NTP server choice, byte 12 the sync mode
			// and byte 16 the daylight flag.
			System.arraycopy(data, 8, zoneByte, 0, 4);
			timezone_set = Packet.byteArrayToInt_Little(zoneByte);
			// This is the inverse of the mapping in setCurrentZone: 19800 / 3600 = 5.5 gives 19,
			// 28800 gives 8 + 14 = 22, and -18000 gives -5 + 13 = 8.
			if (timezone_set / 3600.0f == 5.5)
				timezone = 19;
			else if (timezone_set / 3600.0f >= 6)
				timezone = (int) (timezone_set / 3600.0f) + 13 + 1;
			else
				timezone = (int) (timezone_set / 3600.0f) + 13;

			System.out.println("timezone---=" + timezone);
			byte[] timeByte = new byte[4];
			System.arraycopy(data, 0, timeByte, 0, 4);
			localtime = Packet.byteArrayToInt_Little(timeByte);
			isDaylight = data[16];
			fragmentTimeSetting.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String zone = fragmentTimeSetting.getActivity()
							.getResources().getStringArray(R.array.time_zone)[timezone - 1];
					fragmentTimeSetting.setTimeZone(zone);
					if (data[12] == 1) {
						fragmentTimeSetting.setSyncServer(true);
						syncmode = 1;
					} else {
						// In local mode the camera is immediately reset to the phone's time and
						// zone.
						fragmentTimeSetting.setSyncLocal(true);
						syncmode = 2;
						System.out.println("syncmode == 2");
						setCurrentZone();
						localtime = Utils.getLocalTime();
						setTimeReq();
					}
					if (data[4] == 1) {
						ntpserver = 1;
						fragmentTimeSetting
								.setNtpServer(fragmentTimeSetting
										.getResources()
										.getStringArray(R.array.ntp_server)[0]);
					} else {
						ntpserver = 2;
						fragmentTimeSetting
								.setNtpServer(fragmentTimeSetting
										.getResources()
										.getStringArray(R.array.ntp_server)[1]);
					}
					fragmentTimeSetting.setCameraTime(Utils.timeIntToString(
							localtime, false));
				}
			});
			isShowTime = true;
			// The new counter reads localtime when its thread starts running.
			updateTimeTask();
			break;
		}

		return 0;
	}

	/**
	 * Listens on notifiers 2 and 3; unregisterNotifier removes it from both.
	 */
	public void registerNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance()
				.getNotifier(2);
		notifierCamera.registerListener(this, ListenerPriority.PRIORITY_HIGH);

		EventNotifier notifierEvents = NotifierFactory.getInstance()
				.getNotifier(3);
		notifierEvents.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}

	public void unregisterNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance()
				.getNotifier(2);
		notifierCamera.unRegisterListener(this);
		EventNotifier notifierEvents = NotifierFactory.getInstance()
				.getNotifier(3);
		notifierEvents.unRegisterListener(this);
	}

	public void setTimezone(int pos) {
		// pos is the zero-based list position; setCurrentZone shows how the index becomes seconds.
		timezone = pos + 1;
		if (timezone < 19)
			timezone_set = (timezone - 13) * 3600;
		else if (timezone == 19)
			timezone_set = 19800;
		else
			timezone_set = (timezone - 13 - 1) * 3600;
		System.out.println("timezone_set---set=" + timezone_set);
		setTimeReq();
	}

	public void setServer(int pos) {
		// Stored one-based like timezone: a camera reply with byte 4 equal to 1 maps to 1, and any
		// other value maps to 2.
		ntpserver = pos + 1;
		setTimeReq();
	}

	public void setTimeReq() {
		CameraList.getInstance().selectCamera.setTimeInfo(localtime, ntpserver,
				timezone_set, syncmode, isDaylight);
	}
}
