/*
 * Resets the app's static globals and stored settings before each test, and installs a proxy
 * selector that routes HTTP through a local server once startServer has set the proxy properties.
 * It also gives tests two ways to drive time: waitFor polls a condition while draining the main
 * looper, and tick advances the looper clock in whole seconds. The selector and askedOnUiThread
 * are shared by every test in the JVM, so reset must run first in each setUp.
 */
package com.FendaRen.android.GPSTest;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.TrafficServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared state of the tests: the app's globals start from their defaults in each test, the settings from the empty stored ones. */
final class Fixtures {

	/** The pages the app asked for on the UI thread, where Android refuses network calls. */
	static final List<String> askedOnUiThread = new CopyOnWriteArrayList<String>();

	/** The JVM's HTTP proxy setting, as the default selector reads it, noting each page asked for on the UI thread. */
	private static final ProxySelector PROXIES = new ProxySelector() {
		@Override
		public List<Proxy> select(URI uri) {
			// Read on every request rather than once, so startServer, and tests that change
			// http.proxyPort partway through, take effect on the next connection.
			String host = System.getProperty("http.proxyHost");
			// Non-HTTP schemes, and any request made before startServer set the host, go direct
			// and are not recorded.
			if (!uri.getScheme().startsWith("http") || host == null) {
				return Collections.singletonList(Proxy.NO_PROXY);
			}
			// Only proxied requests made on the main looper's thread are recorded, so an empty
			// list shows that every network call ran off the UI thread.
			if (Looper.getMainLooper().isCurrentThread()) {
				askedOnUiThread.add(uri.getPath());
			}
			return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.getInteger("http.proxyPort"))));
		}

		// Failures are neither retried nor recorded here; the connecting code still gets its own
		// exception.
		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
		}
	};

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void reset() {
		// Every global below is static and outlives an activity, so each must be put back or a
		// value set by one test leaks into the next.
		GPSTest.global_run = true;
		GPSTest.AFF_RADAR_OK = false;
		GPSTest.AFF_TRONCON_OK = false;
		GPSTest.Confirm_Dialog_Isopen = false;
		GPSTest.GLOBAL_AFFICHE_CONFIRM = false;
		GPSTest.GLOBAL_STOP_DETECT = 0;
		GPSTest.GLOBAL_LAST_RADAR_LATITUDE = "";
		GPSTest.GLOBAL_LAST_RADAR_LONGITUDE = "";
		GPSTest.GLOBAL_TYPE_OF_VERSION = "0";
		GPSTest.global_mobbystars = "0";
		GPSTest.lat = "0";
		GPSTest.lon = "0";
		GPSTest.speed = "0";
		GPSTest.angle = "0";
		GPSTest.mp = null;
		GPSTest.GLOBAL_MESSAGE_NUMBER = 0;
		GPSTest.tbl_radars.clear();
		GPSTest.tbl_accidents2.clear();
		GPSTest.tbl_bouchons.clear();
		GPSTest.tbl_mobbynautes.clear();
		GPSTest.tbl_notes.clear();
		GPSTest.tbl_upd_pos.clear();
		GPSTest.tbl_sentinelV2.clear();
		// Loads the settings from the app's preference file, which Robolectric starts empty in
		// each test, so every setting takes its default.
		Preferences.chargement_parametres(context().getSharedPreferences("Mobbyway", 0));
		// Clearing the properties makes requests go direct until startServer runs; the selector is
		// set again because ProxySelector.setDefault is JVM-wide.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		ProxySelector.setDefault(PROXIES);
		askedOnUiThread.clear();
		// Every media source reports a 500 ms duration and prepares without delay, so playback
		// started by the app can complete under the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** The server stand-in on a free port, seeded from the test seed, reached as the JVM's HTTP proxy. */
	static TrafficServer startServer() throws Exception {
		// Each server gets a fresh notes directory, so files written in one test never show up in
		// another; port 0 lets the OS pick a free port, read back through port().
		File notes = Files.createTempDirectory("notes").toFile();
		TrafficServer server = new TrafficServer(new File("src/test/resources/seed.txt"), 0, notes);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Runs the main looper until a background task's result shows (at most 5 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of a looper drain plus a 10 ms sleep give background threads about 5 s. On
		// timeout it returns without failing, so callers assert the condition themselves
		// afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** Lets the one-second loops run the given number of times. */
	static void tick(int seconds) {
		for (int i = 0; i < seconds; i++) {
			// Advances the looper clock one second per step and runs every task that falls due
			// within it.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}
}
