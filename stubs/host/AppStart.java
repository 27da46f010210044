/*
 * The app's start on this machine, where Robolectric is the Android host: it serves the portal
 * stand-in, launches the manifest's launcher activity, follows each screen that opens, and prints
 * its class and visible text. Run it as the README says.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		PortalServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (next != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, next).setup().get();
			next = null;
			for (int tick = 0; tick < 100 && next == null; tick++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
				next = shadowOf(activity).getNextStartedActivity();
			}
			StringBuilder text = new StringBuilder();
			visibleText(activity.getWindow().getDecorView(), text);
			System.out.println("== " + screen.getName() + "\n" + text);
		}
	}

	private static void visibleText(View view, StringBuilder text) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (shown != null && shown.length() > 0)
				text.append("  [").append(tv.getClass().getSimpleName()).append("] ").append(shown).append('\n');
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				visibleText(((ViewGroup) view).getChildAt(i), text);
	}
}
