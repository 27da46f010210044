/*
 * Stand-in for the Vitamio video library (a native decoder that no registry here serves). It
 * decodes nothing: see widget.VideoView.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}
}
