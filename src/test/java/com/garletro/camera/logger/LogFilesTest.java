/*
 * Checks the day-file logger against the SD card's Logger folder, which is found through VCFile
 * once storage is reported mounted. One test writes an error that spans two lines and reads
 * today's file back. The other moves the JVM's default time zone so that a spring clock change
 * falls three days ago, then checks which day files Logger.removeOlderFiles deletes.
 */
package com.garletro.camera.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.garletro.camera.AppTestBase;
import com.garletro.camera.storage.VCFile;

/**
 * The saved log: one file a day ("yyyy_MM_dd") in the SD card's Logger folder, one line an entry,
 * and the files older than a week removed when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFilesTest extends AppTestBase {
	private File folder;

	@Before
	public void mountSdCard() {
		// Storage is reported mounted before every test, and the folder is resolved after that.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = new File(VCFile.getLoggerPath(VCFile.LOGGER));
	}

	private static String day(Date date) {
		// Formats in the default time zone, so it must run under the same zone as the logger;
		// Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(date);
	}

	// An entry that holds a line feed (a crash's stack trace has many) stays one line.
	@Test
	public void anEntryOfSeveralLinesIsSavedOnOneLine() throws Exception {
		VCLog.error("GENERAL", "first\nsecond");
		List<String> entry = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(folder, day(new Date())).toPath())) {
			// Every line that holds the first half is collected; if the line feed were written as
			// it is, "second" would sit on its own line and the check at 141 would fail.
			if (line.contains("first")) {
				entry.add(line);
			}
		}
		assertEquals(1, entry.size());
		assertTrue(entry.get(0).contains("second"));
	}

	// The clocks went forward three days ago: the day file of eight days ago is still removed,
	// the one of a week ago kept.
	@Test
	public void filesOlderThanAWeekGoAcrossTheSpringClockChange() throws Exception {
		// The default zone is JVM-wide, so it is restored in finally, or later tests would run in
		// the fake zone.
		TimeZone saved = TimeZone.getDefault();
		try {
			Calendar change = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			change.add(Calendar.DAY_OF_MONTH, -3);
			Calendar back = (Calendar) change.clone();
			back.add(Calendar.MONTH, 6);
			// Zero raw offset; with a day-of-week of 0, SimpleTimeZone reads the start and end as
			// exact days of the month, so clocks go forward one hour at 7200000 ms (02:00) on the
			// change day and back on day 1 six months later.
			TimeZone.setDefault(new SimpleTimeZone(0, "Spring", change.get(Calendar.MONTH),
					change.get(Calendar.DAY_OF_MONTH), 0, 7200000, back.get(Calendar.MONTH), 1, 0, 7200000));
			Calendar date = Calendar.getInstance();
			// Calendar arithmetic in the fake zone: seven calendar days back from now spans only
			// 167 real hours, because one hour was skipped at the change.
			date.add(Calendar.DAY_OF_MONTH, -7);
			File week = new File(folder, day(date.getTime()));
			date.add(Calendar.DAY_OF_MONTH, -1);
			File older = new File(folder, day(date.getTime()));
			// createNewFile returns false for a file that already exists, so both day files must
			// be new here.
			assertTrue(week.createNewFile() && older.createNewFile());

			Logger.removeOlderFiles();
			assertTrue(week.exists());
			assertFalse(older.exists());
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
