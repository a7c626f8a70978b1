/*
 * Runs the driving engine that the other screens share through its public static fields, which
 * they read and write. GPS fixes update the position strings and, when the setting is on, a GPX
 * track. A handler calls run() once a second: it starts a server sync every 60 ticks, looks for a
 * camera or hazard ahead while no alert is open, follows the open alert's distance and sound, and
 * opens the confirmation afterwards. SynchroTask sends the reports queued in tbl_upd_pos,
 * downloads the tables and swaps them in on the UI thread. Values are kept as text and parsed on
 * each use, so an unparsable value makes that step skip quietly.
 */
package com.FendaRen.android.GPSTest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Main screen. It follows the GPS, synchronises with the server once a minute, and once a second
 * looks for the nearest danger ahead, opens its alert, then the confirmation.
 */
public class GPSTest extends DoNotDimScreen implements LocationListener, Runnable, View.OnClickListener {

	/**
	 * Name of the shared preferences file the settings are read from; requete also sends it as the
	 * HTTP agent.
	 */
	public static final String PREFS_NAME = "Mobbyway";

	// Position, as text like every other screen reads it
	public static String lat = "0";
	public static String lon = "0";
	/**
	 * Ground speed in km/h rounded to a whole number, e.g. 25 m/s gives "90".
	 */
	public static String speed = "0";
	/**
	 * GPS bearing in degrees as Float text, such as "0.0".
	 */
	public static String angle = "0";
	/**
	 * Heading handed to CustomizeDialog for a report; it is set from angle, or from its opposite,
	 * before the dialog opens.
	 */
	public static String angle_modify = "0";

	// Account and phone
	public static String uid = "";
	public static String global_mobbystars = "0";
	public static String GLOBAL_TYPE_OF_VERSION = "0";
	public static String GLOBAL_USER_COUNTRY = "";
	public static String GLOBAL_PHONE_MODEL = "";

	// Settings, with the defaults of Preferences
	public static double GLOBAL_PARAM_MOTO = 0;
	public static double GLOBAL_PARAM_SOUND = 1;
	public static double GLOBAL_PARAM_MOBBY = 1;
	public static double GLOBAL_PARAM_FIXES = 1;
	public static double GLOBAL_PARAM_MOBILES = 1;
	public static double GLOBAL_PARAM_ACCIDENTS = 1;
	/**
	 * Search radius of detection() in metres; suivi_alerte also counts down while the driver is
	 * beyond it.
	 */
	public static double GLOBAL_PARAM_DISTANCE = 800;
	public static double GLOBAL_PARAM_GPX = 0;
	public static double GLOBAL_PARAM_SURVITESSE = 1;
	public static double GLOBAL_PARAM_NOTES = 1;
	public static double GLOBAL_PARAM_RISK = 1;
	public static double GLOBAL_PARAM_BOUCHONS = 1;
	public static double GLOBAL_PARAM_ECO = 0;
	/**
	 * How many times suivi_alerte plays the sound for one alert.
	 */
	public static double GLOBAL_SOUND_COUNT = 2;
	public static String GLOBAL_SOUND_NAME = "Vocal";
	public static double GLOBAL_VISIBLE = 1;
	public static String GLOBAL_FILTRE_ANNONCES = "0";
	/**
	 * Largest gap in degrees between the driver's heading and the own angle of a fixed or section
	 * camera.
	 */
	public static double GLOBAL_ANGLE_VALUE = 15;
	/**
	 * Largest gap in degrees between the heading and the bearing to an entry for that entry to
	 * count as ahead.
	 */
	public static double GLOBAL_ANGLE_APPROCHE_VALUE = 30;
	/**
	 * Overspeed threshold used by run(); the default of 999 km/h is never reached by a car.
	 */
	public static double GLOBAL_VITESSE_MAX = 999;
	/**
	 * Player volume is 0.2 times this, so the default 2 gives 0.4.
	 */
	public static double GLOBAL_VOLUME = 2;
	public static double GLOBAL_VITESSE_TICKER = 2;
	public static int GLOBAL_NOPUB = 0;

