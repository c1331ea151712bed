package com.garletro.camera.model;

public class AlarmType {
    /**
     * ALL - All Alarms
     * MOTION_DETECTION_OLD - Motion detection (old code)
     * VIDEO_LOST - Video Lost Alarm
     * IO_ALARM_OLD - IO Alarm
     * MOTION_DETECTION_NEW - Motion detection (new code)
     * VIDEO_RESUME - Video Resume
     * IO_ALARM_NEW - IO alarm (new code)
     * TEMPERATURE_OR_HUMIDITY_DETECTION - Temperature or humidity detection
     * HUMIDITY_DETECTION - Humidity detection
     * LUMINANCE_DETECTION - Luminance detection
     * TEMPERATURE_DETECTION - Temperature detection
     * SYSTEM_REBOOT - System reboot
     * SDCARD_ERROR - SD Card error
     * VOICE_DETECT - Voice detect
     **/
    public static final int ALL = 0;
    public static final int MOTION_DETECTION_OLD = 1;
    public static final int VIDEO_LOST = 2;
    public static final int IO_ALARM_OLD = 3;
    public static final int MOTION_DETECTION_NEW = 4;
    public static final int VIDEO_RESUME = 5;
    public static final int IO_ALARM_NEW = 6;
    public static final int TEMPERATURE_OR_HUMIDITY_DETECTION = 7;
    public static final int HUMIDITY_DETECTION = 8;
    public static final int LUMINANCE_DETECTION = 9;
    public static final int TEMPERATURE_DETECTION = 10;
    public static final int SYSTEM_REBOOT = 16;
    public static final int SDCARD_ERROR = 17;
    public static final int VOICE_DETECT = 18;

    /**
     * This holds 14 labels. Slots 0–10 follow the type codes directly, and slots 11–13 hold the
     * labels for codes 16, 17 and 18. The old and new motion codes share a label, as do the old
     * and new IO codes.
     */
    private static String Alarm[] = {"All", "Motion Detection", "Video Lost",
            "IO Alarm", "Motion Detection", "video resume",
            "IO Alarm", "Temperature and humidity detection",
            "Humidity Detection", "Luminance Detection",
            "Temperature Detection", "System Reboot", "SDCard Error", "Voice Detect"};

    /**
     * Returns the alarm string based on type provided.
     *
     * @param index The type of the alarm.
     * @return the String corresponding to the alarm type, or null for an unknown type.
     */
    public static String getAlarmString(int index) {
        String sAlarm = null;
        // A negative index also takes this branch, so callers must pass a non-negative type. Codes
        // 11–15 and those above 18 fall through and return null. For example, 16 maps to slot 11,
        // "System Reboot".
        if (index < 11) {
            sAlarm = Alarm[index];
        } else if (index == SYSTEM_REBOOT) {
            sAlarm = Alarm[11];
        } else if (index == SDCARD_ERROR) {
            sAlarm=Alarm[12];
        } else if (index == VOICE_DETECT) {
            sAlarm=Alarm[13];
        }
        return sAlarm;
    }
}
