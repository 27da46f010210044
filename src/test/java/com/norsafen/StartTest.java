/*
 * Covers how the app starts. For a new user the splash screen waits about a second before opening
 * login. With a stored session it refreshes the session from the portal and then opens home or
 * login. The login screen checks a code with the server, stores the session and starts the push
 * registration service. Each test builds its activity with Robolectric, then advances the main
 * looper or waits on background work. It reads the outcome from the next started activity, the
 * toasts and the stored session.
 */
package com.norsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norsafen.notification.MyFirebaseInstanceIDService;
import com.norsafen.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import portal.PortalServer;

/** The splash screen, the login and the push registration. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newUserGoesToLoginAfterASecond() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// At 900 ms the splash is still up; 200 ms more passes the one-second mark, and login
		// opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		nextStarted(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void storedSessionIsRefreshedAndOpensHome() {
		// The stored name, package and expiry are placeholders that the splash must replace with
		// the server's values for user 101.
		new SessionManager(app).createLoginSession("101", "old", "old", "old", "0");
		// With 101 paid, the refreshed valid flag is 1, against 0 after the unpaid login in
		// loginByCode.
		PortalServer.setPaid("101", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing);
		nextStarted(splash, HomeActivity.class);
		SessionManager sm = new SessionManager(app);
		assertEquals("Ann Lee", sm.getFname());
		assertEquals("Gold", sm.getPKGname());
		assertEquals("1", sm.getUserValid());
	}

	@Test
	public void unknownStoredUserSeesTheMessageAndLogsInAgain() {
		// The server does not know user 999, so its message is toasted and the splash falls back
		// to login.
		new SessionManager(app).createLoginSession("999", "", "", "", "0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing);
		assertEquals("Unknown user", toastText());
		nextStarted(splash, LoginActivity.class);
	}

	@Test
	public void splashWithoutAnAnswerShowsTheServerError() {
		new SessionManager(app).createLoginSession("101", "", "", "", "0");
		PortalServer.stop();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForToast("some server error");
		waitFor(splash::isFinishing);
		nextStarted(splash, LoginActivity.class);
	}

	@Test
	public void splashAnswerWithoutTheUserOpensLogin() throws Exception {
		// A reply with code 1 but no user record still sends the splash to login.
		portalAnswers("{\"code\":1}");
		new SessionManager(app).createLoginSession("101", "", "", "", "0");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing);
		nextStarted(splash, LoginActivity.class);
	}

	@Test
	public void loginByCode() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText code = login.findViewById(R.id.et_user_code);
		// An empty code is rejected with a toast before any request.
		login.findViewById(R.id.bt_signin).performClick();
		assertEquals("Enter code...", toastText());

		// A code the server refuses leaves no session stored.
		code.setText("00/00");
		login.findViewById(R.id.bt_signin).performClick();
		waitForToast("Invalid code");
		assertFalse(new SessionManager(app).isLoggedIn());

		login("1234");
		SessionManager sm = new SessionManager(app);
		assertTrue(sm.isLoggedIn());
		assertEquals("101", sm.getUserID());
		assertEquals("0", sm.getUserValid());
		assertEquals("2027-06-30", sm.getEXdate());
	}

	@Test
	public void loginWithoutTheServerShowsTheError() {
		PortalServer.stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_code)).setText("1234");
		login.findViewById(R.id.bt_signin).performClick();
		waitForToast("server error try again");
		assertFalse(login.isFinishing());
	}

	@Test
	public void pushRegistrationFromTheLoginScreen() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification posted beforehand is gone once the login screen is set up.
		nm.notify(7, new Notification());
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(0, shadowOf(nm).size());

		// Robolectric only records the service start, so the test builds the service and starts it
		// itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MyFirebaseInstanceIDService.class.getName(), started.getComponent().getClassName());
		// Starting the service runs onTokenRefresh; after that the token sits under regId in
		// ah_firebase and global is among the subscribed topics.
		Robolectric.buildService(MyFirebaseInstanceIDService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FirebaseInstanceId.getInstance().getToken(),
				app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
		assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));

		Intent push = new Intent("pushNotification").putExtra("message", "New films tonight");
		// A local pushNotification broadcast carrying a message is shown as a toast while the
		// login screen is resumed.
		LocalBroadcastManager.getInstance(app).sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Push notification: New films tonight", toastText());
		controller.pause();
	}
}
