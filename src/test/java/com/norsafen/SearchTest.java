/*
 * Tests the search screen against the portal test server. A one-letter query starts no search, and
 * a longer query lists matching channels before movies. Clicking a row hands VideoViewDemo the api
 * and page extras that choose the list it loads. portalAnswers swaps in a reply holding only one
 * kind of row, and a stopped server leads to an error toast.
 */
package com.norsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norsafen.model.Channel;
import com.norsafen.view.VideoViewDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** Search from two letters on, channels then movies, and play one. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

	@Test
	public void searchListsChannelsAndMoviesAndPlaysOne() {
		SearchActivity search = open(SearchActivity.class, null);
		EditText query = search.findViewById(R.id.et_search);
		ListView list = search.findViewById(R.id.lv_channel);
		// With one letter the wheel stays hidden, so no request has started.
		query.setText("n");
		assertEquals(View.GONE, search.findViewById(R.id.progress_wheel).getVisibility());

		// Mixed case still finds matches; the wheel shows while the request runs and hides when
		// both rows arrive.
		query.setText("nIGht");
		assertEquals(View.VISIBLE, search.findViewById(R.id.progress_wheel).getVisibility());
		waitFor(() -> list.getCount() == 2);
		assertEquals(View.GONE, search.findViewById(R.id.progress_wheel).getVisibility());
		// Channels come before movies in the list.
		Channel channel = (Channel) list.getAdapter().getItem(0);
		Channel movie = (Channel) list.getAdapter().getItem(1);
		assertEquals("Late Night", channel.getName());
		assertEquals("Night Watch", movie.getName());

		// Clicking the movie sends the movies api, the search page and its movie address, and the
		// search screen finishes.
		list.performItemClick(null, 1, 1);
		Intent play = nextStarted(search, VideoViewDemo.class);
		assertEquals("movies", play.getStringExtra("api"));
		assertEquals("search", play.getStringExtra("page"));
		assertTrue(play.getStringExtra("url").endsWith("/movie/202.mp4"));
		assertTrue(search.isFinishing());

		VideoViewDemo player = open(VideoViewDemo.class, play);
		ListView side = player.findViewById(R.id.lv_channel);
		// The player loads its own list for the search page, which here has three rows.
		waitFor(() -> side.getCount() == 3);
		// the centre key opens the list; pressed again with no row highlighted, it plays nothing
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		assertEquals(View.VISIBLE, player.findViewById(R.id.relativLayoutWelcome).getVisibility());
	}

	@Test
	public void anAnswerWithOnlyChannelsOrOnlyMoviesIsListed() throws Exception {
		SearchActivity search = open(SearchActivity.class, null);
		EditText query = search.findViewById(R.id.et_search);
		ListView list = search.findViewById(R.id.lv_channel);
		// A reply with only a movie array and no itv array is still listed, and so is the next
		// reply, which has only itv.
		portalAnswers("{\"code\":1,\"movie\":[{\"id\":\"202\",\"name\":\"Night Watch\"}]}");
		query.setText("watch");
		waitFor(() -> list.getCount() == 1);
		assertEquals("Night Watch", ((Channel) list.getAdapter().getItem(0)).getName());
		portalAnswers("{\"code\":1,\"itv\":[{\"id\":\"1\",\"name\":\"World News\"},{\"id\":\"2\",\"name\":\"City News\"}]}");
		query.setText("news");
		waitFor(() -> list.getCount() == 2);
	}

	@Test
	public void searchWithoutTheServerSaysSo() {
		// With the server stopped, the search ends in a network error toast instead of a list.
		PortalServer.stop();
		SearchActivity search = open(SearchActivity.class, null);
		((EditText) search.findViewById(R.id.et_search)).setText("news");
		waitForToast("Network/Server error");
	}
}
