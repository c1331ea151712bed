/*
 * Each entry opens the current day's file in append mode, writes one timestamped "level/area:
 * message" line and closes it. removeOlderFiles sweeps the same folder by comparing today's name
 * with each file's name. Both methods are synchronized on the class, so entries from several
 * threads are written one whole line at a time.
 */
package com.garletro.camera.logger;

import java.io.File;

import com.garletro.camera.phoneinterface.DateTimeUtils;
import com.garletro.camera.phoneinterface.DeviceInfo;
import com.garletro.camera.storage.VCFile;

/**
 * Saves VCLog entries, one line each, in a file per day ("yyyy_MM_dd") under the SD card's Logger
 * folder. Nothing is saved when there is no SD card.
 */
public class Logger {
	private static final String DAY_FORMAT = "yyyy_MM_dd";
	// Day files older than this many days are removed.
	private static final int KEEP_DAYS = 7;

	public static synchronized void addEntry(String area, String level, String message) {
		try {
			String path = VCFile.getLoggerPath(VCFile.LOGGER);
			if (path == null)
				return;
			VCFile file = new VCFile(path, DateTimeUtils.getFormattedTime(DAY_FORMAT),
					VCFile.APPEND_MODE, false);
			file.write(DeviceInfo.getCurrentTimeStamp() + " " + level + "/" + area + ": " + message);
			file.close();
		} catch (Exception e) {
			// A log entry that can't be saved is dropped; logging never fails its caller.
		}
	}

	public static synchronized void removeOlderFiles() {
		String path = VCFile.getLoggerPath(VCFile.LOGGER);
		// listFiles gives null when the folder is missing or unreadable, and the sweep then does
		// nothing.
		File[] files = path == null ? null : new File(path).listFiles();
		if (files == null)
			return;
		String today = DateTimeUtils.getFormattedTime(DAY_FORMAT);
		for (File file : files) {
			if (DateTimeUtils.getNoOfDaysBetween(today, file.getName()) > KEEP_DAYS)
				file.delete();
		}
	}
}
