package com.lorsaren.service;

import android.content.Context;

import app.log.AppLog;
import app.log.Logger2;

/**
 * Handler of an uncaught exception: logs it, then CrashRestartThread tells the user, clears the
 * notifications and ends the process.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
	final Context context;

	CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AppLog.error("CrashHandler", "uncaught exception in " + thread.getName(), ex);
		new CrashRestartThread(this).start();
	}

	/** Writes out what the loggers still hold, before the process ends. */
	static void flushLogs(CrashHandler handler) {
		Logger2.errorLogger.flush();
		Logger2.debugLogger.flush();
	}
}
