/*
 * Robolectric tests of the channel and movie category screens and the category lists, run against
 * the portal server that AppTestSupport starts. Most log in, open a screen with an "id" extra,
 * wait for the rows to arrive and then drive the screen with keys and row clicks, checking toasts
 * and the intents it starts. The paging test instead answers every request with the same page to
 * count what is asked for.
 */
package com.norsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.norsafen.model.Channel;
import com.norsafen.view.VideoViewDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import portal.PortalServer;

/** One category's channels or movies, and the category lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest extends AppTestSupport {

	/**
	 * Only the "id" extra is set here; open fills in the target class.
	 */
	private static Intent category(String id) {
		return new Intent().putExtra("id", id);
	}

	@Test
	public void channelCategoryPagesWithTheDpadAndPlays() {
		// Marks user "101" as paid, so D-pad center plays instead of showing the expiry toast.
		PortalServer.setPaid("101", true);
		login("1234");
		ChannelActivity screen = open(ChannelActivity.class, category("1"));
		waitFor(() -> list(screen).getCount() == 10);
		assertEquals("Channels", ((TextView) screen.findViewById(R.id.tv_main_heading)).getText().toString());
		// Six presses from row 0 move the focus far enough for the second page to load, which
		// brings the count from 10 to 12.
		for (int i = 0; i < 6; i++)
			screen.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		waitFor(() -> list(screen).getCount() == 12);
		// the loaded page leaves the focus on the sixth press's row; the list scrolls to it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Keys 1 and 2 add the focused row to the playlist and favourites, each confirmed by the
		// server's message.
		screen.onKeyDown(KeyEvent.KEYCODE_1, null);
		waitForToast("Added to your playlist");
		screen.onKeyDown(KeyEvent.KEYCODE_2, null);
		waitForToast("Added to your favourite");
		screen.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		Intent play = nextStarted(screen, VideoViewDemo.class);
		// Focus on row 6 makes it the played row, and "cat" carries the category ID rather than
		// "all".
		assertEquals(6, play.getIntExtra("pos", -1));
		assertEquals(row(screen, 6), play.getStringExtra("name"));
		assertEquals("1", play.getStringExtra("cat"));
	}

	@Test
	public void pagesAreAskedForOneAtATime() throws Exception {
		// Ten rows with IDs 0 to 9 and names "Row 0" to "Row 9", served for every request, so each
		// further page request would add ten more rows.
		StringBuilder page = new StringBuilder("{\"code\":1,\"result\":[");
		for (int i = 0; i < 10; i++)
			page.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"name\":\"Row ").append(i).append("\"}");
		portalAnswers(page.append("]}").toString());
		ChannelActivity screen = open(ChannelActivity.class, category("1"));
		waitFor(() -> list(screen).getCount() == 10);
		for (int i = 0; i < 8; i++)
			screen.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		// Eight presses bring in one more page, giving 20 rows.
		waitFor(() -> list(screen).getCount() == 20);
		// Gives any extra request time to arrive and be answered before counting; the count
		// staying 20 and the recorded paths show no further page was asked for.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, list(screen).getCount());
		assertFalse(asked.contains("/channels/2/1"));
	}

	@Test
	public void movieCategoryListsItsMoviesAndChecksTheSubscription() {
		// Without setPaid the session is not valid, so center gives the expiry toast and starts
		// nothing.
		login("1234");
		MovieActivity screen = open(MovieActivity.class, category("11"));
		waitFor(() -> list(screen).getCount() == 2);
		assertEquals("Fast Road", row(screen, 0));
		// Moves the focus to the second movie before key 2 adds it.
		screen.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		screen.onKeyDown(KeyEvent.KEYCODE_2, null);
		waitForToast("Added to your favourite");
		screen.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertEquals("Subsription expired", toastText());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void channelCategoriesOpenACategoryAndAskForOthersCode() {
		login("1234");
		CcategoryActivity screen = open(CcategoryActivity.class, null);
		waitFor(() -> list(screen).getCount() == 4);
		assertEquals("All", row(screen, 0));
		// A category row keeps its item count in the date field, here "17" for "All".
		assertEquals("17", ((Channel) list(screen).getAdapter().getItem(0)).getExDate());
		list(screen).performItemClick(null, 2, 2);
		assertEquals("2", nextStarted(screen, ChannelActivity.class).getStringExtra("id"));
		// The fourth row needs a code: the dialog opens and "1111" lets it through to category
		// "3".
		list(screen).performItemClick(null, 3, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_user_code)).setText("1111");
		dialog.findViewById(R.id.bt_ok).performClick();
		assertEquals("3", nextStarted(screen, ChannelActivity.class).getStringExtra("id"));
	}

	@Test
	public void movieCategoriesOpenACategory() {
		login("1234");
		McategoryActivity screen = open(McategoryActivity.class, null);
		// Three movie categories; the third, "Drama", opens category "12".
		waitFor(() -> list(screen).getCount() == 3);
		assertEquals("Drama", row(screen, 2));
		list(screen).performItemClick(null, 2, 2);
		assertEquals("12", nextStarted(screen, MovieActivity.class).getStringExtra("id"));
	}

	@Test
	public void testCategoryListOpensACategoryWithTheDpad() {
		login("1234");
		TestCategoryActivity screen = open(TestCategoryActivity.class, null);
		waitFor(() -> list(screen).getCount() == 4);
		// One press down focuses the second row, so center opens category "1".
		screen.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		screen.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertEquals("1", nextStarted(screen, ChannelActivity.class).getStringExtra("id"));
	}
}
