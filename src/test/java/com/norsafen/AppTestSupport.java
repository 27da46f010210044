package com.norsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsafen.model.Channel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** Starts the portal stand-in for each test, and waits for the app's requests to come back. */
public abstract class AppTestSupport {

	/** The paths that the server put in the portal's place by portalAnswers was asked for. */
	public static final List<String> asked = new CopyOnWriteArrayList<String>();
	private static HttpServer answering;
	private static volatile String answer;

	@Before
	public void startPortal() throws Exception {
		PortalServer.start();
	}

	/** Puts a server in the portal's place that answers every request with that JSON. */
	public static void portalAnswers(String json) throws IOException {
		answer = json;
		if (answering != null)
			return;
		PortalServer.stop();
		asked.clear();
		answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		answering.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getRawPath());
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		answering.start();
	}

	@After
	public void stopAnswering() {
		if (answering != null)
			answering.stop(0);
		answering = null;
	}

	/** Runs the main looper until the condition holds (the app's requests answer on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The text of the app's newest toast, its own layout's or a plain one's. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null)
			return null;
		View view = toast.getView();
		if (view != null)
			return ((TextView) view.findViewById(R.id.text)).getText().toString();
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(toastText()));
	}

	/** The next screen that activity started, checked against the class expected. */
	public static Intent nextStarted(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Logs in through the login screen with that code and returns the Home intent it started. */
	public static Intent login(String code) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_code)).setText(code);
		login.findViewById(R.id.bt_signin).performClick();
		waitFor(login::isFinishing);
		return nextStarted(login, HomeActivity.class);
	}

	/** Starts a screen the way the app does and lets its first requests answer. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		if (intent == null)
			intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.setClassName(RuntimeEnvironment.getApplication(), screen.getName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static ListView list(Activity screen) {
		return screen.findViewById(R.id.lv_channel);
	}

	/** The name of the list's row at that position. */
	public static String row(Activity screen, int position) {
		return ((Channel) list(screen).getAdapter().getItem(position)).getName();
	}
}
