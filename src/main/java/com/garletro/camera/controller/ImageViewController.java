/*
 * Shows one downloaded image. It listens on notifier 2 and passes download progress to the
 * fragment. On download completion it loads the image from
 * AppConstants.TF_CARD_IMAGE_DOWNLOAD_PATH. Both updates are posted through runOnUiThread, and its
 * only button goes back.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentImageView;

public class ImageViewController implements View.OnClickListener, IEventListener {

	private FragmentImageView fragmentImageView;

	public ImageViewController(FragmentImageView fragmentImageView) {
		this.fragmentImageView = fragmentImageView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.left_bt:
			fragmentImageView.goBackLastScreen();
			break;

		default:
			break;
		}
	}

	@Override
	public int eventNotify(int eventType, Object eventObject) {

		switch (eventType) {
		// download progress
		case 11:
			// Copied into a final local so the posted Runnable can read it.
			final int value = (Integer) eventObject;
			fragmentImageView.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragmentImageView.setProgress(value);
				}
			});

			break;

		// download complete
		case 12:
			fragmentImageView.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragmentImageView.setImage(AppConstants.TF_CARD_IMAGE_DOWNLOAD_PATH);
				}
			});

			break;
		}

		// Other event types are ignored, and the method always returns 0.
		return 0;
	}

	public void registerNotifier() {
		// Same notifier and priority as ImageFileListController, so while both are registered each
		// receives the same progress and completion events.
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
		notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}

	public void unregisterNotifier() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
		notifier.unRegisterListener(this);
	}
	
}
