/*
 * Drives the alarm image list of the selected camera. Construction requests the list, and the
 * result event on notifier 2 either fills the list view or shows the empty state. Tapping an entry
 * starts that image's download and opens the image view screen. Progress and completion events
 * drive a progress dialog. Every fragment update is posted through runOnUiThread, so eventNotify
 * may be called from any thread.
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
import com.garletro.camera.ui.FragmentImageFileList;
import com.garletro.camera.utilities.CustomToast;
import com.garletro.camera.utilities.Utils;

public class ImageFileListController implements AdapterView.OnItemClickListener,
		IEventListener, View.OnClickListener {

	private FragmentImageFileList fragmentImageFileList;

	// Images download through the image view, so no file is picked here and this stays null.
	private TFCardFileInfo download_file;

	public ImageFileListController(FragmentImageFileList fragmentImageFileList) {
		this.fragmentImageFileList = fragmentImageFileList;
		// The list is requested as soon as the controller exists; the answer, event 61529, reaches
		// this controller only once registerNotifier has been called.
		CameraList.getInstance().selectCamera.getImageFileList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


		// position indexes Alarm_Image_List directly, so the adapter must show that list in the
		// same order; with an empty list a tap does nothing.
		if (CameraList.getInstance().selectCamera.Alarm_Image_List.size()!=0) {
			
			CameraList.getInstance().selectCamera.downloadImageFile(
					CameraList.getInstance().selectCamera.Alarm_Image_List
							.get(position)
							.fileName);
			
			fragmentImageFileList.goToImageViewScreen();
			
			
			
		}
	}

	public void download(boolean isDownload) {
		// Both the flag and a chosen file are needed; the progress dialog opens before the
		// download starts so that event 11 has a dialog to update.
		if (isDownload && download_file != null) {
			fragmentImageFileList.startProgressDialog();
			CameraList.getInstance().selectCamera.downloadTFCardFileByName(
					download_file.fileName, download_file.fileSize);
		}
	}

	public void registerNotifier() {
		// Notifier 2 is shared with ImageViewController, which also registers at high priority.
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
		notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}

	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
		notifier.unRegisterListener(this);
	}

	@Override
	public int eventNotify(int eventType, Object eventObject) {

		switch (eventType) {
		// download progress
		case 11:
			// The value is copied into a final local so the posted Runnable can read it.
			final int value = (Integer) eventObject;
			fragmentImageFileList.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragmentImageFileList.setProgress(value);
				}
			});

			break;

		// download complete
		case 12:
			fragmentImageFileList.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					fragmentImageFileList.cancelProgressDialog();
				}
			});

			// With no file chosen, the completion event only closes the progress dialog.
			if (download_file != null) {
				String url = Utils.getTFCardDownloadPath(download_file.fileName);
				fragmentImageFileList.playVideo(url);
			}

			break;

		// image list result: -1 error, 0 empty, > 0 number of images
		case 61529:
			
			// Both -1 and 0 show the empty state; only 0 also shows the no-files toast.
			if ((Integer)eventObject == -1) {
				
				fragmentImageFileList.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						fragmentImageFileList.noResult();
					}
				});
				
			} else {
				if ((Integer)eventObject==0) {
					fragmentImageFileList.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							fragmentImageFileList.noResult();
						}
					});
					
					CustomToast.showToast(fragmentImageFileList.getActivity(), R.string.no_files);
				} else if ((Integer)eventObject>0){
					
					fragmentImageFileList.getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The list is read inside the Runnable, so the view gets whatever the
							// list holds when the UI thread runs it.
							fragmentImageFileList.updateListView(CameraList.getInstance().selectCamera.Alarm_Image_List);
						}
					});
				}
			}
			break;

		default:
			break;
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_bt:
			fragmentImageFileList.backToLastScreen();
			break;
		
		case R.id.right_bt:

			// right_bt opens the search type dialog with argument 1.
			fragmentImageFileList.showSearchTypeDialog(1);
			break;
		}

	}
}
