/*
 * Has no screen of its own: on creation it hands the donation page to whatever app views web
 * links, then finishes at once.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Opens the donation page of the app's site. */
public class DonActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.trafficapp.example/don.html")));
		finish();
	}
}
