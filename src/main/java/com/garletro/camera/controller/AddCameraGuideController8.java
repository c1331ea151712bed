/*
 * Runs the wireless one-key setup: initProgress broadcasts the stored Wi-Fi SSID and password
 * through ElianNative, starts a Datagram thread that listens on UDP port 8888 for the camera to
 * report its UID, and starts an UpdateUIThread that counts progress once a second. The threads
 * reach the fragment through the handler or runOnUiThread, except addCamera, which runs on the
 * Datagram thread once the expected UID arrives. stopThread and closeDatagram end the listening
 * and counting.
 */
package com.garletro.camera.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.garletro.camera.CppApplication;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.FragmentAddCameraGuide8;
import com.garletro.camera.ui.HomeActivity;
import com.mediatek.elian.ElianNative;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

public class AddCameraGuideController8 {
	private final static int UPDATE_PROGRESS_TEXT = 1;
	private final static int ADD_CAMERA_FAILED = 2;
	private FragmentAddCameraGuide8 addCameraFragment;
	/**
	 * Reset by initProgress and then raised by UpdateUIThread; the handler formats whatever value
	 * it reads when the message is handled.
	 */
	private int progress_value;
	private UpdateUIThread updateUIThread;
	private Datagram datagramThread;
	/**
	 * Loop flag for UpdateUIThread, cleared by stopThread or by that thread itself when progress
	 * reaches 100.
	 */
	private boolean uiThreadIsRunning = true;
	/**
	 * volatile because the Datagram thread assigns it while stopThread and closeDatagram read it
	 * from other threads.
	 */
	private volatile DatagramSocket ds = null;
	
	public AddCameraGuideController8(FragmentAddCameraGuide8 addCameraFragment) {
		this.addCameraFragment = addCameraFragment;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS_TEXT:
				addCameraFragment.setProgressText(progress_value+"%");
				break;
			case ADD_CAMERA_FAILED:
				addCameraFragment.addCameraFailed();
				break;
			}
		};
	};
	
	/**
	 * Each call starts a new pair of threads and overwrites the fields, so stop the previous pair
	 * before calling again. The progress starts again from 0.
	 */
	public void initProgress() {
		uiThreadIsRunning = true;
		progress_value = 0;
		ElianNative.InitSmartConnection(null, 0, 1);
		// Sends the SSID and password saved in preferences, so they must be stored before this
		// call.
		ElianNative.StartSmartConnection(SharedPreferencesUtils.getInstance().getOneKeyWifiSSID(), SharedPreferencesUtils.getInstance().getOneKeyWifiPASSWORD(),"",(byte)0);
		datagramThread = new Datagram();
		datagramThread.start();
		
		updateUIThread = new UpdateUIThread();
		updateUIThread.start();
		
	}
	
	public void addCamera(String UID){
		// 保存到本地数据库
		DatabaseManager dm = new DatabaseManager(CppApplication.getAppContext());
		// Name and password come from HomeActivity's one-key scan fields, the same values used for
		// the server bind and the CPPCamera below, so the three records agree.
		dm.addDevice(HomeActivity.homeActivity.getOne_key_scan_name(), UID, HomeActivity.homeActivity.getOne_key_scan_password(), HomeActivity.model);

		// 绑定到服务器
		UserServer userServer = new UserServer();
		userServer.bindUidOnUser(SharedPreferencesUtils.getInstance().getUserName(), UID, HomeActivity.homeActivity.getOne_key_scan_password(), HomeActivity.homeActivity.getOne_key_scan_name(), HomeActivity.model);

		// 创建CppCamera
		CPPCamera camera = new CPPCamera(UID, HomeActivity.homeActivity.getOne_key_scan_name(),
				HomeActivity.homeActivity.getOne_key_scan_password(), HomeActivity.model, CameraList.getInstance()._cameraList.size());
		camera.initConnect();
		CameraList.getInstance().addCameraToList(camera);
		
		// Called from the Datagram thread, so every step in this method runs off the main thread.
		addCameraFragment.backToCameraListView();
	}
	
	public void gotoWifiInfoScreen() {
		// Goes through the handler so addCameraFailed runs on the handler's thread whichever
		// thread calls this.
		Message message = new Message();
		message.what = ADD_CAMERA_FAILED;
		handler.sendMessage(message);
	}
	
	/**
	 * Closing the socket makes a blocked receive in Datagram throw, which ends that thread. An
	 * interrupt alone does not unblock it, so stopThread closes the socket too.
	 */
	public void closeDatagram() {
		if(ds!=null){
			ds.close();
		}
		ElianNative.StopSmartConnection();
	}
	
	public void stopThread() {
		uiThreadIsRunning = false;
		if (updateUIThread != null) {
			try {
				// interrupt cuts the one-second sleep short; that thread swallows the exception,
				// re-checks the cleared flag and exits, so join returns.
				updateUIThread.interrupt();
				updateUIThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			updateUIThread = null;
		}

		if (datagramThread != null) {
			try {
				datagramThread.interrupt();
				// The socket may have been opened after closeDatagram ran.
				if (ds != null) {
					ds.close();
				}
				// An interrupt during the eight-second wait before addCamera ends that thread
				// through its generic catch, so no camera is added.
				datagramThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			datagramThread = null;
		}
	}
	
	public class UpdateUIThread extends Thread{

		@Override
		public void run() {
			// Each pass adds one percent and sleeps a second: 1% shows after the first pass, 100%
			// after the hundredth, and the next pass takes the else branch, so failure is reported
			// after about 100 seconds.
			while(uiThreadIsRunning){
				if(progress_value<100){
					progress_value +=1;
					try {
						Message message = new Message();
						message.what = UPDATE_PROGRESS_TEXT;
						handler.sendMessage(message);
						sleep(1000);
					} catch (Exception e) {
					}
				}else{
					// 显示弹框提示，添加失败
					uiThreadIsRunning = false;
					// The flag was cleared first so the dialog is shown once; getActivity must
					// still return an activity here.
					addCameraFragment.getActivity().runOnUiThread(new Runnable() {
						public void run() {
							addCameraFragment.showAddCameraFailedDialog();
						}
						});
				}
				
			}
		}
	}
	
	private class Datagram extends Thread{
		public void run() {
			super.run();
			// Fixed port the camera reports to; if it cannot be bound, the SocketException ends
			// this thread without adding a camera.
			int port = 8888;
			// Larger packets are cut to these 26 bytes.
			byte[] buf = new byte[26];
			String UID = "";
			try {
				ds = new DatagramSocket(port);
				// stopThread ran before the socket was set: close it, so receive does not block.
				if (isInterrupted()) {
					ds.close();
				}
				
				DatagramPacket dp=new DatagramPacket(buf, buf.length);
				// Loops until a reply carries the UID HomeActivity expects; replies with any other
				// UID are read and dropped.
				while(!UID.equals(HomeActivity.homeActivity.getOne_key_scan_uid())){
					StringBuffer sbuf = new StringBuffer();
					ds.receive(dp);
					for (int i = 0; i < 26; i++) {
						sbuf.append((char) buf[i]);
					}
					// substring(5, 25) keeps the 20 characters at indices 5 to 24, dropping the
					// first five bytes and the last one.
					UID = new String(sbuf).substring(5, 25);
					System.out.println("sbuf---="+sbuf);
				}
				
				// The socket is closed and broadcasting stopped before the eight-second wait, then
				// the camera is saved, bound and connected.
				ds.close();
				ElianNative.StopSmartConnection();
				sleep(8000);
				addCamera(UID);
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}catch(Exception e){
			}
		}
	}
}
