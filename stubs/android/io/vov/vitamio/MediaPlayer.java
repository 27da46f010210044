/*
 * Stand-in for Vitamio's player, as handed to the listeners of widget.VideoView.
 */
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public void setPlaybackSpeed(float speed) {
		// nothing is decoded, so there is no playback for the speed to act on
	}
}
