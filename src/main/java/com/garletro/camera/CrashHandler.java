/*
 * Routes uncaught exceptions through one shared handler: init records whatever default handler was
 * installed and puts this object in its place. Each crash is then logged with the thread name and
 * stack trace before being passed on.
 */
package com.garletro.camera;

import android.content.Context;
import android.util.Log;

import com.garletro.camera.logger.VCLog;

/**
 * Logs an uncaught exception through VCLog, then hands it to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler _instance = null;
	private Thread.UncaughtExceptionHandler _defaultHandler;
	private Context _context;

	public static synchronized CrashHandler getInstance() {
		if (_instance == null)
			_instance = new CrashHandler();
		return _instance;
	}

	public void init(Context context) {
		_context = context;
		// Recorded before being replaced, so uncaughtException can pass each crash on to it; if
		// there was no earlier handler, the crash is only logged.
		_defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		VCLog.error("GENERAL", "CrashHandler: " + _context.getPackageName() + " crashed in "
				+ thread.getName() + ": " + Log.getStackTraceString(ex));
		if (_defaultHandler != null)
			_defaultHandler.uncaughtException(thread, ex);
	}
}
