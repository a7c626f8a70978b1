/*
 * Lists nearby fuel station reports fetched from a web service and shows the details of a tapped
 * one in a dialog. onCreate raises GPSTest.GLOBAL_UPDATE_CARBU and starts a one-second Handler
 * tick. On each tick, run() checks and clears that flag and starts a background thread calling
 * get_message, which reads the reply, builds rows and swaps them into the shared list on the UI
 * thread. Taps copy the chosen row into GPSTest globals for CarburantDialog.
 */
package com.FendaRen.android.GPSTest;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class carburant extends ListActivity implements View.OnClickListener, Runnable {
	private TextView MyMessage;
	private View carbu_Button01;

	private static final String URL = null;
	private HttpURLConnection conn = null;

	/**
	 * Static, so it outlives the activity; it also backs the adapter and takes the records of each
	 * fetch on the UI thread.
	 */
	static final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	private Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.carburant);

		// The raised flag makes the first tick, one second later, start a fetch; removing earlier
		// callbacks keeps a single tick chain running.
		GPSTest.GLOBAL_UPDATE_CARBU = true;
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, 1000);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Ends the polling chain; without this, the Handler would keep calling run() after the
		// activity is gone.
		mHandler.removeCallbacks(this);

	}

	/**
	 * Appends one row map, keyed by the names that the adapter and onListItemClick read.
	 */
	private void populateList(ArrayList<HashMap<String, String>> rows, String MaDate, String MonPseudo, String MonMessage, String carb1, String carb2,
			String carb3, String ladate, String identification) {

		HashMap<String, String> temp = new HashMap<String, String>();

		temp.put("date", MaDate);
		temp.put("pseudo", MonPseudo);
		temp.put("message", MonMessage);
		temp.put("carb1", carb1);
		temp.put("carb2", carb2);
		temp.put("carb3", carb3);
		temp.put("ladate", ladate);
		temp.put("ID", identification);

		rows.add(temp);
	}

	// когда тыкнули по пункту списка

	protected void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);

		getListAdapter().getItem(position);

		// position indexes the same list that backs the adapter, so the row matches what was
		// tapped. The station name comes from pseudo and the location from the date key.
		GPSTest.GLOBAL_CARBU_CARB1 = list.get(position).get("carb1");
		GPSTest.GLOBAL_CARBU_CARB2 = list.get(position).get("carb2");
		GPSTest.GLOBAL_CARBU_CARB3 = list.get(position).get("carb3");
		GPSTest.GLOBAL_CARBU_STATION = list.get(position).get("pseudo");
		GPSTest.GLOBAL_CARBU_DATE = list.get(position).get("ladate");
		GPSTest.GLOBAL_CARBU_LOC = list.get(position).get("date");
		GPSTest.GLOBAL_CARBU_ID = list.get(position).get("ID");

		CarburantDialog CarburantDialog1 = new CarburantDialog(carburant.this);
		CarburantDialog1.show();
		// МЫ ПОКАЗЫВАЕМ НАШ ПЕРСОНАЛЬНЫЙ ДИАЛОГ

	}

	public void get_message() {

		// Built on the same list object that is refilled below, so the rows reflect the new
		// records. The fetch runs in the background; the list changes on the UI thread.
		final SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.carburant_detail, new String[] { "pseudo", "date", "message" }, new int[] {
				R.id.carbu_text1, R.id.carbu_text2, R.id.carbu_text3 });

		// Rows are gathered here, off the UI thread, and copied into list only once the whole
		// reply has been read.
		final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		try {
			// The query carries the current position, plus GPSTest.uid as the key.
			URL url = new URL(GPSTest.httplink16 + "?a=SELECT&lat=" + GPSTest.lat + "&" + "lon=" + GPSTest.lon + "&" + "key=" + GPSTest.uid);

			Log.e("test", GPSTest.httplink16 + "?a=SELECT&lat=" + GPSTest.lat + "&" + "lon=" + GPSTest.lon);

			conn = (HttpURLConnection) url.openConnection();
			System.setProperty("http.agent", "Mobbyway");
			conn.setConnectTimeout(5000);
			conn.connect();
			Log.e("Get_message", "etape1");

			// send query
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) {
				String tempRetour = "";

				// Only lines with exactly seven '#' fields become rows; split drops trailing empty
				// fields, so a line ending in '#' is skipped. Fields 2 to 4 are fuel flags, 5 is a
				// date and 6 an id. For A#B#1#0#1#D#9 the row shows date A (D), pseudo B and
				// message ' - GASOIL - SP98'.
				String[] tempContent = line.split("#");

				Log.e("Get_message", "dans readline:" + tempContent.length);

				if (tempContent.length == 7) {
					if (tempContent[2].contains("1")) {
						tempRetour += " - GASOIL";
					}
					if (tempContent[3].contains("1")) {
						tempRetour += " - SP95";
					}
					if (tempContent[4].contains("1")) {
						tempRetour += " - SP98";
					}

					populateList(rows, tempContent[0] + " (" + tempContent[5] + ")", tempContent[1], tempRetour, tempContent[2],
							tempContent[3], tempContent[4], tempContent[5], tempContent[6]);

				}

			}
			rd.close();
			// Clearing and refilling the list and setting a fresh adapter all happen on the UI
			// thread, since the list backs the visible adapter.
			runOnUiThread(new Runnable() {
				public void run() {
					list.clear();
					list.addAll(rows);
					setListAdapter(adapter);
				}
			});

		} catch (Exception e) {
			System.out.println("Nay, did not work : " + e.getMessage());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	public void run() {
		// Because the flag is cleared before the thread starts, later ticks fetch again only if
		// other code raises it.
		if (GPSTest.GLOBAL_UPDATE_CARBU) {
			GPSTest.GLOBAL_UPDATE_CARBU = false;
			// Android refuses network calls on the UI thread
			new Thread(new Runnable() {
				public void run() {
					get_message();
				}
			}).start();
		}
		// Reschedules unconditionally, so the tick continues until onDestroy.
		mHandler.postDelayed(this, 1000);
	}

	/**
	 * Only writes a log line.
	 */
	public void onClick(View v) {
		Log.e("test", "test");
	}

}
