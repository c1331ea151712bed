/*
 * Shows up to four cameras side by side and tracks which camera list position feeds each of the
 * four view slots. showVideo fills the next free slot and records the binding, and initShowCamera
 * replays the recorded bindings when the view is rebuilt. cameraShow hides a slot's progress
 * indicator once its camera reports video. Events reach eventNotify through the notifiers joined
 * in registerNotifier and are posted to the UI thread before the view is touched.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.EventTypes;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentMultipleView;
import com.garletro.camera.utilities.CustomToast;

public class MultipleController implements View.OnClickListener, IEventListener{
	
	private FragmentMultipleView fragmentMultipleView;
	/**
	 * Next free slot, kept in 0..4; 4 means every slot is taken.
	 */
	private int index = 0;
	/**
	 * Entry y holds the camera list position shown in slot y, or -1 when empty; showVideo fills it
	 * front to back.
	 */
	private int[] camera_bind_ui = { -1, -1, -1, -1 };

	
	public MultipleController(FragmentMultipleView fragmentMultipleView) {
		this.fragmentMultipleView = fragmentMultipleView;
	}
	
	public void initShowCamera(){
		// Starting again at slot 0 lets the replay refill the slots in their original order,
		// because the bindings were made contiguously from slot 0.
		index = 0;
		for(int i=0;i<4;i++){
			if(camera_bind_ui[i] != -1){
				showVideo(camera_bind_ui[i]);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			fragmentMultipleView.goBackCameraListView();
			break;
		case R.id.showDialog:
			fragmentMultipleView.showListViewDialog();
			break;
		}
	}

	/**
	 * index_pos is a position in the shared camera list; a fifth request only shows a toast and
	 * changes no binding.
	 */
	public void showVideo(int index_pos) {
		if (index < 4) {
			fragmentMultipleView.setView(index, CameraList.getInstance()._cameraList.get(index_pos));
			camera_bind_ui[index] = index_pos;
			index++;
		} else {
			CustomToast.showToast(fragmentMultipleView.getActivity(),
					R.string.max_show_view);
		}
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

	public void stopVideoShow() {
		// Stops every camera in the list, bound to a slot or not, each on its own avChannel.
		for (int i = 0; i < CameraList.getInstance()._cameraList.size(); i++) {
			CameraList.getInstance()._cameraList.get(i).stopShow(CameraList.getInstance()._cameraList.get(i).avChannel);
		}
	}
	
	/**
	 * Finds the camera's list position, then hides progress in every slot bound to it, so a camera
	 * bound twice clears both slots.
	 */
	public void cameraShow(CPPCamera camera){
		for (int i = 0; i < CameraList.getInstance()._cameraList.size(); i++) {
			if (camera.equals(CameraList.getInstance()._cameraList.get(i))) {
				for (int y = 0; y < 4; y++) {
					if (i == camera_bind_ui[y]) {
						fragmentMultipleView.hideProgress(y);
					}
				}
			}
		}
	}


	@Override
	public int eventNotify(int eventId, Object eventObject) {
		switch(eventId){
		case EventTypes.EVENT_VIDEO_MUTLI_SHOW://数据刷新
            final CPPCamera camera = (CPPCamera) eventObject;
            fragmentMultipleView.getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                	cameraShow(camera);
                }
            });
		}
		return 0;
	}
}
