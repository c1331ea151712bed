/*
 * Drives the firmware upgrade screen for the selected camera. It asks the camera for its firmware
 * version and package name, builds a lookup path from the package name, fetches the newest version
 * with GetServerVersionTask, and compares the two numerically. Camera replies arrive through
 * eventNotify and are posted to the UI thread before the fragment is changed. Clicks start an
 * immediate upgrade, set a daily hour or request recovery, all through setOTA with the server's
 * download URL. The isStartUpgrading flag and a stored upgrade time let the screen spot a finished
 * upgrade when the camera reconnects and reports its version.
 */
package com.garletro.camera.controller;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.EventTypes;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.settings.ApplicationSettings;
import com.garletro.camera.ui.FragmentNewOTA;
import com.garletro.camera.utilities.CustomToast;
import com.garletro.camera.utilities.NetworkUtils;
import com.garletro.camera.utilities.Utils;
import com.tutk.IOTC.Packet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOTAController implements View.OnClickListener, IEventListener{
	
	/**
	 * Action codes passed as the first argument of setOTA, and also compared with the support
	 * status decoded in eventNotify.
	 */
	public final int DISABLE = 0;
	public final int RIGHT_NOW = 1;
	public final int TIME_UPDATE = 2;
	public final int NO_SD_CARD = 3;
	public final int RECOVER = 4;
	
	public FragmentNewOTA fragment;
	/**
	 * Text after "FV" in the camera's package name; empty until that reply arrives.
	 */
	private String version_in_camera;
	private boolean isSupportOta;
	/**
	 * While true, connect-status and version replies are treated as the end of an upgrade. The
	 * constructor's ten-minute window or upgrade's delayed thread sets it, and a version reply at
	 * or above the threshold clears it.
	 */
	private boolean isStartUpgrading;
	private String version_on_server;
	private String download_url;
	/**
	 * Index into units that setUnits sends; -1 until a status reply or setMode sets it.
	 */
	private int mode = -1;
	/**
	 * Index 0 is the disabled label and index h+1 is hour h, so the hour values the camera reports
	 * sit one place lower.
	 */
	private String[] units = new String[25];
	
	public NewOTAController(FragmentNewOTA fragment) {
		this.fragment = fragment;
		// A connected camera is queried at once. Otherwise an upgrade recorded less than 600000 ms
		// (ten minutes) ago puts the screen in its upgrading state, so the next connect event
		// resumes the check.
		if (CameraList.getInstance().selectCamera.getStatus().equals( CPPCamera.CONNECTED)) {
			CameraList.getInstance().selectCamera.getFirmwareVersion();
			CameraList.getInstance().selectCamera.getPackageName();
		} else if ((System.currentTimeMillis() - SharedPreferencesUtils.getInstance().getLastUpgradeTime(CameraList.getInstance().selectCamera.id)) < 10 * 60 * 1000) {
			fragment.showOTAUpgrade();
			fragment.setButtonText(fragment.getActivity().getString(R.string.upgrading) + "...");
			fragment.setCameraVersion(fragment.getActivity().getString(R.string.quering) + "...");
			fragment.setModel(fragment.getActivity().getString(R.string.quering) + "...");
			fragment.setServerVersion(fragment.getActivity().getString(R.string.quering) + "...");
			isStartUpgrading = true;
		}
		units[0] = fragment.getActivity().getResources().getString(R.string.disable);
		units[1] = "00:00";
		units[2] = "01:00";
		units[3] = "02:00";
		units[4] = "03:00";
		units[5] = "04:00";
		units[6] = "05:00";
		units[7] = "06:00";
		units[8] = "07:00";
		units[9] = "08:00";
		units[10] = "09:00";
		units[11] = "10:00";
		units[12] = "11:00";
		units[13] = "12:00";
		units[14] = "13:00";
		units[15] = "14:00";
		units[16] = "15:00";
		units[17] = "16:00";
		units[18] = "17:00";
		units[19] = "18:00";
		units[20] = "19:00";
		units[21] = "20:00";
		units[22] = "21:00";
		units[23] = "22:00";
		units[24] = "23:00";
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unit_hour:
			// A schedule is offered only when both versions are known and the server's number is
			// higher.
			if(TextUtils.isEmpty(version_in_camera) || TextUtils.isEmpty(version_on_server)){
				CustomToast.showToast(fragment.getActivity(), R.string.upgrade_tips2);
			} else if(compare(version_on_server, version_in_camera)){
				fragment.showUnitsDialog(units,mode);
			} else{
				fragment.showCannotUpgradeDialog();
			}
			break;
		case R.id.btn_upgrade:
			// While the button shows the upgrading text, clicks do nothing.
			if(fragment.getButtonText().equals(fragment.getActivity().getString(R.string.upgrading) + "...")){
				// 正在升级的时候不能进行任何操作
			} else {
				if(!TextUtils.isEmpty(version_in_camera) && !TextUtils.isEmpty(version_on_server)){
					// Identical strings mean the camera is up to date, and a camera number above
					// the server's blocks the upgrade. Anything else opens the upgrade dialog,
					// including equal numbers with different text.
					if(version_in_camera.equals(version_on_server)){
						CustomToast.showToast(fragment.getActivity(), R.string.latest_tips);
					}else if(compare(version_in_camera, version_on_server)){
						fragment.showCannotUpgradeDialog();
					}else{
						fragment.showUpgradeDialog();
					}
				} else{
					CustomToast.showToast(fragment.getActivity(), R.string.upgrade_tips2);
				}
			}
			break;
		case R.id.btn_recover:
			// Recovery reuses the server download URL, with -1 as the hour argument.
			if(download_url != null){
				CameraList.getInstance().selectCamera.setOTA(RECOVER, download_url.getBytes(), -1);
			}else{
				CustomToast.showToast(fragment.getActivity(), R.string.get_server_version_failed);
			}
			break;
		case R.id.left_bt://返回按钮
			fragment.backToSetting();
			break;
		}
	}

	/**
	 * True only when the first version's number is strictly greater. Both strings are read as
	 * integers from index 5 on, e.g. "xxxxx12" against "xxxxx9" gives 12 > 9, true.
	 */
	private boolean compare(String old, String newOne){
		int v_int_old = Integer.valueOf(old.substring(5));
		int v_int_new = Integer.valueOf(newOne.substring(5));
		if(v_int_old > v_int_new){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public int eventNotify(int eventId, Object eventObject) {
		switch(eventId) {
		case EventTypes.EVENT_CONNECT_STATUS:
			// Only while an upgrade is pending: a reconnect asks again for version and package
			// name, and a wrong-password status retries the connection.
			if (isStartUpgrading) {
				if (CameraList.getInstance().selectCamera.getStatus().equals( CPPCamera.CONNECTED)) {
					CameraList.getInstance().selectCamera.getFirmwareVersion();
					CameraList.getInstance().selectCamera.getPackageName();
				} else if (CameraList.getInstance().selectCamera.getStatus().equals(CPPCamera.WRONG_PASSWORD)) {
					CameraList.getInstance().selectCamera.initConnect();
				}
			}
			break;
		case 61618:
			final String[] ver = (String[]) eventObject;
			fragment.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Once ver[3] reaches 139 the OTA status is queried. If an upgrade was
					// pending, the progress dialog is closed and the success dialog is shown.
					if (Integer.valueOf(ver[3]).intValue() >= 139) {
						CameraList.getInstance().selectCamera.getOTA();
						if (isStartUpgrading) {
							fragment.removeProgressDialog();
							isStartUpgrading = false;
							fragment.getActivity().runOnUiThread(new Runnable()
							{
								public void run() {
									fragment.setButtonText(fragment.getActivity().getString(R.string.update));
								}
							});
							fragment.showSussessDialog();
						}
					}
					System.out.println("model--="+ver[0]+ver[1]+ver[2]);
					// The model label is chosen from ver[0], ver[1] and ver[2] joined as text;
					// codes not listed leave it unchanged.
					if(("" + ver[0] + ver[1] + ver[2]).equals("4104") || ("" + ver[0] + ver[1] + ver[2]).equals("4108")){
						fragment.setModel("EPK-HC10L1");
					}else if(("" + ver[0] + ver[1] + ver[2]).equals("4105") || ("" + ver[0] + ver[1] + ver[2]).equals("4107")){
						fragment.setModel("EPK-EC10L1");
					}else if(("" + ver[0] + ver[1] + ver[2]).equals("8084")|| ("" + ver[0] + ver[1] + ver[2]).equals("8085")){
						fragment.setModel("EPK-EP10L1");
					} else if(("" + ver[0] + ver[1] + ver[2]).equals("8074") || ("" + ver[0] + ver[1] + ver[2]).equals("8075")){
						fragment.setModel("EPK-HP10L1");
					} 
				}
			});
			break;
		case 61867:
			byte[] describe = (byte[]) eventObject;
			// Only the first 128 bytes hold the package name, cut to the length
			// Utils.EffectivePwdLen reports before decoding.
			byte[] pkg = new byte[128];
			System.arraycopy(describe, 0, pkg, 0, 128);
			final String packageName = new String(pkg).substring(0,Utils.EffectivePwdLen(pkg));
			// Takes everything after the first "FV". If "FV" is absent, indexOf gives -1 and the
			// text from index 1 on is used.
			version_in_camera = packageName.substring(packageName.indexOf("FV") + 2,packageName.length());
			fragment.getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					fragment.setCameraVersion(version_in_camera);
				}});
			if(NetworkUtils.isNetworkAvailable()){
				// The first five dot-separated parts form the lookup path, e.g. "a.b.c.d.e.FV7"
				// becomes "a.b.c.d.e/".
				String[] result = packageName.split("\\.");
				String pkgName = result[0] + "." + result[1] + "." + result[2]+ "." + result[3] + "." + result[4] + "/";
				new GetServerVersionTask().execute("http://" + ApplicationSettings.getInstance().getServerAddress("firmware.example") + "/api/fw/devid/"+pkgName);
			}
			break;
		case 61863:
			final byte[] updateStatus = (byte[]) eventObject;
			// Both are little-endian ints: the support status at offset 0 and the scheduled hour
			// at offset 132.
			int isSupport = Packet.byteArrayToInt_Little(updateStatus, 0);
			int value = Packet.byteArrayToInt_Little(updateStatus, 132);
			System.out.println("issupport--="+isSupport);
			// Statuses 3 and 5 leave the OTA controls hidden and isSupportOta false.
			if(isSupport==5 || isSupport == 3) {//do not support
				
			} else {
				isSupportOta = true;
				fragment.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						fragment.showOTAUpgrade();
					}
				});
				if(isSupport == RIGHT_NOW) {//now update
					
				} else if(isSupport == DISABLE) {//disable
					mode = 0;
					fragment.getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							fragment.setTime(units[mode]);
						}
					});
				} else if(isSupport == TIME_UPDATE && value >= 0 && value < units.length - 1) {
					mode = value + 1;
					fragment.getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							fragment.setTime(units[mode]);
						}
					});
				}
			}
			break;
		}
		return 0;
	}
	
	public void registerNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance().getNotifier(2);
		notifierCamera.registerListener(this, ListenerPriority.PRIORITY_HIGH);
		EventNotifier notifierEvents = NotifierFactory.getInstance().getNotifier(3);
		notifierEvents.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}

	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
		notifier.unRegisterListener(this);
		NotifierFactory.getInstance().getNotifier(3).unRegisterListener(this);
	}
	
	/**
	 * Fetches the server's firmware listing off the main thread. onPostExecute, which AsyncTask
	 * runs on the UI thread, parses it.
	 */
	class GetServerVersionTask extends AsyncTask<String, android.R.integer, String>{

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try{
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse httpResponse = httpClient.execute(httpGet);
                result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");  
			}catch(Exception e){
				e.printStackTrace();
				// An unreachable server reads as an empty answer, which the parse below reports.
				result = "";
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){
				try{
					// Takes "url" from the first array element. The server version is the text
					// between "FV" and ".ota", e.g. "x_FV42.ota" gives "42".
					JSONObject js = new JSONArray(result).getJSONObject(0);
					download_url = js.getString("url");
					version_on_server = download_url.substring(download_url.indexOf("FV") + 2,download_url.indexOf(".ota"));
				} catch(JSONException e){
					e.printStackTrace();
					// The failure toast appears only if the camera has reported OTA support and
					// the fragment is still attached.
					if(isSupportOta && fragment.getActivity() != null){
						CustomToast.showToast(fragment.getActivity(), R.string.get_server_version_failed);
						fragment.getActivity().runOnUiThread(new Runnable(){
							@Override
							public void run() {
								fragment.setServerVersion(fragment.getActivity().getString(R.string.server_disconnected));
							}
						});
					}
					return;
				}
				if(fragment!=null&&fragment.getActivity()!=null){
					fragment.getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							fragment.setServerVersion(version_on_server);
						}
					});
				}
			}
		}
	}
	
	// 前台是从1开始的，而固件是从0开始的
	public void setUnits(){
		// Mode 0 sends DISABLE with hour -1. Any other mode m sends TIME_UPDATE with hour m-1,
		// e.g. mode 1 ("00:00") sends 0.
		if(download_url != null){
			if(mode == DISABLE){
				CameraList.getInstance().selectCamera.setOTA(DISABLE, download_url.getBytes(), mode-1);
			}else{
				CameraList.getInstance().selectCamera.setOTA(TIME_UPDATE, download_url.getBytes(), mode-1);
			}
		}else{
			CustomToast.showToast(fragment.getActivity(), R.string.get_server_version_failed);
		}
	}
	
	/**
	 * Sends an immediate upgrade, stores the time for the constructor's ten-minute check and shows
	 * a progress dialog. Nothing happens without a download URL.
	 */
	public void upgrade () {
		if(download_url != null){
			CameraList.getInstance().selectCamera.setOTA(RIGHT_NOW, download_url.getBytes(), -1);
			SharedPreferencesUtils.getInstance().setLastUpgradeTime(CameraList.getInstance().selectCamera.id, System.currentTimeMillis());
			fragment.addProgressDialog(cancelButtonClickListener);
			// The pending flag is set only after 60 s, so only replies after that point can finish
			// the upgrade.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isStartUpgrading = true;
				}
			}).start();
		}
	}
	/**
	 * The positive button only dismisses the dialog and keeps the upgrading text on the button,
	 * which keeps btn_upgrade inert.
	 */
	DialogInterface.OnClickListener cancelButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which) {
			case DialogInterface.BUTTON_POSITIVE:
				VCLog.info("CONTROLLER", "LoginController: cancelButtonClickListener: onClick");
				dialog.dismiss();
				fragment.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						fragment.setButtonText(fragment.getActivity().getString(R.string.upgrading) + "...");
					}
				});
				break;
			default:
				break;
			}
		}
	};
}
