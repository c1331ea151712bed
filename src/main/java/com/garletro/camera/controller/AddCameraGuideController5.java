/*
 * Drives the fifth guide step: it copies the ids and names of the cameras in CameraList when
 * constructed, hands them to the capture screen on next, and can record a new camera in two ways,
 * saving it to the local database on a plain thread or binding it to the signed-in user on the
 * server through an AsyncTask. Both use HomeActivity.model as the model.
 */
package com.garletro.camera.controller;

import android.os.AsyncTask;
import android.view.View;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.ui.FragmentAddCameraGuide5;
import com.garletro.camera.ui.HomeActivity;

public class AddCameraGuideController5 implements View.OnClickListener {
	private FragmentAddCameraGuide5 addCameraFragment;
	private String[] id, name;

	public AddCameraGuideController5(FragmentAddCameraGuide5 addCameraFragment) {
		this.addCameraFragment = addCameraFragment;
		// The copy is taken once, so cameras added later are missing from the arrays passed to
		// gotoCapture; an empty list gives two arrays of length zero.
		id = new String[CameraList.getInstance()._cameraList.size()];
		name = new String[CameraList.getInstance()._cameraList.size()];
		for (int i = 0; i < CameraList.getInstance()._cameraList.size(); i++) {
			id[i] = CameraList.getInstance()._cameraList.get(i).id;
			name[i] = CameraList.getInstance()._cameraList.get(i).name;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.next:
			addCameraFragment.gotoCapture(id, name);
			break;
		}
	}

	public void addCameraToDB(final String uid, final String password,
			final String name) {
		// A new thread keeps the database write off the caller's thread; no result or failure is
		// reported back.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DatabaseManager dm = new DatabaseManager(
						CppApplication.getAppContext());
				dm.addDevice(name, uid, password, HomeActivity.model);
			}
		}).start();
	}

	public void bindCameraOnServer(String uid, String password, String name) {
		AddCameraTask addCameraTask = new AddCameraTask();
		// The order matters: doInBackground reads uid, password and name as params[0], params[1]
		// and params[2].
		String[] params = { uid, password, name };
		addCameraTask.execute(params);
	}

	private class AddCameraTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			UserServer userServer = new UserServer();
			// The user name is read from preferences when the task runs in the background, not
			// when execute is called.
			userServer.bindUidOnUser(SharedPreferencesUtils.getInstance()
					.getUserName(), params[0], params[1], params[2],
					HomeActivity.model);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
}
