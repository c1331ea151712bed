/*
 * Static helpers that turn zero-padded byte fields into strings, convert the phone's clock and
 * zone into seconds, a zone index and a formatted date, build the download path for SD-card files
 * and check e-mail addresses. They share no fields apart from the compiled pattern and a constant.
 */
package com.garletro.camera.utilities;

import com.garletro.camera.core.AppConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Helpers for the camera's byte fields, the phone's time and zone, and local file paths. Called
 * from the camera's threads too, so they keep no state.
 */
public class Utils {

    /** R.array.time_zone has 26 entries: GMT-12 (1) .. GMT (13) .. GMT+5:30 (19) .. GMT+12 (26) */
    private static final int TIME_ZONE_COUNT = 26;

    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * The string in the byte field of the given length at offset, cut at the first 0 byte
     * ("" when empty, the field is cut at the end of data).
     */
    public static String getDataByte(byte[] data, int offset, int length) {
        // Clamping to the data length lets a field run past the end without throwing; an offset at
        // or beyond the end gives "".
        int end = Math.min(offset + length, data.length);
        int pos = offset;
        while (pos < end && data[pos] != 0) {
            pos++;
        }
        // For example, bytes 'A','B',0,'C' at offset 0 with length 4 give "AB"; the bytes are read
        // in the platform's default charset.
        return pos > offset ? new String(data, offset, pos - offset) : "";
    }

    /**
     * The phone's current time in seconds since 1970 (UTC).
     */
    public static int getLocalTime() {
        // Integer division drops the milliseconds before the cast.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * The phone's zone (its raw offset, without daylight saving) as the 1-based index into
     * R.array.time_zone: 13 is GMT, one per hour, 19 is GMT+5:30 and the hours from +6 are one
     * further on.
     */
    public static int getTimezone() {
        float hours = TimeZone.getDefault().getRawOffset() / 3600000.0f;
        int index;
        // The exact float comparison works because 19800000 ms divides to exactly 5.5.
        if (hours == 5.5f) {
            index = 19;
        } else if (hours >= 6) {
            // From +6 the index skips past the +5:30 slot, so +8 gives 22 and +12 gives 26. Below
            // +6, 0 gives 13, -5 gives 8 and -12 gives 1.
            index = (int) hours + 14;
        } else {
            // Half-hour zones are truncated toward zero: -3:30 becomes -3, index 10.
            index = (int) hours + 13;
        }
        // Zones beyond the list's ends, such as +13 (index 27), are clamped to the last entry.
        return Math.max(1, Math.min(TIME_ZONE_COUNT, index));
    }

    /**
     * The time given in seconds since 1970 as "dd/MM/yyyy HH:mm:ss" in the phone's zone without
     * daylight saving, one hour later when isDaylight.
     */
    public static String timeIntToString(int seconds, boolean isDaylight) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        // A fixed-offset zone ignores daylight saving, so only the flag adds the extra hour. With
        // a +1:00 phone, 0 seconds gives 01/01/1970 01:00:00, or 02:00:00 with isDaylight.
        format.setTimeZone(new SimpleTimeZone(TimeZone.getDefault().getRawOffset(), "raw"));
        // Widened to long before the multiplication so the milliseconds do not overflow an int.
        long time = seconds + (isDaylight ? 3600L : 0L);
        return format.format(new Date(time * 1000L));
    }

    /**
     * The local path a camera's SD-card file downloads to (whether or not it is there yet):
     * its name in AppConstants.TF_CARD_RECORD_DOWNLOAD_PATH, which is made when missing.
     */
    public static String getTFCardDownloadPath(byte[] fileName) {
        File folder = new File(AppConstants.TF_CARD_RECORD_DOWNLOAD_PATH);
        if (!folder.exists()) {
            // Creates the folder and any missing parents; the path is returned either way.
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/"
                + new String(fileName, 0, EffectivePwdLen(fileName));
    }

    /**
     * The length of the string in a byte field: the index of the first 0 byte, else its length.
     */
    public static int EffectivePwdLen(byte[] b) {
        // For example, {'a','b',0} and {'a','b'} both give 2, and an empty array gives 0.
        for (int i = 0; i < b.length; i++) {
            if (b[i] == 0) {
                return i;
            }
        }
        return b.length;
    }

    public static boolean isEmail(String s) {
        // Null gives false instead of throwing from matcher.
        return (s != null) && EMAIL.matcher(s).matches();
    }
}
