/*
 * Robolectric tests of the playlist, favourites, package and about screens against the portal
 * server. The playlist test runs as a paid user and follows a movie row into the player; the
 * favourites test runs unpaid, so a row click only toasts, and its empty movies tab shows the
 * server's message. Package reads the session that login stored, and About needs no login.
 */
package com.norsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norsafen.adapter.PlaylistAdapter;
import com.norsafen.view.AboutUsActivity;
import com.norsafen.view.MGSegmentControl;
import com.norsafen.view.VideoViewDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** The playlist, favourites, package and about screens of the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends AppTestSupport {

	/**
	 * Text of a TextView found by ID on that screen.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void playlistShowsTheUsersChannelsAndMoviesAndPlaysThem() {
		// Paid, so the click at the end starts the player.
		PortalServer.setPaid("101", true);
		login("1234");
		PlaylistActivity screen = open(PlaylistActivity.class, null);
		assertEquals("Playlist", text(screen, R.id.tv_main_heading));
		waitFor(() -> list(screen).getCount() == 1);
		assertEquals(PlaylistAdapter.class, list(screen).getAdapter().getClass());
		assertEquals("World News", row(screen, 0));
		((MGSegmentControl) screen.findViewById(R.id.tab)).getChildAt(1).performClick();
		// Both conditions are checked because the list is cleared and refilled when the tab
		// changes.
		waitFor(() -> list(screen).getCount() == 1 && row(screen, 0).equals("Fast Road"));

		list(screen).performItemClick(null, 0, 0);
		Intent play = nextStarted(screen, VideoViewDemo.class);
		assertEquals("pla", play.getStringExtra("page"));
		assertEquals("movies", play.getStringExtra("api"));
		// The application holds the list the row was played from.
		assertEquals("Fast Road",
				((GlobalClass) RuntimeEnvironment.getApplication()).getChannels().get(0).getName());
	}

	@Test
	public void favouritesShowTheServersMessageForAnEmptyListAndCheckTheSubscription() {
		login("1234");
		FavouriteActivity screen = open(FavouriteActivity.class, null);
		assertEquals("Favourites", text(screen, R.id.tv_main_heading));
		waitFor(() -> list(screen).getCount() == 1);
		assertEquals("City News", row(screen, 0));
		list(screen).performItemClick(null, 0, 0);
		assertEquals("Subsription expired", toastText());
		assertNull(shadowOf(screen).getNextStartedActivity());
		((MGSegmentControl) screen.findViewById(R.id.tab)).getChildAt(1).performClick();
		waitForToast("No movies in your favourite");
	}

	@Test
	public void packageShowsTheUsersNamePackageAndExpiry() {
		login("1234");
		PackegeActivity screen = open(PackegeActivity.class, null);
		// All three values come from the session that login stored.
		assertEquals("Ann Lee", text(screen, R.id.tv_line1));
		assertEquals("Package: Gold", text(screen, R.id.tv_line2));
		assertEquals("Expires: 2027-06-30", text(screen, R.id.tv_line3));
	}

	@Test
	public void aboutShowsTheAppsNameAndDescription() {
		// Opens without logging in, as it reads only string resources.
		AboutUsActivity screen = open(AboutUsActivity.class, null);
		assertEquals("About", text(screen, R.id.tv_main_heading));
		assertEquals(screen.getString(R.string.app_name), text(screen, R.id.tv_line1));
		assertEquals(screen.getString(R.string.about_text), text(screen, R.id.tv_line2));
	}
}
