/*
 * Drives GPSTest through Robolectric with simulated GPS fixes and one-second ticks, then checks
 * which alert screens open, what they show, which players are created or released and what is
 * queued for the server. Entries are added straight into tbl_radars in the engine's CSV layout.
 * drive() always heads north at 90 km/h near 48.0, 2.0, so distances are north-south offsets, with
 * 0.001 degree of latitude about 111 m.
 */
package com.FendaRen.android.GPSTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

/** GPSTest's engine, driven from the launcher as a driver meets it: fixes in, alerts out. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	private ActivityController<GPSTest> controller;
	private GPSTest main;

	@Before
	public void setUp() {
		Fixtures.reset();
	}

	private void start() {
		// setup() takes the activity to resumed, so the location listener and the first tick are
		// in place.
		controller = Robolectric.buildActivity(GPSTest.class).setup();
		main = controller.get();
	}

	/** A fix heading north at 90 km/h. */
	static void drive(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// 25 m/s is 90 km/h after GPSTest's rounding; bearing 0 is north.
		fix.setSpeed(25f);
		fix.setBearing(0f);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) Fixtures.context().getSystemService(Context.LOCATION_SERVICE);
		// The fix goes to the registered listener, and idling the main looper lets
		// onLocationChanged finish before the test goes on.
		shadowOf(lm).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
	}

	private Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	/** Every player created from now on. */
	private static List<MediaPlayer> players() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Call this before start() so that even the first player is caught.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	/** The players not released yet. */
	private static long alive(List<MediaPlayer> players) {
		// A released player is in the END state, so this counts the players not yet released.
		return players.stream().filter(p -> shadowOf(p).getState() != ShadowMediaPlayer.State.END).count();
	}

	@Test
	public void cameraAheadAlertsThenConfirmationQueuesPresent() {
		start();
		// 0.003 degree north, about 334 m ahead, with zone letter N, a limit of 90 and a camera
		// angle of 0 matching the heading.
		GPSTest.tbl_radars.add("48.0030,2.0,F,90,0,3,1,N,RN20,2,2012/05/01,0");
		drive(48.0, 2.0);
		assertEquals("90", GPSTest.speed);
		Fixtures.tick(1);

		Intent alert = started();
		assertEquals(AvertActivity.class.getName(), alert.getComponent().getClassName());
		assertTrue(GPSTest.AFF_RADAR_OK);
		// N at 90 km/h gives the 500 m zone, and a fixed camera whose road column has neither FEU
		// nor Valid FIXE gets the alr_fix sound.
		assertEquals(500, GPSTest.GLOBAL_ALERT_TYPE_ZONE);
		assertEquals(R.raw.alr_fix, shadowOf(GPSTest.mp).getSourceResId());
		ActivityController<AvertActivity> avertController = Robolectric.buildActivity(AvertActivity.class, alert).setup();
		AvertActivity avert = avertController.get();
		Fixtures.tick(1);
		assertEquals("90", ((TextView) avert.findViewById(R.id.TextView01)).getText().toString());
		assertEquals("334 M", ((TextView) avert.findViewById(R.id.Avert_distance)).getText().toString());
		assertEquals("334 M", ((TextView) main.findViewById(R.id.General_dist)).getText().toString());

		// About 1334 m from the camera and beyond the 800 m radius, so every tick counts the alert
		// down.
		drive(48.0150, 2.0);
		Fixtures.tick(12);
		assertTrue(avert.isFinishing());
		// Destroying the alert must clear AFF_RADAR_OK; the confirmation opens only on the tick
		// after that.
		avertController.destroy();
		assertFalse(GPSTest.AFF_RADAR_OK);
		Fixtures.tick(1);

		Intent confirm = started();
		assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		assertTrue(GPSTest.Confirm_Dialog_Isopen);
		ConfirmActivity confirmation = Robolectric.buildActivity(ConfirmActivity.class, confirm).setup().get();
		// Confirming queues a presence report with the camera's coordinates and closes the
		// confirmation.
		confirmation.findViewById(R.id.Confirm_Button01).performClick();
		assertTrue(GPSTest.tbl_upd_pos.toString(), GPSTest.tbl_upd_pos.get(0).startsWith("UPD_CONF_FIX_PRES,48.0030,2.0,0,0,"));
		assertFalse(GPSTest.Confirm_Dialog_Isopen);
		// Two more ticks start no further screen.
		Fixtures.tick(2);
		assertNull(started());
	}

	@Test
	public void mobileCameraAlertShowsItsSign() {
		start();
		// A mobile camera whose column 10 is 12, shown as minutes since last seen.
		GPSTest.tbl_radars.add("48.0030,2.0,M,90,0,3,1,N,RN20,4,12,0");
		drive(48.0, 2.0);
		Fixtures.tick(1);
		AvertActivity avert = Robolectric.buildActivity(AvertActivity.class, started()).setup().get();
		Fixtures.tick(1);
		assertEquals(View.VISIBLE, avert.findViewById(R.id.Avert_panneau).getVisibility());
		assertEquals("12 minutes", ((TextView) avert.findViewById(R.id.Last_Seen)).getText().toString());
	}

	@Test
	public void alertClosedBeforeItsFirstTickReleasesTheWakeLock() {
		start();
		GPSTest.tbl_radars.add("48.0030,2.0,F,90,0,3,1,N,RN20,2,2012/05/01,0");
		drive(48.0, 2.0);
		Fixtures.tick(1);
		ActivityController<AvertActivity> avert = Robolectric.buildActivity(AvertActivity.class, started()).setup();
		// The alert holds a wake lock as soon as it is set up, before any tick, and must release
		// it when destroyed.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		avert.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void overspeedWarningReleasesTheEarlierPlayers() {
		List<MediaPlayer> players = players();
		start();
		// A limit of 50 below the 90 km/h speed: after four ticks more than four players have been
		// created, yet only one may remain unreleased.
		GPSTest.tbl_radars.add("48.0030,2.0,F,50,0,3,1,N,RN20,2,2012/05/01,0");
		drive(48.0, 2.0);
		Fixtures.tick(1);
		Robolectric.buildActivity(AvertActivity.class, started()).setup();
		Fixtures.tick(4);
		assertTrue(players.size() > 4);
		assertEquals(1, alive(players));
	}

	@Test
	public void sectionControlOpensTheSectionAlert() {
		List<MediaPlayer> players = players();
		start();
		// Type T, zone letter A and a section length of 4000 in column 11.
		GPSTest.tbl_radars.add("48.0030,2.0,T,50,0,3,1,A,A6,2,2012/05/01,4000");
		drive(48.0, 2.0);
		Fixtures.tick(1);
		Intent alert = started();
		assertEquals(TronconActivity.class.getName(), alert.getComponent().getClassName());
		assertTrue(GPSTest.AFF_TRONCON_OK);
		TronconActivity troncon = Robolectric.buildActivity(TronconActivity.class, alert).setup().get();
		Fixtures.tick(1);
		// The section screen starts at 0 of 4000 m and shows the current speed.
		assertEquals("0/4000 M", ((TextView) troncon.findViewById(R.id.Troncon_distance)).getText().toString());
		assertEquals("90", ((TextView) troncon.findViewById(R.id.Troncon_vitesse_moy)).getText().toString());
		Fixtures.tick(9);
		assertTrue(players.size() > 4);
		// Sounds keep coming, but at most two players may remain unreleased.
		assertTrue(alive(players) <= 2);
	}

	@Test
	public void entriesThatAreNotAheadOrAreSwitchedOffOpenNothing() {
		// Each line breaks one rule of detection(): a bearing of 180 to the entry, a camera angle
		// of 180 against heading 0, about 1112 m against the 800 m radius, and type M with mobile
		// cameras off.
		String[] cases = {
				"47.9970,2.0,F,90,0,3,1,N,RN20,2,2012/05/01,0", // behind us
				"48.0030,2.0,F,90,180,3,1,N,RN20,2,2012/05/01,0", // facing the other way
				"48.0100,2.0,F,90,0,3,1,N,RN20,2,2012/05/01,0", // beyond the alert distance
				"48.0030,2.0,M,90,0,3,1,N,RN20,2,5,0", // mobile cameras switched off
		};
		start();
		drive(48.0, 2.0);
		GPSTest.GLOBAL_PARAM_MOBILES = 0;
		for (String entry : cases) {
			GPSTest.tbl_radars.clear();
			GPSTest.tbl_radars.add(entry);
			Fixtures.tick(1);
			assertNull(entry, started());
			assertFalse(entry, GPSTest.AFF_RADAR_OK);
		}
		GPSTest.tbl_radars.add("48.0020,2.0,F,90,0,3,1,N,RN20,2,2012/05/01,0");
		// Three stop ticks hide a valid entry about 222 m ahead; it opens on the fourth tick.
		GPSTest.GLOBAL_STOP_DETECT = 3;
		Fixtures.tick(3);
		assertNull(started());
		Fixtures.tick(1);
		assertNotNull(started());
	}

	@Test
	public void declareButtonQueuesTheReportAfterTenSeconds() {
		start();
		drive(48.0, 2.0);
		// The opposite-way button at heading 0 gives 180.0 as the report angle.
		main.findViewById(R.id.mainview_button_declareg).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomizeDialog);
		// The report is queued only on the tenth tick, with position, angle and speed.
		Fixtures.tick(9);
		assertTrue(GPSTest.tbl_upd_pos.isEmpty());
		Fixtures.tick(1);
		assertTrue(GPSTest.tbl_upd_pos.get(0), GPSTest.tbl_upd_pos.get(0).startsWith("UPD_RAD,48.0,2.0,180.0,90,"));

		main.findViewById(R.id.mainview_button_declared).performClick();
		// Exit cancels the dialog, so after ten ticks the queue still holds only the first report.
		ShadowDialog.getLatestDialog().findViewById(R.id.ExitButton).performClick();
		Fixtures.tick(10);
		assertEquals(1, GPSTest.tbl_upd_pos.size());

		// With one star, ImageButton03 queues a section report instead.
		GPSTest.global_mobbystars = "1";
		main.findViewById(R.id.mainview_button_declared).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ImageButton03).performClick();
		Fixtures.tick(10);
		assertTrue(GPSTest.tbl_upd_pos.get(1), GPSTest.tbl_upd_pos.get(1).startsWith("UPD_TRON,48.0,2.0,"));
	}

	@Test
	public void speedAboveThePersonalLimitPlaysTheWarning() {
		// A saved limit of 80, below 90 km/h, makes the first tick play the speed warning.
		Fixtures.context().getSharedPreferences("Mobbyway", 0).edit().putString("Vitesse_MAX", "80").commit();
		start();
		drive(48.0, 2.0);
		Fixtures.tick(1);
		assertEquals(R.raw.speed, shadowOf(GPSTest.mp).getSourceResId());
		// Clearing mp shows that no new warning comes in the next five ticks, inside the 10-tick
		// spacing.
		GPSTest.mp = null;
		Fixtures.tick(5);
		assertNull(GPSTest.mp);
	}

	@Test
	public void gpxSettingWritesTheTrack() throws Exception {
		// GPX on: two fixes go in, and destroying the activity must close the track.
		Fixtures.context().getSharedPreferences("Mobbyway", 0).edit().putString("GPX", "1").commit();
		start();
		drive(48.0, 2.0);
		Fixtures.tick(1);
		drive(48.001, 2.0);
		controller.pause().stop().destroy();
		// Exactly one file, because the track is opened once per run.
		File[] tracks = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".gpx"));
		assertEquals(1, tracks.length);
		String gpx = new String(Files.readAllBytes(tracks[0].toPath()), "UTF-8");
		// The second fix is written as it came, and the closing tags end the file.
		assertTrue(gpx, gpx.contains("<trkpt lat=\"48.001\" lon=\"2.0\"/>"));
		assertTrue(gpx.trim().endsWith("</gpx>"));
	}
}
