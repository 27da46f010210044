/*
 * Builds a bottom bar of five image buttons, a seek bar and a time label in code, and acts on a
 * player only through MediaPlayerControl. show adds the view to the anchor, refreshes button
 * states, progress and time from the player, and schedules hide after SHOW_TIME; every control
 * action calls show again, restarting that timer. show does nothing until both setMediaPlayer and
 * setAnchorView have been called, and the controls are only on screen after show. Previous and
 * next do nothing unless setPrevNextListeners gives them listeners.
 */
package com.norsafen.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Playback controls shown over the player's anchor view: previous, rewind, play/pause, fast
 * forward, next, a seek bar and the time. They act through MediaPlayerControl and hide again
 * after a few seconds.
 */
public class VideoControllerView extends FrameLayout {

	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		boolean isFullScreen();

		void toggleFullScreen();
	}

	/**
	 * Both in milliseconds: the bar stays 3 s after the last show, and rewind or fast forward move
	 * 15 s.
	 */
	private static final int SHOW_TIME = 3000;
	private static final int SEEK_STEP = 15000;

	private MediaPlayerControl player;
	private ViewGroup anchor;
	private final ImageButton prevButton, rewButton, pauseButton, ffwdButton, nextButton;
	private final SeekBar progress;
	private final TextView time;
	/**
	 * One shared Runnable, so removeCallbacks can cancel the hide already scheduled.
	 */
	private final Runnable hider = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public VideoControllerView(Context context) {
		super(context);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xAA000000);
		prevButton = button(bar, android.R.drawable.ic_media_previous);
		rewButton = button(bar, android.R.drawable.ic_media_rew);
		pauseButton = button(bar, android.R.drawable.ic_media_pause);
		ffwdButton = button(bar, android.R.drawable.ic_media_ff);
		nextButton = button(bar, android.R.drawable.ic_media_next);
		progress = new SeekBar(context);
		// Progress is kept in thousandths of the duration.
		progress.setMax(1000);
		bar.addView(progress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		time = new TextView(context);
		time.setTextColor(0xFFFFFFFF);
		bar.addView(time);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player.isPlaying())
					player.pause();
				else
					player.start();
				show();
			}
		});
		rewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamped at the start: from 10000 ms, rewind seeks to 0 rather than -5000.
				player.seekTo(Math.max(0, player.getCurrentPosition() - SEEK_STEP));
				show();
			}
		});
		ffwdButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clamped at the end: at 590000 of 600000 ms, fast forward seeks to 600000.
				player.seekTo(Math.min(player.getDuration(), player.getCurrentPosition() + SEEK_STEP));
				show();
			}
		});
		progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				// fromUser skips the changes show makes itself, and a duration of 0 or less leaves
				// nothing to seek in. With value 250 and duration 600000 the seek goes to 150000
				// ms; the long product avoids int overflow for durations over about 2147483 ms.
				if (fromUser && player.getDuration() > 0) {
					player.seekTo((int) ((long) player.getDuration() * value / 1000));
					show();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private ImageButton button(LinearLayout bar, int icon) {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(icon);
		bar.addView(button);
		return button;
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	public void setAnchorView(ViewGroup view) {
		anchor = view;
	}

	/**
	 * The next listener comes first and the previous listener second.
	 */
	public void setPrevNextListeners(OnClickListener next, OnClickListener prev) {
		nextButton.setOnClickListener(next);
		prevButton.setOnClickListener(prev);
	}

	public void show() {
		if (anchor == null || player == null)
			return;
		// Added only when not already attached, so repeated show calls add it once.
		if (getParent() == null)
			anchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pauseButton.setEnabled(player.canPause());
		rewButton.setEnabled(player.canSeekBackward());
		ffwdButton.setEnabled(player.canSeekForward());
		// The seek bar is usable if either seek direction is allowed.
		progress.setEnabled(player.canSeekForward() || player.canSeekBackward());
		pauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
		int duration = player.getDuration();
		int position = player.getCurrentPosition();
		if (duration > 0)
			progress.setProgress((int) (1000L * position / duration));
		// Buffer percent times 10 puts it on the same 0 to 1000 scale.
		progress.setSecondaryProgress(player.getBufferPercentage() * 10);
		time.setText(format(position) + " / " + format(duration));
		removeCallbacks(hider);
		postDelayed(hider, SHOW_TIME);
	}

	public void hide() {
		removeCallbacks(hider);
		if (anchor != null)
			anchor.removeView(this);
	}

	private static String format(int millis) {
		// Negative times show as 0:00; minutes are not wrapped into hours, so 3723000 ms shows
		// "62:03" and 125000 ms "2:05".
		int seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
