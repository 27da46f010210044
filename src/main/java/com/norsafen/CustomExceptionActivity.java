/*
 * Makes an UnCaughtException, built with this activity, the default handler for uncaught
 * exceptions.
 */
package com.norsafen;

import android.app.Activity;
import android.os.Bundle;

public class CustomExceptionActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
	}
}
