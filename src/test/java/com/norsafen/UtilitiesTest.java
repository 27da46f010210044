/*
 * Tests helper classes directly and opens a screen only for the crash handler. It covers
 * Validation's checks on text, numbers, emails and connectivity, and SessionManager's stored
 * login. It also covers the adapters' filtering, selection and row views. channels builds Channel
 * rows whose id equals the name, with an empty expiry and a shared logo, and names turns a list
 * back into names for comparison.
 */
package com.norsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsafen.adapter.ChannelAdapter;
import com.norsafen.adapter.ChannelAdapter1;
import com.norsafen.adapter.PlaylistAdapter;
import com.norsafen.model.Channel;
import com.norsafen.util.SessionManager;
import com.norsafen.util.Validation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The crash handler, Validation, SessionManager and the adapters' own rules. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest extends AppTestSupport {

	private final Application app = RuntimeEnvironment.getApplication();

	private static ArrayList<Channel> channels(String... names) {
		ArrayList<Channel> list = new ArrayList<Channel>();
		for (String name : names) {
			Channel channel = new Channel();
			channel.setName(name);
			channel.setId(name);
			channel.setExDate("");
			// Every row points at the same logo, which the ChannelAdapter1 test waits to see
			// loaded 16 pixels wide.
			channel.setThumbURL("world.png");
			list.add(channel);
		}
		return list;
	}

	private static List<String> names(List<Channel> list) {
		List<String> names = new ArrayList<String>();
		for (Channel channel : list)
			names.add(channel.getName());
		return names;
	}

	@Test
	public void everyDrawerScreenInstallsTheCrashHandlerWhichLogsAndHandsOn() {
		// A one-slot array lets the lambda hand the exception back to the test.
		Throwable[] handedOn = new Throwable[1];
		Thread.UncaughtExceptionHandler platform = (thread, ex) -> handedOn[0] = ex;
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			Thread.setDefaultUncaughtExceptionHandler(platform);
			// The screen is opened twice; one log line after the crash shows the second open did
			// not wrap the handler in another copy of itself.
			open(PackegeActivity.class, null);
			open(PackegeActivity.class, null);
			Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
			assertTrue(installed instanceof UnCaughtException);
			RuntimeException crash = new RuntimeException("boom");
			installed.uncaughtException(Thread.currentThread(), crash);
			// The handler passes the very same exception on to the handler that was installed
			// before it.
			assertSame(crash, handedOn[0]);
			assertEquals(1, ShadowLog.getLogsForTag("UnCaughtException").size());
		} finally {
			// The earlier default handler is put back so no later test runs with this one.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void validationRules() {
		EditText text = new EditText(app);
		// An empty field fails, text with a leading space fails, and a trailing space passes.
		assertFalse(Validation.isValidEdittext(text));
		text.setText(" a");
		assertFalse(Validation.isValidEdittext(text, "", app));
		text.setText("a ");
		assertTrue(Validation.isValidEdittext(text));
		// isValidString accepts an empty string but not null.
		assertTrue(Validation.isValidString(""));
		assertFalse(Validation.isValidString(null));
		// Ten digits pass as a mobile number, nine fail.
		assertTrue(Validation.isValidMobNo("0123456789"));
		assertFalse(Validation.isValidMobNo("012345678"));
		assertTrue(Validation.isValidEmail("ann@example.org", app));
		assertFalse(Validation.isValidEmail("ann@", app));
		assertFalse(Validation.isValidEmail(null, app));

		// Robolectric reports a connected network by default; clearing the active network makes
		// the check fail.
		assertTrue(Validation.isInternetConnected(app));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Validation.isInternetConnected(app));
	}

	@Test
	public void sessionKeepsTheLoginUntilLogout() {
		SessionManager sm = new SessionManager(app);
		assertFalse(sm.isLoggedIn());
		assertNull(sm.getUserID());
		sm.createLoginSession("7", "Ann", "Gold", "2027-01-01", "1");
		// A second SessionManager reads the same stored values, and a logout through it clears
		// them for the first one too.
		SessionManager again = new SessionManager(app);
		assertTrue(again.isLoggedIn());
		assertEquals("7", again.getUserID());
		assertEquals("1", again.getUserValid());
		again.logoutUser();
		assertFalse(sm.isLoggedIn());
		assertNull(sm.getFname());
	}

	@Test
	public void nameFilterIgnoresCaseAndAnEmptyQueryRestoresAll() {
		ArrayList<Channel> shown = channels("World News", "Sport One", "City NEWS");
		ChannelAdapter adapter = new ChannelAdapter(app, shown);
		// filter changes the list passed in, keeping rows whose name contains the query in any
		// case; an empty query brings back all three.
		adapter.filter("news");
		assertEquals(Arrays.asList("World News", "City NEWS"), names(shown));
		adapter.filter("");
		assertEquals(3, adapter.getCount());
	}

	@Test
	public void playlistAdapterSelectionRemovalAndHighlight() {
		ArrayList<Channel> shown = channels("A", "B", "C");
		PlaylistAdapter adapter = new PlaylistAdapter(app, shown);
		// Toggling 0 twice clears it again, so only position 2 stays selected.
		adapter.toggleSelection(0);
		adapter.toggleSelection(2);
		adapter.toggleSelection(0);
		assertEquals(1, adapter.getSelectedCount());
		assertTrue(adapter.getSelectedIds().get(2));
		adapter.removeSelection();
		assertEquals(0, adapter.getSelectedCount());

		// remove takes the row out of the adapter's list, yet an empty filter shows three rows
		// again, so filtering starts from the rows given at construction.
		adapter.remove(shown.get(1));
		assertEquals(Arrays.asList("A", "C"), names(adapter.getMyList()));
		adapter.filter("");
		assertEquals(3, adapter.getCount());

		// A selected row gets a background and hides its playlist icon; an unselected row has
		// none, even when a recycled selected row is passed in.
		shown.get(0).setSelected(true);
		View row = adapter.getView(0, null, null);
		assertNotNull(row.getBackground());
		assertEquals(View.GONE, row.findViewById(R.id.iv_addplaylist).getVisibility());
		assertNull(adapter.getView(1, null, null).getBackground());
		assertNull(adapter.getView(1, row, null).getBackground());
	}

	@Test
	public void channelAdapter1ShowsRowsWithoutButtonsAndItsLogos() {
		// A row shows the name without the favourite button, and the logo loads in the background
		// into a 16-pixel-wide bitmap.
		ChannelAdapter1 adapter = new ChannelAdapter1(app, channels("World News"));
		View row = adapter.getView(0, null, null);
		assertEquals("World News", ((TextView) row.findViewById(R.id.tv_chname)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.iv_addfavourite).getVisibility());
		ImageView logo = row.findViewById(R.id.iv_thumb);
		waitFor(() -> logo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 16);
	}
}
