/*
 * A horizontal row of equal-width buttons built from three parallel arrays; tapping one calls
 * setSelectedSegment with its index, which gives that button its selected icon, the rest their
 * unselected icons, and notifies the listener. The listener gets a Created callback for every
 * button whether it is set before or after the buttons are built, and a Selected callback on every
 * selection, including a repeat of the current one.
 */
package com.norsafen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A bar of tab buttons: each shows its title with its unselected icon, and the chosen one its
 * selected icon.
 */
public class MGSegmentControl extends LinearLayout {

	public interface OnMGSegmentSelectedListener {
		void OnMGSegmentControlCreated(MGSegmentControl segmentControl, Button currSegment, int segmentIndex);

		void OnMGSegmentControlSelected(MGSegmentControl segmentControl, Button currSegment, int segmentIndex);
	}

	private final ArrayList<Button> segments = new ArrayList<Button>();
	private int[] selectedIcons;
	private int[] unselectedIcons;
	private OnMGSegmentSelectedListener listener;

	public MGSegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Both icon arrays are indexed by title position, so each needs at least titles.length
	 * entries; old buttons are removed first, so calling again rebuilds rather than appends.
	 */
	public void setSegmentCreation(int[] selectedIcons, int[] unselectedIcons, int[] titles) {
		this.selectedIcons = selectedIcons;
		this.unselectedIcons = unselectedIcons;
		removeAllViews();
		segments.clear();
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			Button button = new Button(getContext());
			button.setText(titles[i]);
			button.setCompoundDrawablesWithIntrinsicBounds(unselectedIcons[i], 0, 0, 0);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedSegment(index);
				}
			});
			// Zero width with weight 1 splits the bar's width equally between the buttons.
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			segments.add(button);
			if (listener != null)
				listener.OnMGSegmentControlCreated(this, button, i);
		}
	}

	public void setOnMGSegmentSelectedListener(OnMGSegmentSelectedListener listener) {
		this.listener = listener;
		// Replays Created for buttons built before the listener was set.
		for (int i = 0; i < segments.size(); i++)
			listener.OnMGSegmentControlCreated(this, segments.get(i), i);
	}

	public void setSelectedSegment(int index) {
		// index must be a valid button position, since it is used to fetch the button passed to
		// the listener.
		for (int i = 0; i < segments.size(); i++)
			segments.get(i).setCompoundDrawablesWithIntrinsicBounds(
					i == index ? selectedIcons[i] : unselectedIcons[i], 0, 0, 0);
		if (listener != null)
			listener.OnMGSegmentControlSelected(this, segments.get(index), index);
	}
}
