/*
 * Replays a 65-second drive against a local server with its own seed and a notes directory under
 * target, printing one status line per second. Each second it moves the fix, advances the clock by
 * a second and builds any activity the main screen started. It also confirms any ConfirmActivity
 * and destroys screens that have finished. It skips Fixtures.reset and sets the proxy properties
 * and media durations itself.
 */
package com.FendaRen.android.GPSTest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.TrafficServer;

/**
 * Starts the app as a user would: the server stand-in with its seed, then GPSTest from the
 * launcher intent, on a short trip north through Paris past a fixed camera. Not a test: run it with
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		TrafficServer server = new TrafficServer(new File("stubs/server/seed.txt"), 0, new File("target/notes"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// A stored key and country let the main screen start as an already registered account.
		Fixtures.context().getSharedPreferences("Mobbyway", 0).edit().putString("Key", "KEY-DEMO").putString("Country", "France").commit();

		Intent launcher = Fixtures.context().getPackageManager().getLaunchIntentForPackage(Fixtures.context().getPackageName());
		GPSTest main = Robolectric.buildActivity(GPSTest.class, launcher).setup().get();
		List<ActivityController<? extends Activity>> open = new ArrayList<ActivityController<? extends Activity>>();
		for (int second = 0; second < 65; second++) {
			// Each second adds 0.000225 degree of latitude, about 25 m, which is 90 km/h
			// northwards; after 64 steps the fix is near 48.8644.
			EngineTest.drive(48.8500 + second * 0.000225, 2.3500);
			Fixtures.tick(1);
			// At 0 s and 60 s the loop waits until dangers are loaded and the report queue is
			// empty, so the following seconds run on fresh data.
			if (second == 0 || second == 60) {
				Fixtures.waitFor(() -> !GPSTest.tbl_radars.isEmpty() && GPSTest.tbl_upd_pos.isEmpty());
			}
			Intent opened = shadowOf(main).getNextStartedActivity();
			if (opened != null) {
				// Robolectric only records started activities, so each one is built from its
				// intent here and kept open until it finishes.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(
						(Class<? extends Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup();
				open.add(controller);
				Activity screen = controller.get();
				System.out.println("   opens " + screen.getClass().getSimpleName());
				if (screen instanceof ConfirmActivity) {
					// Presses the confirmation's first button; the report queue printed next shows
					// what it added.
					screen.findViewById(R.id.Confirm_Button01).performClick();
					System.out.println("   confirmed present: " + GPSTest.tbl_upd_pos);
				}
			}
			// Iterates over a copy because finished controllers are removed from open inside the
			// loop.
			for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(open)) {
				if (controller.get().isFinishing()) {
					System.out.println("   closes " + controller.get().getClass().getSimpleName());
					controller.pause().stop().destroy();
					open.remove(controller);
				}
			}
			System.out.println(second + " s  " + GPSTest.lat + "," + GPSTest.lon + "  " + text(main, R.id.general_vitesse_moy) + " km/h  alert "
					+ text(main, R.id.General_dist) + "  members " + text(main, R.id.general_mobile_around) + "  notes "
					+ text(main, R.id.TextViewMail) + "  stars " + GPSTest.global_mobbystars + "  dangers " + GPSTest.tbl_radars.size());
		}
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
