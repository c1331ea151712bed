/*
 * Drives the live video screen for the selected camera. It turns clicks from the function grid and
 * the on-screen buttons into camera commands, and turns camera events into label and dialog
 * updates on the FragmentVideoView. Events reach eventNotify through the notifiers joined in
 * registerNotifier, and view changes from there are posted with runOnUiThread. The grid order
 * lives in the index array: onItemChangListen rewrites it after a drag, and onItemClick reads it
 * to pick the function id for excute. Recording, listening, speaking and the two scan modes are
 * toggles whose state is kept in fields here, with recording also mirrored in
 * HomeActivity.isRecording.
 */
package com.garletro.camera.controller;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.model.SDCardInfo;
import com.garletro.camera.model.WiFiInfo;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.EventTypes;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.DragGridView;
import com.garletro.camera.ui.FragmentVideoView;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.utilities.NetworkUtils;
import com.garletro.camera.utilities.Utils;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

public class VideoViewController implements IEventListener, View.OnClickListener,
		AdapterView.OnItemClickListener, DragGridView.OnItemChangListen {

	/**
	 * Function ids passed to excute. Before any drag, grid position n runs function n, as the
	 * constructor sets up in index.
	 */
	public static final int SNAPSHOT_FUNCTION = 0;
	public static final int RECORD_FUNCTION = 1;
	public static final int LISTEN_FUNCTION = 2;
	public static final int SPEAK_FUNCTION = 3;
	public static final int VIDEO_MODE_FUNCTION = 4;
	public static final int VIDEO_QUALITY_FUNCTION = 5;
	public static final int SET_POINT_FUNCTION = 6;
	public static final int GO_POINT_FUNCTION = 7;
	public static final int UP_DOWN_FUNCTION = 8;
	public static final int LEFT_RIGHT_FUNCTION = 9;

	/**
	 * Toggle states for the record, listen and speak buttons. After excute, listening and speaking
	 * are never both true.
	 */
	private boolean isRecording;
	private boolean isListening;
	private boolean isSpeaking;

	private boolean isListen;
	private boolean isSpeak;
	private boolean isLeftRight = false;
	private boolean isUpDown = false;
	/**
	 * Set by excute before the preset popup opens. A value of 1 makes a point button save a
	 * preset, 2 makes it move to one, and 0 makes it do neither.
	 */
	private int point_set_type = 0;

	private FragmentVideoView _fragmentVideoView;

	private CPPCamera camera;

	/**
	 * Time fields read from the time payload in eventNotify and sent back through setTimeReq.
	 * timezone_set is an offset in seconds.
	 */
	private int timezone, timezone_set, localtime, ntpserver, syncmode;
	private byte isDaylight;

	/**
	 * Set by changePasswordReConnect so that the next CONNECTED status restarts the video show.
	 */
	private boolean isChangePwd = false;

	public boolean isShowPTZ() {
		return camera.isShowPTZ();
	}

	/**
	 * Maps a grid position to a function id. It stays a permutation of 0 to 9 because
	 * onItemChangListen only shifts entries and reinserts the moved one.
	 */
	private int index[] = new int[10];

	public VideoViewController(FragmentVideoView _fragmentVideoView) {
		for (int i = 0; i < 10; i++)
			index[i] = i;

		this._fragmentVideoView = _fragmentVideoView;
		// The camera is fixed when the controller is built, so a later change of selection does
		// not reach this field.
		camera = CameraList.getInstance().selectCamera;
		isPasswordWrong();
		// Requests storage, Wi-Fi and time data from the camera. eventNotify handles the events
		// that carry SD card info, the Wi-Fi list and time bytes.
		camera.getMemoryCardInfo();
		camera.getWiFiList();
		camera.getTimeInfo();
		if (HomeActivity.isAutoPan) {
			camera.startAutoPan();
			// The flag is cleared here so the auto pan starts only once each time the flag is set.
			HomeActivity.isAutoPan = false;
		}

	}

	public void isPasswordWrong() {
		if (camera.getStatus() != null
				&& camera.getStatus().equals(CPPCamera.WRONG_PASSWORD)) {
			_fragmentVideoView.showWrongPasswordDialog();
		}
	}

	/**
	 * Dispatches events by type and returns 0 in every case. Types it does not list are ignored.
	 */
	@Override
	public int eventNotify(final int what, Object obj) {
		switch (what) {
		case EventTypes.EVENT_CONNECT_STATUS:
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.setStatusTV(camera.getStatus());
				}
			});
			// Only the first CONNECTED status after a password change restarts the show on
			// avChannel. Clearing the flag stops later status events from restarting it.
			if (isChangePwd && camera.getStatus().equals(CPPCamera.CONNECTED)) {
				camera.startShow(camera.avChannel, true);
				isChangePwd = false;
			}
			break;
		case 833:
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Entries are checked in order. An entry with status 1 or 2 writes its SSID
					// and state and ends the loop, while any other entry writes "Not connect". The
					// label therefore shows the first status 1 or 2 entry, or "Not connect" if
					// there is none.
					for (WiFiInfo wifi : CameraList.getInstance()
							.selectCamera.getWifi_list()) {
						if (wifi.status == 1) {
							// The SSID bytes are cut to the length Utils.EffectivePwdLen returns,
							// and the state text is then appended.
							_fragmentVideoView.setWifiTV(new String(wifi.ssid)
									.substring(0,
											Utils.EffectivePwdLen(wifi.ssid))
									+ "("
									+ "Connected"
									+ ")");
							break;
						} else if (wifi.status == 2) {

							_fragmentVideoView
									.setWifiTV(new String(wifi.ssid)
											.substring(0,
													Utils.EffectivePwdLen(wifi.ssid))
											+ "(Wrong Password)");
							break;
						}else{
							_fragmentVideoView.setWifiTV("Not connect");
						}
					}
				}
			});
			break;
		case 803:

			// Maps the camera's quality value to a dialog choice. A value of 1 gives 0, 2 or 3
			// give 1, 4 or 5 give 2, 8 gives 3, and any other value leaves -1.
			int temp = -1;
			int quality = (Integer) obj;
			if (quality == 1) {
				temp = 0;
			} else if (quality == 2
					|| quality == 3) {
				temp = 1;
			} else if (quality == 4
					|| quality == 5) {
				temp = 2;
			} else if (quality == 8) {
				temp = 3;
			}

			// Copied into a final local so the Runnable can capture it.
			final int select = temp;

			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.showVideoQualityDialog(select);
				}
			});
			break;
		case 883:
			final int mode = (Integer) obj;
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.showVideoModeDialog(mode);
				}
			});
			break;
		case EventTypes.EVENT_VIDEO_SPEED_INFO:
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.setSpeedTV(camera.speed);		
					_fragmentVideoView.setIpTV(camera.ip);
				}
			});

			break;
		case EventTypes.EVENT_VIDEO_RESOLUTION_INFO:
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_fragmentVideoView.setResolutionTV(camera.resolution);
				}
			});
			break;
		case 817:
			final SDCardInfo sd = (SDCardInfo) obj;
			_fragmentVideoView.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Shown as "available / total MB", for example "512 / 1024 MB".
					_fragmentVideoView.setStorageTV(sd.available_size + " / "
							+ sd.all_size + " MB");
				}
			});
			break;
		case 61611:
			System.out.println("IOTYPE_USER_IPCAM_BB_GET_NTP_TIME_RESP");
			// The payload is read as little-endian fields: bytes 0 to 3 hold the local time, byte
			// 4 the server choice, bytes 8 to 11 the zone offset, byte 12 the sync mode and byte
			// 16 the daylight flag.
			byte[] timeData = (byte[]) obj;
			byte[] zoneByte = new byte[4];
			System.arraycopy(timeData, 8, zoneByte, 0, 4);
			timezone_set = Packet.byteArrayToInt_Little(zoneByte);

			byte[] timeByte = new byte[4];
			System.arraycopy(timeData, 0, timeByte, 0, 4);
			localtime = Packet.byteArrayToInt_Little(timeByte);
			isDaylight = timeData[16];
		
			// Any value of byte 4 other than 1 is stored as 2.
			if (timeData[4] == 1) {
				ntpserver = 1;
			} else {
				ntpserver = 2;
			}

			// In sync mode 2, the phone's zone and local time always replace the camera's values
			// and are sent back. In any other mode, they are replaced only when the ping fails.
			// setCurrentZone must run before setTimeReq, because setTimeReq sends timezone_set.
			if (timeData[12] == 2) {
				syncmode = 2;
				setCurrentZone();
				localtime = Utils.getLocalTime();
				setTimeReq();
			} else {
				syncmode = 1;
				if (!NetworkUtils.pingIP("www.vendor.example")) {
					setCurrentZone();
					localtime = Utils.getLocalTime();
					setTimeReq();
				}

			}

			break;
		}
		return 0;
	}

	/**
	 * Sends the five time fields to CameraList's current selection. That is the same camera as the
	 * field unless the selection has changed since construction.
	 */
	public void setTimeReq() {
		CameraList.getInstance().selectCamera
				.setTimeInfo(localtime, ntpserver, timezone_set, syncmode, isDaylight);
	}

	/**
	 * Converts the zone index from Utils.getTimezone into seconds, with index 13 as offset 0. For
	 * example, 8 gives (8-13)*3600 = -18000, 14 gives 3600, and 20 skips the half-hour slot to
	 * give (20-14)*3600 = 21600.
	 */
	public void setCurrentZone() {
		timezone = Utils.getTimezone();
		// index 19 is the half-hour zone UTC+05:30
		if (timezone < 19) {
			timezone_set = (timezone - 13) * 3600;
		} else if(timezone == 19){
			timezone_set = 19800;
		}else {
			timezone_set = (timezone - 13 - 1) * 3600;
		}
	}

	/**
	 * Joins notifiers 2 and 3 at high priority. unregisterNotifier leaves the same two notifiers
	 * and should pair with each call.
	 */
	public void registerNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance()
				.getNotifier(2);
		notifierCamera.registerListener(this,
				ListenerPriority.PRIORITY_HIGH);
		EventNotifier notifierEvents = NotifierFactory.getInstance()
				.getNotifier(3);
		notifierEvents.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}

	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(
				2);
		notifier.unRegisterListener(this);
		EventNotifier notifierEvents = NotifierFactory.getInstance()
				.getNotifier(3);
		notifierEvents.unRegisterListener(this);
	}

	/**
	 * Moves one function to a new grid cell and shifts the ones in between. Starting from
	 * identity, moving 2 to 5 gives [0,1,3,4,5,2,6,...], and moving 5 to 2 gives
	 * [0,1,5,2,3,4,6,...]. The copy in temp1 keeps the reads from seeing values already shifted.
	 */
	@Override
	public void onItemChangListen(int oldPosition, int newPosition) {
		int temp = index[oldPosition];
		int temp1[] = new int[10];
		System.arraycopy(index, 0, temp1, 0, 10);
		if (oldPosition > newPosition) {
			for (int i = newPosition; i < oldPosition; i++) {
				index[i + 1] = temp1[i];
				System.out.println("index[" + i + "]--=" + index[i + 1]);
			}
		} else {
			for (int i = oldPosition; i < newPosition; i++) {
				index[i] = temp1[i + 1];
			}
		}
		index[newPosition] = temp;
	}

	/**
	 * Only stops recording. The stream itself stays open.
	 */
	public void closeVideo() {
		camera.stopRecord();
	}

	/**
	 * Runs one grid function by id. Ids outside 0 to 9 do nothing.
	 */
	public void excute(int position) {
		System.out.println("position-----=" + position);
		switch (position) {
		case SNAPSHOT_FUNCTION:
			camera.snapshot();
			break;
		case RECORD_FUNCTION:
			if (!isRecording) {
				camera.startRecord();
				isRecording = true;
				// Mirrored into HomeActivity.isRecording so that onClick can restore the record
				// button when the operation panel is shown again.
				HomeActivity.isRecording = true;
				_fragmentVideoView.updateButtonBg(RECORD_FUNCTION, R.drawable.camera_operate_shooting_on);
				 _fragmentVideoView.showRec(true);
			} else {
				camera.stopRecord();
				isRecording = false;
				HomeActivity.isRecording = false;
				_fragmentVideoView.updateButtonBg(RECORD_FUNCTION, R.drawable.camera_operate_shooting_off);
				 _fragmentVideoView.showRec(false);
			}
			break;
		case LISTEN_FUNCTION:
			if (!isListening) {
				// Listen and talk are kept exclusive: starting one first stops the other and
				// resets its button.
				if (isSpeaking) {
					camera.stopSpeak();
					isSpeaking = false;
					_fragmentVideoView.updateButtonBg(SPEAK_FUNCTION, R.drawable.camera_operate_talkback_off);
				}
				camera.startListen();
				isListening = true;
				_fragmentVideoView.updateButtonBg(LISTEN_FUNCTION, R.drawable.camera_operate_monitor_on);
				_fragmentVideoView.showListen("●Listen", true);
			} else {
				camera.stopListen();
				isListening = false;
				_fragmentVideoView.updateButtonBg(LISTEN_FUNCTION, R.drawable.camera_operate_monitor_off);
				_fragmentVideoView.showListen("", false);
			}
			break;
		case SPEAK_FUNCTION:
			if (!isSpeaking) {
				if (isListening) {
					camera.stopListen();
					isListening = false;
					_fragmentVideoView.updateButtonBg(LISTEN_FUNCTION, R.drawable.camera_operate_monitor_off);
				}
				camera.startSpeak();
				isSpeaking = true;
				_fragmentVideoView.updateButtonBg(SPEAK_FUNCTION, R.drawable.camera_operate_talkback_on);
				_fragmentVideoView.showListen("●Talk", true);
			} else {
				camera.stopSpeak();
				isSpeaking = false;
				_fragmentVideoView.updateButtonBg(SPEAK_FUNCTION, R.drawable.camera_operate_talkback_off);
				_fragmentVideoView.showListen("", false);
			}
			break;
		case VIDEO_MODE_FUNCTION:
			// These cases only ask the camera for its current mode or quality. The dialogs open
			// when the matching Integer event reaches eventNotify.
			camera.getVideoMode();
			break;
		case VIDEO_QUALITY_FUNCTION:
			camera.getVideoQuality();
			break;
		case SET_POINT_FUNCTION:
			// setPointOrGotoPoint reads this type when a popup point button is clicked.
			point_set_type = 1;
			_fragmentVideoView.showPopupWindow();
			break;
		case GO_POINT_FUNCTION:
			point_set_type = 2;
			_fragmentVideoView.showPopupWindow();
			break;
		case UP_DOWN_FUNCTION:
			if(!isUpDown){
				camera.startUpAndDown();
				isUpDown = true;
				_fragmentVideoView.updateButtonBg(UP_DOWN_FUNCTION, R.drawable.camera_operate_up_on);
			}else{
				isUpDown = false;
				camera.stopUpAndDown();
				_fragmentVideoView.updateButtonBg(UP_DOWN_FUNCTION, R.drawable.camera_operate_up_off);
			}
			break;
		case LEFT_RIGHT_FUNCTION:	
			if (!isLeftRight) {
				isLeftRight = true;
				camera.startLeftAndRight();
				_fragmentVideoView.updateButtonBg(LEFT_RIGHT_FUNCTION, R.drawable.camera_operate_left_on);
			} else {
				isLeftRight = false;
				camera.stopLeftAndRight();
				_fragmentVideoView.updateButtonBg(LEFT_RIGHT_FUNCTION, R.drawable.camera_operate_left_off);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The displayed position is translated through index, so a dragged grid still runs the
		// function shown in that cell.
		excute(index[position]);

	}

	// The camera turns for two seconds and then stops; the wait runs off the UI thread.
	private void stopPTZLater() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				camera.stopPTZ();
			}
		}).start();
	}

	/**
	 * Buttons one to nine select preset slots 0 to 8. The arrow texts start a move that
	 * stopPTZLater ends.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one:
			setPointOrGotoPoint(0);
			break;
		case R.id.two:
			setPointOrGotoPoint(1);
			break;
		case R.id.three:
			setPointOrGotoPoint(2);
			break;
		case R.id.four:
			setPointOrGotoPoint(3);
			break;
		case R.id.five:
			setPointOrGotoPoint(4);
			break;
		case R.id.six:
			setPointOrGotoPoint(5);
			break;
		case R.id.seven:
			setPointOrGotoPoint(6);
			break;
		case R.id.eight:
			setPointOrGotoPoint(7);
			break;
		case R.id.nine:
			setPointOrGotoPoint(8);
			break;
		case R.id.left_bt:
			_fragmentVideoView.goBackToGridView();
			break;
		case R.id.multiple:
			_fragmentVideoView.showFullScreen();
			break;
		case R.id.right_bt:
			_fragmentVideoView.showSettingCameraScreen();
			break;
		case R.id.text_up:
			camera.setPTZUp();
			stopPTZLater();
			break;
		case R.id.text_down:
			camera.setPTZDown();
			stopPTZLater();
			break;
		case R.id.text_left:
			camera.setPTZLeft();
			stopPTZLater();
			break;
		case R.id.text_right:
			camera.setPTZRight();
			stopPTZLater();
			break;
		case R.id.info:
			_fragmentVideoView.changeUI(true);
			break;
		case R.id.operation:
			_fragmentVideoView.changeUI(false);
			// Only the on state is restored from HomeActivity.isRecording. An off state leaves the
			// button as it is.
			if(HomeActivity.isRecording){
				isRecording = true;
				_fragmentVideoView.updateButtonBg(RECORD_FUNCTION , R.drawable.camera_operate_shooting_on);
				_fragmentVideoView.showRec(true);
			}
			break;
		default:
			break;
		}
	}

	private void setPointOrGotoPoint(int value) {
		// With point_set_type 0, neither call is made, but the popup is still closed.
		if (point_set_type == 1) {
			camera.setPoint(value);
		} else if (point_set_type == 2) {
			camera.goPoint(value);
		}
		_fragmentVideoView.dismissPopupWindow();
	}

	public void setVideoMode(byte mode) {
		camera.setVideoMode(mode);
	}

	/**
	 * Sends the camera's value for a dialog choice: 0 becomes 1, 1 becomes 3, 2 becomes 5 and 3
	 * becomes 8. Any other choice sends nothing.
	 */
	public void setVideoQuality(byte quality) {
		switch (quality) {
		case 0:
			camera.setVideoQuality((byte) 1);
			break;
		case 1:
			camera.setVideoQuality((byte) 3);
			break;
		case 2:
			camera.setVideoQuality((byte) 5);
			break;
		case 3:
			camera.setVideoQuality((byte) 8);
			break;
		}
	}

	/**
	 * The server update is given camera.password before it is overwritten, so it receives the old
	 * password. The reconnect runs at once without waiting for the background task. isChangePwd
	 * then lets the next CONNECTED status restart the show.
	 */
	public void changePasswordReConnect(String pwd) {
		UpdatePasswordOnServer(camera.id, pwd, camera.password);
		camera.disconnect();
		camera.password = pwd;
		camera.initConnect();
		isChangePwd = true;
	}

	/**
	 * Recording is stopped and setSnapshot is called before the AV stream is closed.
	 */
	public void closeCameraAVStream() {
		camera.stopRecord();
		camera.setSnapshot();
		camera.closeAVStream();
	}

	public void stopStream(Monitor monitor) {
		monitor.deattachCamera();
	}

	/**
	 * The monitor is attached to the camera's channel before the show starts on that same channel.
	 */
	public void startStream(Monitor monitor) {
		monitor.attachCamera(camera, camera.avChannel);
		camera.startShow(camera.avChannel, true);
	}

	public void initVideoInfo() {
		_fragmentVideoView.setStatusTV(camera.getStatus());
		_fragmentVideoView.setId(camera.id);
		_fragmentVideoView.setName(camera.name);
	}

	/**
	 * Runs the server password reset on an AsyncTask. The parameters are the device id, new
	 * password and old password, in that order, after the stored user name. No result is reported
	 * back.
	 */
	private class UpdatePwdTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			UserServer userServer = new UserServer();
			userServer.resetDevicePassword(SharedPreferencesUtils.getInstance()
					.getUserName(), params[0], params[1], params[2]);
			return null;
		}

	}

	public void UpdatePasswordOnServer(String deviceId, String newPassword,
			String oldPassword) {
		UpdatePwdTask task = new UpdatePwdTask();
		task.execute(deviceId, newPassword, oldPassword);
	}

}
