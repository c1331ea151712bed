/*
 * Converts timestamps between the "yyyy-MM-dd'T'HH:mm:ss'Z'" GMT string form and local-zone date,
 * time and custom-pattern strings, and compares or measures date strings in a given pattern. Most
 * conversions share the static GMTTimeFormatter: they set its zone to GMT, parse the input into an
 * instant, then format that instant with a second formatter set to the device's default zone.
 * Parse failures never propagate: converters return null (or an empty string for the alert-video
 * form), comparisons return false, and the day count returns 0. The offset helpers read the
 * device's current zone and daylight-saving state at each call.
 */
package com.garletro.camera.phoneinterface;

import com.garletro.camera.logger.VCLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
    /**
     * EVENT_TIMESTAMP_FORMAT is the same pattern that GMTTimeFormatter parses.
     */
    public static String ALERT_SYNC_TIMESTAMP_FORMAT = "EEE, MMM dd, yyyy hh:mm:ss aa";
    public static String ALERT_NOTIFICATION_TIMESTAMP_FORMAT = "dd-MM-yyyy hh:mm:ss aa";
    public static String EVENT_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private static SimpleDateFormat timeFormatter12 = new SimpleDateFormat("h:mm:ss aa", Locale.US);
    private static SimpleDateFormat timeFormatter24 = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * No locale is given, so this formatter uses the default locale, and its zone is GMT only
     * after the constructor or a method sets it.
     */
    private static SimpleDateFormat GMTTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static SimpleDateFormat ALERTS_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Creating an instance only sets the shared formatter's zone; the static methods that parse
     * with it set the zone again themselves.
     */
    public DateTimeUtils() {
        GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Returns true only when the string parses with the GMT pattern and also has the exact
     * expected length.
     */
    public static boolean isGMTTimeFormat(String strGMTTime) {
        boolean isValid = false;
        try {
            GMTTimeFormatter.parse(strGMTTime);
            isValid = true;
        } catch (ParseException ex) {
        }

        // DateFormat.parse ignores text after a successful match, so a string with extra trailing
        // characters would otherwise pass; 20 is the length of "yyyy-MM-ddTHH:mm:ssZ" with its
        // literal T and Z.
        if ((strGMTTime.length() != 20))
            isValid = false;

        return isValid;
    }

    public static String getLocalDateString24Format(String strGMTTime) {
        String strLocalDate = null;
        try {
            // Resetting the zone here means the literal "Z" suffix adds no zone of its own and the
            // digits are read as GMT wall-clock time.
            GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = GMTTimeFormatter.parse(strGMTTime);
            // The date is shown as MM/dd/yyyy in the device zone, so near midnight it can differ
            // from the GMT calendar day.
            dateFormatter.setTimeZone(TimeZone.getDefault());
            strLocalDate = dateFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strLocalDate;
    }

    /**
     * Same conversion as getLocalDateString24Format, but the output is yyyy-MM-dd.
     */
    public static String getLocalDateString24AlertsFormat(String strGMTTime) {
        String strLocalDate = null;
        try {
            GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = GMTTimeFormatter.parse(strGMTTime);
            ALERTS_DATE_FORMATTER.setTimeZone(TimeZone.getDefault());
            strLocalDate = ALERTS_DATE_FORMATTER.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strLocalDate;
    }

    public static String getLocalTimeString24Format(String strGMTTime) {
        String strLocalTime = null;
        try {
            GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = GMTTimeFormatter.parse(strGMTTime);
            // With a default zone of GMT+05:30, for example, input "...T20:00:00Z" gives
            // "01:30:00", which falls on the next local day.
            timeFormatter24.setTimeZone(TimeZone.getDefault());
            strLocalTime = timeFormatter24.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strLocalTime;
    }

    /**
     * Uses the same MM/dd/yyyy formatter as getLocalDateString24Format, so both return identical
     * strings.
     */
    public static String getLocalDateString12Format(String strGMTTime) {
        String strLocalDate = null;
        try {
            GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = GMTTimeFormatter.parse(strGMTTime);
            dateFormatter.setTimeZone(TimeZone.getDefault());
            strLocalDate = dateFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strLocalDate;
    }

    /**
     * The input is read in the device zone because the zone switches to UTC only after parsing;
     * formatting then shifts it, so "... 10:00:00" under a +02:00 default zone becomes "...
     * 08:00:00".
     */
    public static String getUTCDateTimeString(String strGMTTime) {
        String strUtcDate = null;
        try {
            SimpleDateFormat UTCTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = UTCTimeFormatter.parse(strGMTTime);
            UTCTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            strUtcDate = UTCTimeFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strUtcDate;
    }

    public static String getLocalTimeString12Format(String strGMTTime) {
        String strLocalTime = null;
        try {
            GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = GMTTimeFormatter.parse(strGMTTime);
            // "h:mm:ss aa" in the US locale gives an unpadded hour and an AM/PM marker, for
            // example "1:30:00 AM".
            timeFormatter12.setTimeZone(TimeZone.getDefault());
            strLocalTime = timeFormatter12.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strLocalTime;
    }

    /**
     * Formats the current instant with the given pattern in the default zone and locale.
     */
    public static String getFormattedTime(String format) {
        long time = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(time));
    }


    /**
     * Both bounds are inclusive: returns true when fromDate <= date <= toDate, all parsed in GMT
     * with the given pattern; a parse error or a bad pattern returns false.
     */
    public static boolean isWithinRange(String fromDate, String toDate, String date, String format) {
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.US);

            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateStart = dateFormatter.parse(fromDate);

            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateEnd = dateFormatter.parse(toDate);

            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date currDate = dateFormatter.parse(date);

            if (currDate.getTime() <= dateEnd.getTime() && currDate.getTime() >= dateStart.getTime())
                return true;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true only if strDate1 is strictly later than strDate2; equal instants or unparseable
     * input give false.
     */
    public static boolean compare(String strDate1, String strDate2) {
        try {
            GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateInEvent = GMTTimeFormatter.parse(strDate1);

            GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateInRec = GMTTimeFormatter.parse(strDate2);

            if (dateInEvent.after(dateInRec)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same strict-after test, but with a caller-supplied pattern read in GMT.
     */
    public static boolean compare(String strDate1, String strDate2, String format) {
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(format, Locale.US);

            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date1 = dateFormatter.parse(strDate1);

            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date2 = dateFormatter.parse(strDate2);

            if (date1.after(date2)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Parsing in GMT avoids daylight-saving hours, so whole-day gaps divide exactly: strDate1
     * three days after strDate2 gives 259200000 / 86400000 = 3, and the reverse gives -3.
     */
    public static int getNoOfDaysBetween(String strDate1, String strDate2) {
        long diff = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date1 = format.parse(strDate1);
            Date date2 = format.parse(strDate2);

            // The result is date1 minus date2 in days, truncated toward zero; it stays 0 when
            // parsing fails.
            diff = (date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);
        } catch (Exception ex) {
            VCLog.error("GENERAL", "DateTimeUtils: getNoOfDaysBetween: Exception->" + ex.getMessage());
        }
        return (int) diff;
    }

    public static String getTimeZone() {
        String timeZone = "GMT";
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        // The "Z" pattern formats in this formatter's default zone, not the calendar's, so it
        // yields the device's current offset, such as "-0800".
        SimpleDateFormat formatter = new SimpleDateFormat("Z");
        String localTime = formatter.format(currentLocalTime);

        if (localTime != null) {
            // The offset already includes daylight saving, so the hour digits are kept as they
            // are: "+0530" becomes "GMT+05" and then ":30".
            if (isDayLightSavingEnabled()) {
                timeZone = timeZone + localTime.substring(0, 1);
                // Drops the sign and the two minute digits before parsing the hour.
                int hour = Integer.parseInt(localTime.substring(1, localTime.length() - 2));
                if (hour < 10)
                    timeZone = timeZone + "0" + hour;
                else
                    timeZone = timeZone + hour;
            } else
                timeZone = timeZone + localTime.substring(0, localTime.length() - 2);

            // Appends the last two digits as minutes, so "-0800" ends as "GMT-08:00".
            timeZone = timeZone + ":" + localTime.substring(localTime.length() - 2);
        }
        VCLog.debug("GUI", "DateTimeUtils: onCreate: timezone->" + timeZone);
        return timeZone;
    }

    /**
     * Checks whether the current instant falls in daylight time for the device's default zone.
     */
    public static boolean isDayLightSavingEnabled() {
        String timezoneId = TimeZone.getDefault().getID();
        return TimeZone.getTimeZone(timezoneId).inDaylightTime(new Date());
    }


    /**
     * Unlike the other converters, this returns an empty string rather than null when parsing
     * fails; the output pattern is applied in the device zone.
     */
    public static String getFormattedDateTimeForAlertVideo(String format, String strGMTDateTime) {
        String strFormattedDate = "";
        try {
            GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = GMTTimeFormatter.parse(strGMTDateTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateFormat.setTimeZone(TimeZone.getDefault());
            strFormattedDate = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strFormattedDate;
    }
}