	// The entry found ahead, then its copy locked by the alert screen
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_LATITUDE = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_LONGITUDE = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_TYPE = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_VITESSE_MAX = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_ANGLE = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_PRESENT = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_ABSENT = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_VOIE = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_MOBBYSTARS = "";
	public static String GLOBAL_REFERENCE_MEMORY_RADAR_LAST_SEEN = "";
	public static String GLOBAL_REFERENCE_MEMORY_TAILLE_TRONCON = "";
	public static String GLOBAL_LOCKED_TYPE_RADAR = "";
	public static String GLOBAL_LOCKED_RADAR_LATITUDE = "";
	public static String GLOBAL_LOCKED_RADAR_LONGITUDE = "";
	public static String GLOBAL_LOCKED_RADAR_VITESSE_MAX = "";
	public static String GLOBAL_LOCKED_RADAR_ANGLE = "";
	public static String GLOBAL_LOCKED_RADAR_PRESENT = "";
	public static String GLOBAL_LOCKED_RADAR_ABSENT = "";
	public static String GLOBAL_LOCKED_RADAR_VOIE = "";
	public static String GLOBAL_LOCKED_RADAR_MOBBYSTARS = "";
	public static String GLOBAL_LOCKED_RADAR_LAST_SEEN = "";
	public static String GLOBAL_LOCKED_TAILLE_TRONCON = "";
	/**
	 * Coordinates that detection() skips, compared as exact strings with an entry's first two
	 * columns.
	 */
	public static String GLOBAL_LAST_RADAR_LATITUDE = "";
	public static String GLOBAL_LAST_RADAR_LONGITUDE = "";

	// Alert state
	public static boolean global_run = true;
	/**
	 * True while the camera alert is open; together with AFF_TRONCON_OK and Confirm_Dialog_Isopen
	 * it keeps detection() from starting a second screen.
	 */
	public static boolean AFF_RADAR_OK = false;
	public static boolean AFF_TRONCON_OK = false;
	public static boolean Confirm_Dialog_Isopen = false;
	public static boolean GLOBAL_AFFICHE_CONFIRM = false;
	public static String AFF_GENERAL_DISTANCE = "";
	public static String AFF_ANGLE_MOI_RADAR = "";
	public static double GLOBAL_ALERT_DEPART_LATITUDE = 0;
	public static double GLOBAL_ALERT_DEPART_LONGITUDE = 0;
	public static long GLOBAL_ALERT_DISTANCE = 0;
	/**
	 * Alert zone in metres, chosen by detection() from the entry's column 7 and the current speed.
	 */
	public static int GLOBAL_ALERT_TYPE_ZONE = 200;
	public static double GLOBAL_DIST_FOR_PROGRESS = 0;
	/**
	 * Countdown set to 10 when an alert opens; suivi_alerte takes one off on each tick where the
	 * driver moves away or is beyond the search radius.
	 */
	public static int GLOBAL_DECOMPTE = 0;
	/**
	 * Number of coming ticks on which run() skips detection, one less per tick.
	 */
	public static int GLOBAL_STOP_DETECT = 0;
	/**
	 * Sounds played so far for the open alert; detection() resets it to 0.
	 */
	public static int GLOBAL_CURRENT_SOUND = 0;
	public static int GLOBAL_NOTIFY_OVERSPEED = 0;
	/**
	 * The single shared player; jouer releases it before creating the next one.
	 */
	public static MediaPlayer mp;

	// Map and lists
	public static double memory_distance = 999;
	public static String memory_mobbynaute_prox = "";
	public static int GLOBAL_MESSAGE_NUMBER = 0;
	public static boolean GLOBAL_DB_OPEN = false;

	// Fuel station chosen in the list
	public static boolean GLOBAL_UPDATE_CARBU = false;
	public static String GLOBAL_CARBU_CARB1 = "";
	public static String GLOBAL_CARBU_CARB2 = "";
	public static String GLOBAL_CARBU_CARB3 = "";
	public static String GLOBAL_CARBU_STATION = "";
	public static String GLOBAL_CARBU_DATE = "";
	public static String GLOBAL_CARBU_LOC = "";
	public static String GLOBAL_CARBU_ID = "";

