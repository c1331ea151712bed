/*
 * Lists the recordings on the selected camera's memory card, then plays a tapped one from local
 * storage or downloads it first. The constructor asks the camera for its list. The answer,
 * download progress and download completion come back through eventNotify, which is reached only
 * after registerNotifier. onItemClick stores the tapped entry in download_file, and both download
 * and the completion event read that field, so a tap must come before either. Screen changes are
 * posted to the fragment's activity thread, since events arrive on the notifier's thread.
 */
package com.garletro.camera.controller;

import android.view.View;
import android.widget.AdapterView;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.model.TFCardFileInfo;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentTFCardFileList;
import com.garletro.camera.utilities.CustomToast;
import com.garletro.camera.utilities.Utils;

import java.io.File;

public class TFCardFileListController implements AdapterView.OnItemClickListener,
		IEventListener, View.OnClickListener {

	private FragmentTFCardFileList fragmentTFCardFileList;
	/**
	 * Entry chosen by the last onItemClick; it stays null until the first tap.
	 */
	private TFCardFileInfo download_file;

	public TFCardFileListController(
			FragmentTFCardFileList fragmentTFCardFileList) {

		this.fragmentTFCardFileList = fragmentTFCardFileList;

		CameraList.getInstance().selectCamera.getTFCardFileList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// An empty list means there is no entry to index yet, so taps are ignored.
		if (CameraList.getInstance().selectCamera.TF_Card_File_List.size() != 0) {
			download_file = CameraList.getInstance().selectCamera.TF_Card_File_List
					.get(position);
			String url = Utils.getTFCardDownloadPath(download_file.fileName);

			/* judge whether the file is existed or not */
			File video_file = new File(url);

			if (!video_file.exists()) {
				fragmentTFCardFileList.showDownloadDialog();
			} else {
				// A zero-length local file counts as absent: it is deleted and offered for
				// download again instead of being played.
				if (video_file.length() == 0) {
					video_file.delete();
					fragmentTFCardFileList.showDownloadDialog();
				} else {
					fragmentTFCardFileList.playVideo(url);
				}
			}
		}
	}

	public void download(boolean isDownload) {
		if (isDownload) {

			fragmentTFCardFileList.startProgressDialog();

			// The camera transfer runs off the calling thread; its progress and its end are
			// reported through events 11 and 12, handled below.
			new Thread(new Runnable() {
				@Override
				public void run() {
					CameraList
							.getInstance().selectCamera
							.downloadTFCardFileByName(download_file.fileName,
									download_file.fileSize);
				}
			}).start();

		}
	}

	public void registerNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance()
				.getNotifier(2);
		notifierCamera.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}

	public void unregisterNotifier() {
		EventNotifier notifierCamera = NotifierFactory.getInstance()
				.getNotifier(2);
		notifierCamera.unRegisterListener(this);
	}

	@Override
	public int eventNotify(int eventId, Object eventObject) {
		switch (eventId) {
		// The Integer payload picks the screen state: -1 and 0 both clear the list, 0 also shows a
		// no-files toast, and a positive value redraws the list from the camera's file list.
		case 61727:
			final int value = (Integer) eventObject;
			if (value == -1) {
				fragmentTFCardFileList.getActivity().runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								fragmentTFCardFileList.noResult();
							}
						});
				break;
			} else if (value == 0) {
				fragmentTFCardFileList.getActivity().runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								fragmentTFCardFileList.noResult();
							}
						});
				CustomToast.showToast(fragmentTFCardFileList.getActivity(),
						R.string.no_files);
				break;
			} else if (value > 0) {
				fragmentTFCardFileList.getActivity().runOnUiThread(
						new Runnable() {
							@Override
							public void run() {
								fragmentTFCardFileList
										.updateListView(CameraList
												.getInstance().selectCamera.TF_Card_File_List);
							}
						});
				break;
			}
			break;

		case 11:
			final int progress = (Integer) eventObject;

			fragmentTFCardFileList.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragmentTFCardFileList.setProgress(progress);
				}
			});
			break;

		case 12:
			fragmentTFCardFileList.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fragmentTFCardFileList.cancelProgressDialog();
				}
			});
			
			// Plays the file saved under the same path that onItemClick checks, for the entry
			// picked there.
			String url = Utils.getTFCardDownloadPath(download_file.fileName);
			fragmentTFCardFileList.playVideo(url);
			break;
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			fragmentTFCardFileList.backToLastScreen();
			break;
		case R.id.right_bt:
			fragmentTFCardFileList.showSearchTypeDialog(0);
			break;
		}

	}

	public void deleteFileByName(byte[] fileName) {
		CameraList.getInstance().selectCamera.deleteTFCardFileByName(fileName);
	}

}
