/*
 * Drives the weekly recording-schedule screen. The constructor asks the selected camera for its
 * current schedule. eventNotify unpacks the reply into a start time, an end time and seven day
 * flags, pushes them to the fragment and copies the flags into the day array. Each day tap toggles
 * its entry in that array, updates the fragment and sends the whole schedule back, with the start
 * and end times read from the fragment. The day array is written both by taps and by replies, and
 * replies reach this controller only after registerNotifier has been called.
 */
package com.garletro.camera.controller;

import android.view.View;

import com.garletro.camera.R;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.FragmentRecordSchedule;
import com.garletro.camera.ui.PickerView;

public class RecordScheduleController implements View.OnClickListener, PickerView.onSelectListener, IEventListener {
    private FragmentRecordSchedule fragmentRecordSchedule;

    /**
     * One flag per day, from index 0 for Sunday to 6 for Saturday: 1 means the day is enabled and
     * 0 means it is not. All entries are 0 until a schedule reply fills them in.
     */
    private byte[] day = new byte[7];

    public RecordScheduleController(FragmentRecordSchedule fragmentRecordSchedule) {
        this.fragmentRecordSchedule = fragmentRecordSchedule;
        // This only sends the request. The answer comes back later through eventNotify, and only
        // if registerNotifier has attached this listener by then.
        CameraList.getInstance().selectCamera.getRecordSchedule();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                fragmentRecordSchedule.backSettingCameraScreen();
                break;
            case R.id.startTimeLayout:
                // The flag tells showDialog which row was tapped: true for startTimeLayout and
                // false for endTimeLayout.
                fragmentRecordSchedule.showDialog(true);
                break;
            case R.id.endTimeLayout:
                fragmentRecordSchedule.showDialog(false);
                break;
            case R.id.sunday:
                // The tap flips the day's flag before setCameraRecordSchedule below, so the request
                // carries the new value. onClick runs on the UI thread, so the posted runnable runs
                // at once.
                if (day[0] == 1) {day[0] = 0;} else {day[0] = 1;}
                fragmentRecordSchedule.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentRecordSchedule.setSunday();
                    }
                });
                setCameraRecordSchedule();
                break;
            case R.id.Monday:
                // Monday repeats the Sunday toggle, update and send sequence on index 1. The days
                // after it use indexes 2 to 6.
                if (day[1] == 1) {day[1] = 0;} else {day[1] = 1;}
                fragmentRecordSchedule.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentRecordSchedule.setMonday();
                    }
                });
                setCameraRecordSchedule();
                break;
            case R.id.Tuesday:
                if (day[2] == 1) {day[2] = 0;} else {day[2] = 1;}
                fragmentRecordSchedule.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentRecordSchedule.setTuesday();
                    }
                });
                setCameraRecordSchedule();
                break;
            case R.id.Wednesday:
                if (day[3] == 1) {day[3] = 0;} else {day[3] = 1;}
                fragmentRecordSchedule.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentRecordSchedule.setWednesday();
                    }
                });
                setCameraRecordSchedule();
                break;
            case R.id.Thursday:
                if (day[4] == 1) {day[4] = 0;} else {day[4] = 1;}
                fragmentRecordSchedule.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentRecordSchedule.setThursday();
                    }
                });
                setCameraRecordSchedule();
                break;
            case R.id.Friday:
                if (day[5] == 1) {day[5] = 0;} else {day[5] = 1;}
                fragmentRecordSchedule.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentRecordSchedule.setFriday();
                    }
                });
                setCameraRecordSchedule();
                break;
            case R.id.Saturday:
                if (day[6] == 1) {day[6] = 0;} else {day[6] = 1;}
                fragmentRecordSchedule.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentRecordSchedule.setSaturday();
                    }
                });
                setCameraRecordSchedule();
                break;
        }
    }

    /**
     * Picker selections are ignored here. New times reach the camera only when a day tap calls
     * setCameraRecordSchedule, which reads them back from the fragment.
     */
    @Override
    public void onSelect(String text) {

    }

    @Override
    public int eventNotify(int eventType, Object eventObject) {
        switch (eventType) {
            // The event that the log line names as the record schedule reply. Its payload is a
            // byte array.
            case 61735:
                System.out.println("IOTYPE_USER_IPCAM_PYLE_GET_RECORD_SCHEDULE_RESP");
                byte[] data = (byte[]) eventObject;
                final byte[] enableDay = new byte[7];
                byte[] startTime = new byte[6];
                byte[] endTime = new byte[6];
                // Payload layout: byte 0 is skipped, bytes 1 to 7 are the day flags, bytes 8 to 13
                // are the start time and bytes 14 to 19 are the end time. A payload shorter than
                // 20 bytes makes arraycopy throw IndexOutOfBoundsException.
                System.arraycopy(data, 1, enableDay, 0, 7);
                System.arraycopy(data, 8, startTime, 0, 6);
                System.arraycopy(data, 14, endTime, 0, 6);
                // Both times are decoded with the platform default charset, and any padding bytes
                // among the six are kept in the string.
                final String start = new String(startTime);
                final String end = new String(endTime);

                fragmentRecordSchedule.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragmentRecordSchedule.setStartTime(start);
                        fragmentRecordSchedule.setEndTime(end);
                        // Only days flagged 1 get setImageVisibility, and days at 0 are left as
                        // the fragment already shows them. The copy into day happens inside the
                        // UI-thread runnable, so a later day tap toggles the values from the
                        // reply.
                        for (int i = 0; i < 7; i++) {
                            if (enableDay[i] == 1) {
                                fragmentRecordSchedule.setImageVisibility(i);
                            }
                            day[i] = enableDay[i];
                        }
                    }
                });
                break;


        }
        // Returns 0 for every event, whether or not it was handled.
        return 0;
    }

    /**
     * Register notifier
     */
    public void registerNotifier() {
        // The controller listens on notifiers 2 and 3 with the same priority.
        // unregisterNotifier detaches from both.
        EventNotifier notifierCamera = NotifierFactory.getInstance().getNotifier(2);
        int priority = ListenerPriority.PRIORITY_HIGH;
        notifierCamera.registerListener(this, priority);
        EventNotifier notifierEvents = NotifierFactory.getInstance().getNotifier(3);
        notifierEvents.registerListener(this, priority);
    }

    public void unregisterNotifier() {
        EventNotifier notifier = NotifierFactory.getInstance().getNotifier(2);
        notifier.unRegisterListener(this);
        notifier = NotifierFactory.getInstance().getNotifier(3);
        notifier.unRegisterListener(this);
    }

    /**
     * Copies the string's default-charset bytes into a fixed six-byte field and leaves the rest
     * zero. For example, "08:00" fills five bytes and the sixth stays 0. A string longer than six
     * bytes makes arraycopy throw IndexOutOfBoundsException.
     */
    private byte[] getTimeArrayByString(String time) {
        byte[] result = new byte[6];
        byte[] temp = time.getBytes();
        System.arraycopy(temp, 0, result, 0, temp.length);
        return result;
    }

    /**
     * Every call sends all seven flags plus both times, so a single day tap rewrites the whole
     * schedule on the camera.
     */
    public void setCameraRecordSchedule() {
        CameraList.getInstance().selectCamera.setRecordSchedule(
                day, getTimeArrayByString(fragmentRecordSchedule.getStartTime()), getTimeArrayByString(fragmentRecordSchedule.getEndTime()));
    }
}
