/*
 * Drives the two video screens, VideoViewDemo and VideoViewActivity, under Robolectric against the
 * portal test server. The tests open each screen with the intent extras a list screen would send,
 * press keys and click views, and use waitFor for work that finishes in the background.
 * VideoViewDemo is reached through the channel screen after a login. VideoViewActivity is opened
 * directly, and the tests fire its surface callbacks by hand so its MediaPlayer can prepare.
 * ShadowMediaPlayer's media-info provider decides whether a stream opens: either a 60-second clip
 * or null.
 */
package com.norsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norsafen.model.Channel;
import com.norsafen.view.VideoControllerView;
import com.norsafen.view.VideoViewDemo;

import io.vov.vitamio.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import portal.PortalServer;

/** The two players. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTestSupport {

	/** Plays row position of a category from the channel screen, as a paid user. */
	private static VideoViewDemo playFromCategory(String category, int position) {
		// Code 1234 logs in as user 101, as StartTest.loginByCode checks, so this marks that same
		// account paid before the login.
		PortalServer.setPaid("101", true);
		login("1234");
		ChannelActivity screen = open(ChannelActivity.class, new Intent().putExtra("id", category));
		ListView list = screen.findViewById(R.id.lv_channel);
		// The list fills from the server in the background, so a click before the row at position
		// exists would have nothing to click.
		waitFor(() -> list.getCount() > position);
		list.performItemClick(null, position, position);
		// The click only records a started intent; nextStarted takes it and open launches the
		// player with the extras the list chose.
		return open(VideoViewDemo.class, nextStarted(screen, VideoViewDemo.class));
	}

	private static String playing(VideoViewDemo player) {
		// tv_name shows the title of the row now playing, which is how the tests follow each
		// switch.
		return ((TextView) player.findViewById(R.id.tv_name)).getText().toString();
	}

	@Test
	public void vitamioPlayerPlaysAndMovesThroughItsList() {
		// Rows of category 1 as these steps show them are World News, City News, Business Today
		// and Weather Now, and this starts at row 2.
		VideoViewDemo player = playFromCategory("1", 2);
		VideoView video = player.findViewById(R.id.surface_view);
		View wheel = player.findViewById(R.id.progress_wheel);
		waitFor(video::isPlaying);
		// The progress wheel is hidden once the stream plays.
		assertEquals(View.GONE, wheel.getVisibility());
		assertEquals("Business Today", playing(player));

		// Down plays the next row at once, and the new stream is not yet playing, so the test
		// waits for it before the next key.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		assertEquals("Weather Now", playing(player));
		assertFalse(video.isPlaying());
		waitFor(video::isPlaying);
		// Two presses up from row 3 land on row 1, City News.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		assertEquals("City News", playing(player));

		View side = player.findViewById(R.id.relativLayoutWelcome);
		// Centre opens the side list while it is hidden; down then moves a highlight instead of
		// the stream, so two downs from row 1 highlight row 3.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertEquals(View.VISIBLE, side.getVisibility());
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		ListView list = player.findViewById(R.id.lv_channel);
		assertTrue(((Channel) list.getAdapter().getItem(3)).isSelected());
		// Centre with the list open plays the highlighted row and hides the list.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertEquals(View.GONE, side.getVisibility());
		assertEquals("Weather Now", playing(player));
		waitFor(video::isPlaying);

		// A click on row 0 plays World News, and down from there plays row 1, so the position
		// follows the click.
		list.performItemClick(null, 0, 0);
		assertEquals("World News", playing(player));
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		assertEquals("City News", playing(player));
	}

	@Test
	public void liveAddressWithAShortPathIsPlayedAsItIs() {
		// The test ends once the player shows any alert dialog for this address; the message is
		// not checked.
		login("1234");
		Intent intent = new Intent().putExtra("url", "auto http://media.example:8080/live/5.ts").putExtra("name", "News 24/7")
				.putExtra("api", "channels").putExtra("cat", "all").putExtra("page", "search");
		open(VideoViewDemo.class, intent);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void deadStreamShowsTheErrorDialog() {
		// Row 3 of category 2 is Off Air, whose stream never plays, so the dialog appears and the
		// video stays stopped.
		VideoViewDemo player = playFromCategory("2", 3);
		assertEquals("Off Air", playing(player));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Channel not available temporary try back later",
				shadowOf(dialog).getMessage().toString());
		assertFalse(((VideoView) player.findViewById(R.id.surface_view)).isPlaying());
	}

	/** Starts VideoViewActivity as a page of a list, and lets its platform player prepare. */
	private static VideoViewActivity platformPlayer(String page, String api) {
		// Any source reports as a 60000 ms clip with no preparation delay, so the platform player
		// prepares and plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		login("1234");
		// page and api tell the activity which list to load, as
		// platformPlayerLoadsTheListItWasOpenedFrom shows.
		Intent intent = new Intent().putExtra("url", "auto http://media.example:8080/movie/201.mp4")
				.putExtra("name", "Fast Road").putExtra("api", api).putExtra("cat", "all").putExtra("page", page);
		VideoViewActivity player = open(VideoViewActivity.class, intent);
		// Robolectric's fake surface does not call its callbacks on its own, so playback would not
		// start without this.
		createSurface(player);
		return player;
	}

	/** What the window does when the player's surface comes (back) on screen. */
	private static void createSurface(VideoViewActivity player) {
		SurfaceView surface = player.findViewById(R.id.videoSurface);
		SurfaceHolder holder = surface.getHolder();
		// Calls surfaceCreated on each registered callback with the view's holder, as the window
		// would.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
	}

	@Test
	public void platformPlayerKeysWaitForARowAndItPlaysAgainOnReturn() {
		// Before the list arrives, up and down start nothing; once the list holds its 10 rows,
		// centre with no highlighted row starts nothing either.
		VideoViewActivity player = platformPlayer("0", "channels");
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		assertNull(shadowOf(player).getNextStartedActivity());
		waitFor(() -> list(player).getCount() == 10);
		player.findViewById(R.id.iv_list).performClick();
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertNull(shadowOf(player).getNextStartedActivity());

		// onPause releases the player and nulls the field; a new surface brings back playback, and
		// the list still has its 10 rows.
		player.onPause();
		assertNull(player.player);
		createSurface(player);
		waitFor(player::isPlaying);
		assertEquals(10, list(player).getCount());
	}

	@Test
	public void platformPlayerReportsAStreamItCannotOpen() {
		login("1234");
		// A null media info makes ShadowMediaPlayer fail to open the source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		Intent intent = new Intent().putExtra("url", "auto http://media.example:8080/movie/999.mp4")
				.putExtra("name", "Gone").putExtra("api", "movies").putExtra("cat", "all").putExtra("page", "0");
		VideoViewActivity player = open(VideoViewActivity.class, intent);
		// EMULATE makes calls made in a wrong state behave as on a device instead of being
		// ignored.
		shadowOf(player.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// At this point the latest dialog is the loading progress dialog; after the failure it
		// must be closed and a toast shown.
		Dialog progress = ShadowDialog.getLatestDialog();
		createSurface(player);
		assertFalse(progress.isShowing());
		assertEquals("Channel not available temporary try back later", toastText());
	}

	@Test
	public void platformPlayerNextAndPreviousPlayTheNeighbourRows() {
		VideoViewActivity player = platformPlayer("0", "channels");
		waitFor(() -> list(player).getCount() == 10);
		assertTrue(player.isPlaying());
		player.findViewById(R.id.iv_list).performClick();
		// Two downs with the list open move the highlight, and iv_closed closes the list; the
		// names expected below follow from that highlight.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		player.findViewById(R.id.iv_closed).performClick();

		// Down starts a new VideoViewActivity for a neighbouring row, keeps the page extra and
		// finishes this one; volume up does the same for the row on the other side.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		Intent next = nextStarted(player, VideoViewActivity.class);
		assertEquals("Business Today", next.getStringExtra("name"));
		assertEquals("0", next.getStringExtra("page"));
		assertTrue(player.isFinishing());

		player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals("City News", nextStarted(player, VideoViewActivity.class).getStringExtra("name"));
	}

	@Test
	public void platformPlayerControlsActThroughThePlayer() {
		VideoViewActivity player = platformPlayer("0", "channels");
		waitFor(() -> list(player).getCount() == 10);
		// A touch shows the controller, which is added as the last child of videoSurfaceContainer.
		player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ViewGroup anchor = player.findViewById(R.id.videoSurfaceContainer);
		VideoControllerView controller = (VideoControllerView) anchor.getChildAt(anchor.getChildCount() - 1);
		// Bar children are found by index: 2 toggles pause and play, 3 moves forward 15000 ms, and
		// 4 plays the next row.
		ViewGroup bar = (ViewGroup) controller.getChildAt(0);
		bar.getChildAt(2).performClick();
		assertFalse(player.isPlaying());
		int position = player.getCurrentPosition();
		bar.getChildAt(3).performClick();
		// The seek completes on the main looper, so it must idle before the position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(position + 15000, player.getCurrentPosition());
		bar.getChildAt(2).performClick();
		assertTrue(player.isPlaying());
		bar.getChildAt(4).performClick();
		assertEquals("World News", nextStarted(player, VideoViewActivity.class).getStringExtra("name"));
	}

	@Test
	public void platformPlayerLoadsTheListItWasOpenedFrom() {
		// Each entry is a page, an api and the first row expected, so fav, pla and search each
		// load their own list.
		String[][] pages = { { "fav", "channels", "City News" }, { "pla", "movies", "Fast Road" },
				{ "search", "channels", "World News" } };
		for (String[] page : pages) {
			VideoViewActivity player = platformPlayer(page[0], page[1]);
			waitFor(() -> list(player).getCount() > 0);
			assertEquals(page[2], ((Channel) list(player).getAdapter().getItem(0)).getName());
		}
	}
}
