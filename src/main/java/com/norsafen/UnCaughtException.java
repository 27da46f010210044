package com.norsafen;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it on to the handler that
 * was in place before, so the crash still ends the app as usual.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	public UnCaughtException(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// every screen installs one: keep the chain to the platform's handler one link long
		this.previous = current instanceof UnCaughtException ? ((UnCaughtException) current).previous : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UnCaughtException", "Crash in " + context.getClass().getName(), ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