	// Tables downloaded from the server, and the reports waiting to be sent
	public static ArrayList<String> tbl_radars = new ArrayList<String>();
	public static ArrayList<String> tbl_accidents2 = new ArrayList<String>();
	public static ArrayList<String> tbl_bouchons = new ArrayList<String>();
	public static ArrayList<String> tbl_mobbynautes = new ArrayList<String>();
	public static ArrayList<String> tbl_notes = new ArrayList<String>();
	/**
	 * Reports waiting to be sent; SynchroTask removes only those the server answered with OK, so a
	 * failed one is tried again at the next sync.
	 */
	public static ArrayList<String> tbl_upd_pos = new ArrayList<String>();
	/**
	 * Nearby users for the sentinel list, rebuilt after each sync.
	 */
	public static ArrayList<HashMap<String, String>> tbl_sentinelV2 = new ArrayList<HashMap<String, String>>();

	public static String httplink11 = "http://www.trafficapp.example/Process/CRS-CREATE-ACCOUNT.php?a=CREATE&pseudo=";
	public static String httplink12 = "http://www.trafficapp.example/Process/CRS-SELECT-ACCOUNT.php?a=SELECT&email=";
	public static String httplink13 = "http://www.trafficapp.example/Process/CRS-DATA.php";
	public static String httplink14 = "http://www.trafficapp.example/Process/CRS-MESSAGES.php";
	public static String httplink15 = "http://www.trafficapp.example/Process/CRS-UPDATE.php";
	public static String httplink16 = "http://www.trafficapp.example/Process/CRS-CARBURANT.php";
	public static String httplink17 = "http://www.trafficapp.example/Process/CRS-CARBURANT.php";

