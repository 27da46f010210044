/*
 * Stand-in for Vitamio's VideoView. It decodes nothing: setVideoPath opens the stream's address
 * and then, on the main thread, tells the prepared listener when the stream answers and the error
 * listener when it doesn't. It plays from prepared until stopPlayback.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;

public class VideoView extends SurfaceView {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaController mediaController;
	private volatile String path;
	private boolean playing;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Chroma, quality and layout are ignored here, as nothing is drawn; Vitamio's own VideoView
	 * applies them to decoding and to the surface's size.
	 */
	public void setVideoChroma(int chroma) {
	}

	public void setVideoQuality(int quality) {
	}

	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public boolean isPlaying() {
		return playing;
	}

	public void stopPlayback() {
		playing = false;
		path = null;
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setVideoPath(final String videoPath) {
		path = videoPath;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only an HTTP answer with one byte counts as prepared; Vitamio would open and
				// decode the stream itself.
				final boolean answers = opens(videoPath);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!videoPath.equals(path))
							return; // another stream was asked for since
						MediaPlayer mp = new MediaPlayer();
						if (answers) {
							playing = true;
							if (preparedListener != null)
								preparedListener.onPrepared(mp);
							if (mediaController != null)
								mediaController.show(3000);
						} else if (errorListener != null) {
							errorListener.onError(mp, 1, 0);
						}
					}
				});
			}
		}).start();
	}

	private static boolean opens(String address) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				return connection.getResponseCode() == HttpURLConnection.HTTP_OK
						&& connection.getInputStream().read() != -1;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return false;
		}
	}
}
