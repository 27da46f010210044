/*
 * Fills the shared info layout inside the base screen's wrapper with the app name and the about
 * text from string resources, under the heading "About".
 */
package com.norsafen.view;

import android.os.Bundle;
import android.widget.TextView;

import com.norsafen.ActivityBase;
import com.norsafen.R;

/**
 * The app's name and what it does.
 */
public class AboutUsActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relativeLayoutWrapper.addView(getLayoutInflater().inflate(R.layout.info_layout, null));
		tvMainHeading.setText("About");
		((TextView) findViewById(R.id.tv_line1)).setText(R.string.app_name);
		((TextView) findViewById(R.id.tv_line2)).setText(R.string.about_text);
	}
}