	/**
	 * Static so that vibration() works without an activity reference; it stays null until onCreate
	 * has run, which vibration() checks.
	 */
	private static Vibrator vibreur;
	private Handler mHandler = new Handler();
	private LocationManager locationManager;
	/**
	 * Ticks since onCreate; a sync starts whenever it is a multiple of 60, the very first tick
	 * included.
	 */
	private int compteur = 0;
	/**
	 * Tick of the last overspeed sound; starting at -10 lets the first tick warn at once.
	 */
	private int dernier_avert_vitesse = -10;
	/**
	 * Distance in metres at the previous tick of the open alert, so suivi_alerte can tell when it
	 * grows.
	 */
	private double derniere_distance = 0;
	/**
	 * Set while a SynchroTask runs so a slow sync never overlaps the next one; onPostExecute
	 * clears it.
	 */
	private boolean synchro_en_cours = false;
	/**
	 * Open GPX track: created at the first fix with the setting on, closed in onDestroy.
	 */
	private FileWriter gpx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobbyway_tng);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The settings must be in the static fields before the first tick reads them.
		Preferences.chargement_parametres(settings);
		uid = settings.getString("Key", "");
		GLOBAL_USER_COUNTRY = settings.getString("Country", "").toUpperCase();
		GLOBAL_PHONE_MODEL = Build.MODEL;
		// Set back to true so the engine runs again after the menu's exit has cleared it.
		global_run = true;
		vibreur = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		findViewById(R.id.mainview_button_menu).setOnClickListener(this);
		findViewById(R.id.mainview_button_declared).setOnClickListener(this);
		findViewById(R.id.mainview_button_declareg).setOnClickListener(this);
		findViewById(R.id.general_mobile_around).setOnClickListener(this);
		findViewById(R.id.ImageViewMail).setOnClickListener(this);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// A fix at most every 1000 ms with no minimum distance, so a stopped car still gets
		// updates.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);

		new InfoDialogActivity(this).show();

		// Removing any pending call first leaves exactly one tick queued, since run() reposts
		// itself.
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ticks and fixes stop before the track is closed, so no fix writes to a closed file.
		mHandler.removeCallbacks(this);
		locationManager.removeUpdates(this);
		try {
			if (gpx != null) {
				// These closing tags complete the GPX document; a track cut off without onDestroy
				// ends without them.
				gpx.write("</trkseg></trk></gpx>\n");
				gpx.close();
				gpx = null;
			}
		} catch (Exception e) {
			Log.e("GPX", e.toString());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainview_button_menu:
			startActivity(new Intent(this, MenuActivity.class));
			break;
		case R.id.mainview_button_declared:
			// Reports the camera on the driver's own heading.
			angle_modify = angle;
			new CustomizeDialog(this).show();
			break;
		case R.id.mainview_button_declareg:
			// the opposite way, as the map's button turns it
			try {
				if (Double.parseDouble(angle) > 180) {
					angle_modify = Double.toString(Double.parseDouble(angle) - 180);
				} else {
					angle_modify = Double.toString(Double.parseDouble(angle) + 180);
				}
			} catch (Exception e) {
			}
			new CustomizeDialog(this).show();
			break;
		case R.id.general_mobile_around:
			startActivity(new Intent(this, SentinelsActivity.class));
			break;
		case R.id.ImageViewMail:
			startActivity(new Intent(this, Notifications.class));
			break;
		}
	}

	public void onLocationChanged(Location location) {
		lat = String.valueOf(location.getLatitude());
		lon = String.valueOf(location.getLongitude());
		// getSpeed is in m/s, and times 3.6 gives km/h, e.g. 25 m/s becomes 90.
		speed = String.valueOf(Math.round(location.getSpeed() * 3.6));
		angle = String.valueOf(location.getBearing());
		if (GLOBAL_PARAM_GPX == 1) {
			try {
				// The file is opened lazily at the first fix with GPX on, in external storage, and
				// is named after the local date and time.
				if (gpx == null) {
					String nom = "GPSTest_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".gpx";
					gpx = new FileWriter(new File(Environment.getExternalStorageDirectory(), nom));
					gpx.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"GPSTest\"><trk><trkseg>\n");
				}
				gpx.write("<trkpt lat=\"" + lat + "\" lon=\"" + lon + "\"/>\n");
				// Flushed after every point so the track on disk stays current even if the app
				// stops abruptly.
				gpx.flush();
			} catch (Exception e) {
				Log.e("GPX", e.toString());
			}
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	/** Great-circle distance in km. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		// Haversine formula on a sphere of radius 6371 km; 0.003 degrees of latitude gives about
		// 0.3336 km, shown as 334 M.
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Bearing from the first point to the second, 0..360 degrees. */
	private static double cap(double lat1, double lon1, double lat2, double lon2) {
		// Initial bearing of the great circle. atan2 gives -180..180, and adding 360 before the
		// modulo maps it to 0..360, e.g. a point due west gives -90, then 270.
		double dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(Math.toRadians(lat2));
		double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				- Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(dLon);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** Difference of two headings, 0..180 degrees. */
	private static double ecart(double a, double b) {
		// Example: 350 and 10 give 340, which is over 180, so the result is 20.
		double d = Math.abs(a - b) % 360;
		return d > 180 ? 360 - d : d;
	}

	public static void vibration() {
		if (vibreur != null) {
			vibreur.vibrate(200);
		}
	}

	public static void ajout_tab(String item) {
		// Queues a report for the next sync, which sends each item URL-encoded as the a parameter.
		tbl_upd_pos.add(item);
	}

	public void run() {
		// After the menu's exit the tick finishes the activity and returns before reposting, which
		// ends the loop.
		if (!global_run) {
			finish();
			return;
		}
		// compteur is read before it is incremented, so the first sync starts at the first tick,
		// then every 60 ticks if the previous one has finished.
		if (compteur % 60 == 0 && !synchro_en_cours) {
			synchro_en_cours = true;
			new SynchroTask().execute();
		}
		compteur++;

		// A stop count pauses detection while it runs down, and an open alert or confirmation also
		// blocks it, so only one alert screen opens at a time.
		if (GLOBAL_STOP_DETECT > 0) {
			GLOBAL_STOP_DETECT--;
		} else if (!AFF_RADAR_OK && !AFF_TRONCON_OK && !Confirm_Dialog_Isopen) {
			detection();
		}

		// Also runs on the tick that opened the alert, so the first sound plays at once; section
		// alerts do not set this flag and get no sound here.
		if (AFF_RADAR_OK) {
			suivi_alerte();
		}

		// The flag is set before the screen starts so the next tick cannot start a second one.
		if (GLOBAL_AFFICHE_CONFIRM && !AFF_RADAR_OK && !AFF_TRONCON_OK && !Confirm_Dialog_Isopen) {
			Confirm_Dialog_Isopen = true;
			startActivity(new Intent(this, ConfirmActivity.class));
		}

		try {
			// While above the limit it warns at most once per 10 ticks, e.g. at ticks 1, 11 and
			// 21.
			if (Double.parseDouble(speed) > GLOBAL_VITESSE_MAX && compteur - dernier_avert_vitesse >= 10) {
				dernier_avert_vitesse = compteur;
				jouer(R.raw.speed);
			}
		} catch (Exception e) {
		}

		((TextView) findViewById(R.id.general_vitesse_moy)).setText(speed);
		((TextView) findViewById(R.id.General_dist)).setText(AFF_RADAR_OK ? AFF_GENERAL_DISTANCE : "");
		((TextView) findViewById(R.id.general_mobile_around)).setText(String.valueOf(tbl_sentinelV2.size()));
		((TextView) findViewById(R.id.TextViewMail)).setText(String.valueOf(GLOBAL_MESSAGE_NUMBER));

		// Posting at the end keeps one tick per second after the work is done.
		mHandler.postDelayed(this, 1000);
	}

	/** Opens the alert of the nearest entry ahead, if any. */
	private void detection() {
		double mylat, mylon, heading;
		// Without a parseable position and heading there is nothing to compare with.
		try {
			mylat = Double.parseDouble(lat);
			mylon = Double.parseDouble(lon);
			heading = Double.parseDouble(angle);
		} catch (Exception e) {
			return;
		}
		// A copy, so adding the accidents leaves tbl_radars itself unchanged.
		ArrayList<String> entrees = new ArrayList<String>(tbl_radars);
		if (GLOBAL_PARAM_ACCIDENTS == 1) {
			entrees.addAll(tbl_accidents2);
		}
		String[] choisi = null;
		// Starts at the search radius, so only entries within it can win, and each accepted entry
		// narrows it further.
		double plus_proche = GLOBAL_PARAM_DISTANCE;
		for (String ligne : entrees) {
			try {
				// Columns as copied below: 0 latitude, 1 longitude, 2 type, 3 limit, 4 angle, 5
				// present, 6 absent, 7 zone letters, 8 road, 9 stars, 10 last seen, 11 section
				// length. A short or non-numeric line is skipped by the catch without stopping the
				// search.
				String[] f = ligne.split(",");
				String type = f[2];
				// Types F and T follow the fixed-camera setting, M the mobile one and R the risk
				// one; A is always kept and any other type is dropped.
				boolean actif = (type.equals("F") || type.equals("T")) ? GLOBAL_PARAM_FIXES == 1
						: type.equals("M") ? GLOBAL_PARAM_MOBILES == 1
						: type.equals("R") ? GLOBAL_PARAM_RISK == 1
						: type.equals("A");
				if (!actif || (f[0].equals(GLOBAL_LAST_RADAR_LATITUDE) && f[1].equals(GLOBAL_LAST_RADAR_LONGITUDE))) {
					continue;
				}
				double plat = Double.parseDouble(f[0]);
				double plon = Double.parseDouble(f[1]);
				// Kilometres times 1000, so d is in metres.
				double d = distance(mylat, mylon, plat, plon) * 1000;
				// An entry counts as ahead when the bearing to it is within the approach angle of
				// the heading; one straight behind gives 180, over the default 30.
				if (d > plus_proche || ecart(cap(mylat, mylon, plat, plon), heading) > GLOBAL_ANGLE_APPROCHE_VALUE) {
					continue;
				}
				// Fixed and section cameras must also face the driver's way: a camera angle of 180
				// against heading 0 is a gap of 180, over the default 15.
				if ((type.equals("F") || type.equals("T")) && ecart(Double.parseDouble(f[4]), heading) > GLOBAL_ANGLE_VALUE) {
					continue;
				}
				plus_proche = d;
				choisi = f;
			} catch (Exception e) {
			}
		}
		if (choisi == null) {
			return;
		}
		// Column 7 is not stored; it only chooses the zone below.
		GLOBAL_REFERENCE_MEMORY_RADAR_LATITUDE = choisi[0];
		GLOBAL_REFERENCE_MEMORY_RADAR_LONGITUDE = choisi[1];
		GLOBAL_REFERENCE_MEMORY_RADAR_TYPE = choisi[2];
		GLOBAL_REFERENCE_MEMORY_RADAR_VITESSE_MAX = choisi[3];
		GLOBAL_REFERENCE_MEMORY_RADAR_ANGLE = choisi[4];
		GLOBAL_REFERENCE_MEMORY_RADAR_PRESENT = choisi[5];
		GLOBAL_REFERENCE_MEMORY_RADAR_ABSENT = choisi[6];
		GLOBAL_REFERENCE_MEMORY_RADAR_VOIE = choisi[8];
		GLOBAL_REFERENCE_MEMORY_RADAR_MOBBYSTARS = choisi[9];
		GLOBAL_REFERENCE_MEMORY_RADAR_LAST_SEEN = choisi[10];
		GLOBAL_REFERENCE_MEMORY_TAILLE_TRONCON = choisi[11];

		// the same zone rule as the map: 200 m, 500 on D and N roads, 1000 on motorways, 200 below 60 km/h
		GLOBAL_ALERT_TYPE_ZONE = 200;
		if (choisi[7].contains("D") || choisi[7].contains("N")) {
			GLOBAL_ALERT_TYPE_ZONE = 500;
		}
		// Checked after D and N, so a column holding both kinds of letter gets 1000.
		if (choisi[7].contains("A")) {
			GLOBAL_ALERT_TYPE_ZONE = 1000;
		}
		// Checked last, so slow driving overrides the road letters.
		if (Double.parseDouble(speed) < 60) {
			GLOBAL_ALERT_TYPE_ZONE = 200;
		}
		// Fresh countdown, sound count and distance baseline for the new alert.
		GLOBAL_DECOMPTE = 10;
		GLOBAL_CURRENT_SOUND = 0;
		derniere_distance = plus_proche;
		GLOBAL_DIST_FOR_PROGRESS = plus_proche;
		AFF_GENERAL_DISTANCE = Math.round(plus_proche) + " M";
		// Section controls get their own screen and flag, and suivi_alerte follows only
		// AFF_RADAR_OK.
		if (choisi[2].equals("T")) {
			AFF_TRONCON_OK = true;
			startActivity(new Intent(this, TronconActivity.class));
		} else {
			AFF_RADAR_OK = true;
			startActivity(new Intent(this, AvertActivity.class));
		}
	}

	/** Distance, countdown and sound of the open alert. */
	private void suivi_alerte() {
		try {
			double mylat = Double.parseDouble(lat);
			double mylon = Double.parseDouble(lon);
			double plat = Double.parseDouble(GLOBAL_REFERENCE_MEMORY_RADAR_LATITUDE);
			double plon = Double.parseDouble(GLOBAL_REFERENCE_MEMORY_RADAR_LONGITUDE);
			double d = distance(mylat, mylon, plat, plon) * 1000;
			GLOBAL_DIST_FOR_PROGRESS = d;
			AFF_GENERAL_DISTANCE = Math.round(d) + " M";
			AFF_ANGLE_MOI_RADAR = String.valueOf(Math.round(cap(mylat, mylon, plat, plon)));
			// Counts down when the distance grew since the last tick or lies beyond the radius;
			// e.g. after leaving a camera 334 m ahead for a point 1334 m past it, every tick takes
			// one off.
			if (d > derniere_distance || d > GLOBAL_PARAM_DISTANCE) {
				GLOBAL_DECOMPTE--;
			}
			derniere_distance = d;
		} catch (Exception e) {
		}
		// Plays only while the count is under GLOBAL_SOUND_COUNT and the previous sound has ended,
		// so with the default 2 an alert sounds twice, one after the other.
		if (GLOBAL_CURRENT_SOUND < GLOBAL_SOUND_COUNT && GLOBAL_PARAM_SOUND == 1 && (mp == null || !mp.isPlaying())) {
			int son = R.raw.alert;
			String type = GLOBAL_REFERENCE_MEMORY_RADAR_TYPE;
			// The chime setting replaces every typed sound; a type without its own case, such as T
			// or A, keeps the generic alert.
			if (GLOBAL_SOUND_NAME.contains("chime")) {
				son = R.raw.chime;
			} else if (type.equals("F")) {
				son = GLOBAL_REFERENCE_MEMORY_RADAR_VOIE.contains("FEU") ? R.raw.alr_feu
						: GLOBAL_REFERENCE_MEMORY_RADAR_VOIE.contains("Valid FIXE") ? R.raw.alr_fix_val : R.raw.alr_fix;
			} else if (type.equals("M")) {
				son = R.raw.alr_rad;
			} else if (type.equals("R")) {
				son = R.raw.alr_rsk;
			}
			jouer(son);
			GLOBAL_CURRENT_SOUND++;
			// With the MOTO setting on, each sound also comes with a short vibration.
			if (GLOBAL_PARAM_MOTO == 1) {
				vibration();
			}
		}
	}

	/** Releases a player when its sound ends. */
	static final MediaPlayer.OnCompletionListener RELEASE = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};

	/** Releases the shared player before it is replaced; one still playing is released when its sound ends. */
	static void release_mp() {
		// jouer overwrites mp right after this call, so a player that is still playing can only be
		// released later through RELEASE.
		if (mp != null && mp.isPlaying()) {
			mp.setOnCompletionListener(RELEASE);
		} else if (mp != null) {
			mp.release();
		}
	}

	private void jouer(int son) {
		// 0.2 per volume step, e.g. the default 2 gives 0.4 on both channels.
		float Vol = (float) (0.2 * GLOBAL_VOLUME);
		// A failure to create or start a player leaves that sound silent instead of stopping the
		// tick.
		try {
			release_mp();
			mp = MediaPlayer.create(getBaseContext(), son);
			mp.setVolume(Vol, Vol);
			mp.start();
		} catch (Exception e) {
		}
	}

	/** One line per entry; throws when the server cannot be reached. */
	static ArrayList<String> requete(String lien) throws Exception {
		ArrayList<String> lignes = new ArrayList<String>();
		HttpURLConnection conn = (HttpURLConnection) new URL(lien).openConnection();
		System.setProperty("http.agent", PREFS_NAME);
		conn.setConnectTimeout(10000);
		BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		String line;
		while ((line = rd.readLine()) != null) {
			// Blank lines are dropped and the rest trimmed, so an empty reply gives an empty list.
			if (line.trim().length() > 0) {
				lignes.add(line.trim());
			}
		}
		rd.close();
		return lignes;
	}

	/**
	 * Sends the queued reports and the position, then downloads the tables around the driver and
	 * keeps the cameras in SQLite.
	 */
	private class SynchroTask extends AsyncTask<Void, Void, Object[]> {
		protected Object[] doInBackground(Void... rien) {
			// Sent reports are only collected here; onPostExecute removes them from the queue on
			// the UI thread, which also adds to it.
			ArrayList<String> envoyes = new ArrayList<String>();
			// Iterates over a copy because the UI thread can add reports while this runs.
			for (String item : new ArrayList<String>(tbl_upd_pos)) {
				try {
					// A report counts as sent only when the reply contains OK; an exception leaves
					// it queued.
					if (requete(httplink15 + "?a=" + URLEncoder.encode(item, "UTF-8") + "&key=" + uid).toString().contains("OK")) {
						envoyes.add(item);
					}
				} catch (Exception e) {
					Log.e("Synchro", e.toString());
				}
			}
			String position = "&lat=" + lat + "&lon=" + lon + "&key=" + uid;
			// Slots: 0 sent reports, 1 first line of the position reply, 2 radars, 3 accidents, 4
			// bouchons, 5 mobbynautes, 6 notes. Slot 6 is filled last, so a non-null slot 6 means
			// every download succeeded.
			Object[] resultat = { envoyes, null, null, null, null, null, null };
			try {
				ArrayList<String> etoiles = requete(httplink15 + "?a=POS" + position + "&speed=" + speed + "&angle=" + angle
						+ "&route=" + URLEncoder.encode(GLOBAL_LOCKED_RADAR_VOIE, "UTF-8") + "&visible=" + GLOBAL_VISIBLE);
				resultat[1] = etoiles.isEmpty() ? null : etoiles.get(0);
				resultat[2] = requete(httplink13 + "?a=RADARS" + position);
				resultat[3] = requete(httplink13 + "?a=ACCIDENTS" + position);
				resultat[4] = requete(httplink13 + "?a=BOUCHONS" + position);
				resultat[5] = requete(httplink13 + "?a=MOBBY" + position);
				// With notes off an empty list still fills slot 6, so the tables are swapped
				// anyway.
				resultat[6] = GLOBAL_PARAM_NOTES == 1 ? requete(httplink13 + "?a=NOTES" + position) : new ArrayList<String>();
			} catch (Exception e) {
				Log.e("Synchro", e.toString());
				// The early return keeps the sent reports in slot 0, so they still leave the
				// queue.
				return resultat;
			}
			try {
				// The local camera store is emptied and refilled from the fresh download, with
				// each camera's distance in km from the current position.
				LocalisationsDataSource datasource = new LocalisationsDataSource(GPSTest.this);
				datasource.open();
				datasource.TruncateLocalisations();
				for (String ligne : (ArrayList<String>) resultat[2]) {
					String[] f = ligne.split(",");
					double km = distance(Double.parseDouble(lat), Double.parseDouble(lon), Double.parseDouble(f[0]), Double.parseDouble(f[1]));
					datasource.createLocalisation(f[0], f[1], f[8], f[3], String.valueOf(km), f[2]);
				}
				datasource.close();
			} catch (Exception e) {
				Log.e("Synchro", e.toString());
			}
			return resultat;
		}

		@SuppressWarnings("unchecked")
		protected void onPostExecute(Object[] resultat) {
			// Cleared first so the next sync can start even when this one returns early.
			synchro_en_cours = false;
			tbl_upd_pos.removeAll((ArrayList<String>) resultat[0]);
			// A failed download leaves the current tables in place.
			if (resultat[6] == null) {
				return;
			}
			if (resultat[1] != null) {
				global_mobbystars = (String) resultat[1];
			}
			// This order must match slots 2 to 6 of the result.
			ArrayList<?>[] tables = { tbl_radars, tbl_accidents2, tbl_bouchons, tbl_mobbynautes, tbl_notes };
			for (int i = 0; i < tables.length; i++) {
				((ArrayList<String>) tables[i]).clear();
				((ArrayList<String>) tables[i]).addAll((ArrayList<String>) resultat[i + 2]);
			}
			// The mail counter shows this count from the next tick on.
			GLOBAL_MESSAGE_NUMBER = tbl_notes.size();

			tbl_sentinelV2.clear();
			for (String ligne : tbl_mobbynautes) {
				try {
					String[] f = ligne.split(",");
					// Only users whose column 6 is 1 are listed, and a malformed line is skipped.
					if (f[6].equals("1")) {
						HashMap<String, String> membre = new HashMap<String, String>();
						membre.put("lstroute", f[4]);
						membre.put("lstpseudo", f[7]);
						// Locale.US keeps a dot as the decimal separator, e.g. "1.25 km".
						membre.put("lstdist", String.format(Locale.US, "%.2f km", distance(Double.parseDouble(lat), Double.parseDouble(lon),
								Double.parseDouble(f[0]), Double.parseDouble(f[1]))));
						tbl_sentinelV2.add(membre);
					}
				} catch (Exception e) {
				}
			}

			ArrayList<String> infos = new ArrayList<String>();
			// Column 8 of each bouchon and accident line becomes a ticker message, after its
			// label.
			for (String ligne : tbl_bouchons) {
				infos.add(getString(R.string.Txt_Main_Ticker_BOUCHON) + ligne.split(",")[8]);
			}
			for (String ligne : tbl_accidents2) {
				infos.add(getString(R.string.Txt_Main_Ticker_ACCIDENT) + ligne.split(",")[8]);
			}
			((Ticker) findViewById(R.id.Comment1)).setText(infos.toArray(new String[0]), true);
		}
	}
}
