package com.garletro.camera.logger;

import android.util.Log;

import com.garletro.camera.settings.ApplicationSettings;

/**
 * All console output uses the single LOG_TAG; the area category only reaches entries saved through
 * Logger.
 */
public class VCLog {

	/**
	 * A flag to disable the log print to console. Logs are still put in the
	 * log file when saving logs is enabled.
	 */
	public static boolean _disableConsoleLog = false;

	/**
	 * A Tag for logs
	 */
	public static String LOG_TAG = "garletro";

	/**
	 * Set the flag to disable logs being printed to console.
	 * 
	 * @param status
	 *            turn the flag on or off
	 */
	public static void disableConsoleLog(boolean status) {
		_disableConsoleLog = status;
	}

	/**
	 * Information logger.
	 * 
	 * @param area
	 *            -- category in which this information log is used
	 * 
	 * @param message
	 *            -- The message which need to be logged as information log
	 */
	public static void info(String area, String message) {
		// This switch silences console output only; file saving below is decided independently by
		// saveLogs.
		if (!_disableConsoleLog)
			Log.i(LOG_TAG, message);

		// The setting is read on every call, so toggling it applies to the next message.
		if (ApplicationSettings.getInstance().saveLogs()) {
			// I, D and E mark the level of the saved entry.
			Logger.addEntry(area, "I", message);
		}
	}

	/**
	 * Debug logger.
	 * 
	 * @param area
	 *            -- category in which this debug log is used
	 * 
	 * @param message
	 *            -- The message which need to log as debug log
	 */
	public static void debug(String area, String message) {
		if (!_disableConsoleLog)
			Log.d(LOG_TAG, message);
		if (ApplicationSettings.getInstance().saveLogs()) {
			Logger.addEntry(area, "D", message);
		}
	}

	/**
	 * Error logger.
	 * 
	 * @param area
	 *            -- category in which the error occurred
	 * 
	 * @param message
	 *            -- The message which need to log as error log
	 */
	public static void error(String area, String message) {
		if (!_disableConsoleLog)
			Log.e(LOG_TAG, message);
		if (ApplicationSettings.getInstance().saveLogs()) {
			Logger.addEntry(area, "E", message);
		}
	}
}
