/*
 * Drives the camera grid screen, with all camera state kept in the CameraList singleton. Tapping a
 * grid cell either opens video for that camera or opens the add-camera screen. Header buttons open
 * settings or the multi-view screen, or toggle an edit mode. Connection-status and camera-list
 * events refresh the grid and can open the camera an alarm named, but only while edit mode is off.
 * deleteCamera first updates the in-memory list and the grid, then unbinds the camera on the
 * servers and deletes its database row on an AsyncTask.
 */
package com.garletro.camera.controller;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.garletro.camera.CppApplication;
import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.PushServerUtilities;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.core.UserServer;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.EventTypes;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentGridView;
import com.garletro.camera.ui.HomeActivity;
import com.garletro.camera.utilities.ErrorDialog;
import com.google.android.gcm.GCMRegistrar;

public class CameraListController implements IEventListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private FragmentGridView fragmentGridList;
    /**
     * Edit mode is toggled by right_tv and read by eventNotify, which skips its grid refresh and
     * alarm handling while this flag is true.
     */
    private boolean isEditStatus = false;

    public CameraListController(FragmentGridView fragmentGridList) {
        this.fragmentGridList = fragmentGridList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_bt:
                fragmentGridList.showHomeSettings();
                break;
            case R.id.right_tv:
                // Flips edit mode and passes the new mode to the fragment, so the first tap enters
                // edit mode and the second leaves it.
                if (!isEditStatus) {
                    fragmentGridList.updateGridViewList(true);
                    isEditStatus = true;
                } else {
                    fragmentGridList.updateGridViewList(false);
                    isEditStatus = false;
                }
                break;
            case R.id.multiple:
                fragmentGridList.startMultipleScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions past the last camera are the add cell. With 3 cameras, positions 0 to 2 select
        // a camera and position 3 opens the add-camera screen.
        if (position >= CameraList.getInstance()._cameraList.size()) {
            fragmentGridList.startAddCameraScreen();
        } else {
            CameraList.getInstance().setSelectCamera(
                    CameraList.getInstance()._cameraList.get(position));
            // The video screen opens only when setSelectCamera has left a non-null selection.
            if (CameraList.getInstance().selectCamera != null) {
                fragmentGridList.startVideoViewScreen();

            }
        }
    }

    /**
     * Listens with high priority on notifiers 2 and 1. unregisterNotifier removes the listener
     * from the same two.
     */
    public void registerNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
        notifier = NotifierFactory.getInstance().getNotifier(1);
        notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
    }

    public void unregisterNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
        notifier.unRegisterListener(this);
        notifier = NotifierFactory.getInstance().getNotifier(1);
        notifier.unRegisterListener(this);
    }

    @Override
    public int eventNotify(int what, Object arg) {
        // The progress dialog is removed for every event, including codes the switch below
        // ignores.
        HomeActivity.homeActivity.removeProgressDialog();
        switch (what) {
            case EventTypes.EVENT_CONNECT_STATUS:
            case AppConstants.GET_CAMERA_LIST_SUCCESS:
                if (!isEditStatus) {
                    // The grid refresh is posted to the UI thread, since this callback may come
                    // from another thread.
                    fragmentGridList.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            fragmentGridList.updateGridViewList(false);
                        }
                    });

                    // open the camera an alarm was raised for, if it is in the list
                    if (HomeActivity.alarmUid.length() == 20) {
                        // isExit becomes true only if some listed camera's id equals the
                        // 20-character alarmUid. The first match becomes the selected camera.
                        boolean isExit = false;
                        for (CPPCamera cppCamera : CameraList.getInstance()._cameraList) {
                            if (cppCamera.id.equals(HomeActivity.alarmUid)) {
                                CameraList.getInstance().setSelectCamera(cppCamera);
                                isExit = true;
                                break;
                            }
                        }
                        if (isExit) {
                            // alarmUid is cleared so later events do not reopen the same camera.
                            // isAutoPan is set before the video screen starts.
                            HomeActivity.alarmUid = "";
                            HomeActivity.isAutoPan = true;
                            fragmentGridList.startVideoViewScreen();

                        }
                    }
                }

                break;
            case AppConstants.USER_NAME_OR_PASSWORD_ERROR:
                ErrorDialog.showErrorDialog(fragmentGridList.getActivity(),
                        fragmentGridList.getActivity().getString(
                                R.string.msg_relogon));

                break;
        }

        // Returns 0 for every event.
        return 0;
    }

    /**
     * Must be given a camera that is in the list. It is disconnected and removed locally before
     * any server call, so the grid changes at once even if the background unbinding later fails.
     */
    public void deleteCamera(CPPCamera cppCamera) {

        cppCamera.disconnectCamera();

        CameraList.getInstance()._cameraList.remove(cppCamera);

        // Refreshes through the static gridview reference rather than the field, passing true so
        // the grid stays in edit mode.
        FragmentGridView.gridview.updateGridViewList(true);
        DeleteCameraTask deleteCameraTask = new DeleteCameraTask();
        // The order id, then model, must match params[0] and params[1] in DeleteCameraTask.
        String[] data = {cppCamera.id, cppCamera.model};
        deleteCameraTask.execute(data);
    }

    private class DeleteCameraTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            UserServer s = new UserServer();
            // Unbinds the camera from the stored user name on the user server, sending the uid and
            // the model.
            s.unBindUidOnUser(SharedPreferencesUtils.getInstance()
                    .getUserName(), params[0], params[1]);
            // Removes the camera from push delivery for this device's GCM registration id.
            PushServerUtilities.unbindCamera(CppApplication.getAppContext(),
                    GCMRegistrar.getRegistrationId(CppApplication
                            .getAppContext()), params[0]);
            DatabaseManager dm = new DatabaseManager(
                    CppApplication.getAppContext());
            // The local database row is deleted last, keyed by uid.
            dm.removeDeviceByUID(params[0]);
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
