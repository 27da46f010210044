/*
 * Robolectric tests of the Home screen against the portal server: its tabs and logos, the TV
 * tooltip, the subscription check before playing, handing the list to the player, adding rows with
 * keys and icons, the drawer and its category counters, the "Others" code dialog, every menu item,
 * D-pad navigation of the menu and exit. Each starts through home, which sets user "101" as paid
 * or not, logs in with "1234", opens Home with the intent login returned and waits for a full
 * first page. Where a test must check what the server stored, get reads a portal URL directly.
 */
package com.norsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsafen.adapter.ChannelAdapter;
import com.norsafen.adapter.MovieAdapter;
import com.norsafen.util.SessionManager;
import com.norsafen.view.AboutUsActivity;
import com.norsafen.view.MGSegmentControl;
import com.norsafen.view.VideoViewDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import portal.PortalServer;

/** Home, its drawer menu, exit, and adding a row to the playlist or favourites. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	/**
	 * PortalServer.PAGE_SIZE rows is a full first page of channels.
	 */
	private HomeActivity home(boolean paid) {
		PortalServer.setPaid("101", paid);
		HomeActivity home = open(HomeActivity.class, login("1234"));
		waitFor(() -> list(home).getCount() == PortalServer.PAGE_SIZE);
		return home;
	}

	/**
	 * Reads a whole response body as UTF-8 with a plain URL connection, outside the app.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void homeShowsChannelsAndMoviesTabsWithLogos() {
		HomeActivity home = home(false);
		assertEquals("Home", ((TextView) home.findViewById(R.id.tv_main_heading)).getText().toString());
		assertTrue(list(home).getAdapter() instanceof ChannelAdapter);
		MGSegmentControl tabs = home.findViewById(R.id.tab);
		assertEquals("Channels", ((Button) tabs.getChildAt(0)).getText().toString());
		ImageView logo = list(home).getChildAt(0).findViewById(R.id.iv_thumb);
		// The logo loads asynchronously, so the test waits for the image to be set.
		waitFor(() -> logo.getDrawable() != null);

		tabs.getChildAt(1).performClick();
		// The movies tab has three rows and swaps in a MovieAdapter.
		waitFor(() -> list(home).getCount() == 3);
		assertTrue(list(home).getAdapter() instanceof MovieAdapter);
		// D-pad left and right switch between the channels and movies tabs.
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		waitFor(() -> list(home).getCount() == PortalServer.PAGE_SIZE && list(home).getAdapter() instanceof ChannelAdapter);
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		waitFor(() -> list(home).getCount() == 3);
	}

	@Test
	public void tvShowsTheTooltipForTwoSeconds() {
		// TV mode must be set before Home opens for the tooltip dialog to appear.
		UiModeManager ui = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
		shadowOf(ui).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		HomeActivity home = home(false);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertNotNull(tip.findViewById(R.id.bt_ok));
		// Two seconds of simulated time are enough for the tooltip to close itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(tip.isShowing());
	}

	@Test
	public void playingNeedsAPaidSubscription() {
		HomeActivity home = home(false);
		// Unpaid, so a row click toasts and starts nothing.
		list(home).performItemClick(null, 2, 2);
		assertEquals("Subsription expired", toastText());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void playHandsTheListToThePlayer() {
		HomeActivity home = home(true);
		list(home).performItemClick(null, 2, 2);
		Intent play = nextStarted(home, VideoViewDemo.class);
		assertEquals(2, play.getIntExtra("pos", -1));
		assertEquals("channels", play.getStringExtra("api"));
		assertTrue(play.getStringExtra("url").startsWith("auto http://"));
		GlobalClass app = (GlobalClass) RuntimeEnvironment.getApplication();
		// Same object, not an equal copy: the application holds the adapter's own rows.
		assertSame(((ChannelAdapter) list(home).getAdapter()).getItem(2), app.getChannels().get(2));
	}

	@Test
	public void keysOneAndTwoAddTheFocusedRowAndShowTheServersMessage() {
		HomeActivity home = home(false);
		// Key 1 adds the focused first row, which the server reports as already in the playlist;
		// key 2 adds it to favourites.
		home.onKeyDown(KeyEvent.KEYCODE_1, null);
		waitForToast("Already in your playlist");
		home.onKeyDown(KeyEvent.KEYCODE_2, null);
		waitForToast("Added to your favourite");
		// The add icon on a row works without focus.
		list(home).getChildAt(1).findViewById(R.id.iv_addplaylist).performClick();
		waitForToast("Added to your playlist");
	}

	@Test
	public void rowsWhoseNamesHoldASlashOrAQuestionMarkAreAdded() throws Exception {
		HomeActivity home = home(false);
		ListView lv = list(home);
		// The channel name holds a slash and the movie name below a question mark; both must reach
		// the server whole.
		assertEquals("News 24/7", row(home, 4));
		lv.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		// ListView children are only the visible rows, so the child index is the position minus
		// the first visible position.
		lv.getChildAt(4 - lv.getFirstVisiblePosition()).findViewById(R.id.iv_addplaylist).performClick();
		waitForToast("Added to your playlist");
		((MGSegmentControl) home.findViewById(R.id.tab)).getChildAt(1).performClick();
		waitFor(() -> list(home).getCount() == 3);
		assertEquals("Where To?", row(home, 2));
		list(home).getChildAt(2).findViewById(R.id.iv_addfavourite).performClick();
		waitForToast("Added to your favourite");
		// Reading the user's stored favourite movies shows the full name arrived.
		assertTrue(get("http://media.example:8080/favouriteMovie/101").contains("Where To?"));
	}

	@Test
	public void keyOneAfterScrollingAddsTheFocusedRow() throws Exception {
		HomeActivity home = home(false);
		ListView lv = list(home);
		lv.setSelection(8);
		shadowOf(Looper.getMainLooper()).idle();
		// Confirms the list really scrolled, so the focused row is not simply the first child.
		assertTrue(lv.getFirstVisiblePosition() > 0);
		home.onKeyDown(KeyEvent.KEYCODE_1, null);
		waitForToast("Added to your playlist");
		// The server's playlist for user "101" now holds the scrolled-to row.
		assertTrue(get("http://media.example:8080/playlistCh/101").contains("Science Hour"));
	}

	@Test
	public void drawerOpensClosesAndListsTheCategoriesWithCounters() {
		HomeActivity home = home(false);
		DrawerLayout drawer = home.findViewById(R.id.drawerlayout);
		// The menu icon opens the drawer and the MENU key from Config closes it again.
		home.findViewById(R.id.iv_drawmenu).performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		home.onKeyDown(com.norsafen.util.Config.MENU, null);
		settle(drawer);
		assertFalse(drawer.isDrawerVisible(Gravity.START));

		LinearLayout channels = home.findViewById(R.id.ll_item_ch);
		LinearLayout movies = home.findViewById(R.id.ll_item_mv);
		// Each category row holds its name in cell 0 and its count in cell 1; four channel and
		// three movie categories.
		waitFor(() -> channels.getChildCount() == 4 && movies.getChildCount() == 3);
		assertEquals("All", text(channels, 0, 0));
		assertEquals("17", text(channels, 0, 1));
		assertEquals("News", text(channels, 1, 0));
		assertEquals("12", text(channels, 1, 1));
		assertEquals("3", text(movies, 0, 1));
		home.findViewById(R.id.ll_channel).performClick();
		// Either condition is accepted after tapping the channels header.
		assertTrue(channels.isShown() || channels.getVisibility() == android.view.View.VISIBLE);

		// Channel row 1 opens category "1" and movie row 2 category "12".
		channels.getChildAt(1).performClick();
		assertEquals("1", nextStarted(home, ChannelActivity.class).getStringExtra("id"));
		movies.getChildAt(2).performClick();
		assertEquals("12", nextStarted(home, MovieActivity.class).getStringExtra("id"));
	}

	/** Runs the drawer's slide to its end: the host draws no frames, so its scroll is stepped here. */
	static void settle(DrawerLayout drawer) {
		// 50 steps of 20 ms give one second of simulated time for the slide.
		for (int i = 0; i < 50; i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * Text of the given cell in the given row of a drawer category list.
	 */
	private static String text(LinearLayout rows, int row, int cell) {
		return ((TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(cell)).getText().toString();
	}

	@Test
	public void othersCategoryAsksForItsCode() {
		HomeActivity home = home(false);
		LinearLayout channels = home.findViewById(R.id.ll_item_ch);
		waitFor(() -> channels.getChildCount() == 4);
		// Row 3 is the code-protected category: a wrong code gives a toast and no screen, "1111"
		// opens category "3".
		channels.getChildAt(3).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_user_code)).setText("1");
		dialog.findViewById(R.id.bt_ok).performClick();
		assertEquals("Enter valid password", toastText());
		assertNull(shadowOf(home).getNextStartedActivity());

		channels.getChildAt(3).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_user_code)).setText("1111");
		dialog.findViewById(R.id.bt_ok).performClick();
		assertEquals("3", nextStarted(home, ChannelActivity.class).getStringExtra("id"));
	}

	@Test
	public void everyMenuItemOpensItsScreen() {
		HomeActivity home = home(false);
		// Parallel arrays: each view ID must start the screen at the same index; both search items
		// open SearchActivity and the rating item opens PackegeActivity.
		int[] items = { R.id.ll_home, R.id.ll_search, R.id.iv_search, R.id.ll_playlist, R.id.ll_favorite,
				R.id.ll_byrating, R.id.ll_about };
		Class<?>[] screens = { HomeActivity.class, SearchActivity.class, SearchActivity.class,
				PlaylistActivity.class, FavouriteActivity.class, PackegeActivity.class, AboutUsActivity.class };
		for (int i = 0; i < items.length; i++) {
			home.findViewById(items[i]).performClick();
			nextStarted(home, screens[i]);
		}
	}

	@Test
	public void dpadMovesThroughTheMenuAndCenterOpensTheItem() {
		HomeActivity home = home(false);
		home.findViewById(R.id.iv_drawmenu).performClick();
		settle(home.drawerLayout);
		// The focused menu item carries the tag "focus": up from the start reaches exit, and three
		// presses down from exit reach the channels item.
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		assertEquals("focus", home.llExit.getTag());
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		assertEquals("focus", home.llChannels.getTag());
		// Center opens the focused item; one more press down and center opens the movie
		// categories.
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		nextStarted(home, CcategoryActivity.class);
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		nextStarted(home, McategoryActivity.class);
	}

	@Test
	public void exitLogsOutAndCloses() {
		HomeActivity home = home(false);
		// Exit must both clear the login and finish Home.
		home.findViewById(R.id.ll_exit).performClick();
		waitFor(home::isFinishing);
		assertFalse(new SessionManager(home).isLoggedIn());
	}
}
