/*
 * Shows the logged-in user's name, package name and expiry date, read from the stored session, in
 * the three text lines of the shared info layout placed inside the base screen's wrapper under the
 * heading "Package".
 */
package com.norsafen;

import android.os.Bundle;
import android.widget.TextView;

import com.norsafen.util.SessionManager;

/**
 * The logged-in user's name, package and expiry date.
 */
public class PackegeActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relativeLayoutWrapper.addView(getLayoutInflater().inflate(R.layout.info_layout, null));
		tvMainHeading.setText("Package");
		SessionManager sm = new SessionManager(this);
		((TextView) findViewById(R.id.tv_line1)).setText(sm.getFname());
		((TextView) findViewById(R.id.tv_line2)).setText("Package: " + sm.getPKGname());
		((TextView) findViewById(R.id.tv_line3)).setText("Expires: " + sm.getEXdate());
	}
}
