/*
 * Main menu screen. onCreate attaches every button to onClick, then enables or disables buttons
 * from the stored registration key, GPSTest.GLOBAL_TYPE_OF_VERSION and GPSTest.global_mobbystars.
 * Later checks override earlier ones, so their order decides the final state. onClick starts the
 * matching activity for each button. The exit button also clears GPSTest.global_run before
 * finishing.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class MenuActivity extends Activity implements View.OnClickListener {

	/**
	 * Name of the preferences file from which the registration key "Key" is read below.
	 */
	public static final String PREFS_NAME = "Mobbyway";
    TextView Menu_key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_tng);

		View menu_carbu_button = findViewById(R.id.menu_carbu_button);
		menu_carbu_button.setOnClickListener(this);
		// Disabled here, and nothing later in onCreate enables it again.
		menu_carbu_button.setEnabled(false);
				
		View menu_exit_button = findViewById(R.id.menu_exit_button);
		menu_exit_button.setOnClickListener(this);
		
		// findViewById returns null when the layout lacks this view, and the resulting
		// NullPointerException is swallowed so such layouts still load.
		try {
			View menu_retour_button = findViewById(R.id.menu_retour_button);
			menu_retour_button.setOnClickListener(this);
		} catch (Exception e) {
			
		}

		View menu_enregistrement_button = findViewById(R.id.menu_enregistrement_button);
		menu_enregistrement_button.setOnClickListener(this);

		View menu_parametre_button = findViewById(R.id.menu_parametre_button);
		menu_parametre_button.setOnClickListener(this);

		View menu_trafic_button = findViewById(R.id.menu_trafic_button);
		menu_trafic_button.setOnClickListener(this);

		View menu_carte_button = findViewById(R.id.menu_carte_button);
		menu_carte_button.setOnClickListener(this);

		View menu_don_button = findViewById(R.id.menu_don_button);
		menu_don_button.setOnClickListener(this);

		try {
			View menu_aide = findViewById(R.id.menu_aide);
			menu_aide.setOnClickListener(this);
		} catch (Exception e) {
			
		}
		
		View menu_message_button = findViewById(R.id.menu_message_button);
		menu_message_button.setOnClickListener(this);

		Context context = getApplicationContext();
		int duration = Toast.LENGTH_LONG;
		Toast toast = null;


		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// An empty default applies when no key is stored; unregistered users get the registration
		// button and registered users the donation button.
		String user_key = settings.getString("Key", "");
		
		if (user_key == "") {
			menu_enregistrement_button.setEnabled(true);
			menu_don_button.setEnabled(false);
		} else {
			menu_enregistrement_button.setEnabled(false);
			menu_don_button.setEnabled(true);
		}

		// Any version string containing "1" unlocks map, messages and traffic and turns donation
		// off, overriding the key-based donation choice above.
		if (GPSTest.GLOBAL_TYPE_OF_VERSION.contains("1")) {
			menu_carte_button.setEnabled(true);
			menu_message_button.setEnabled(true);
			menu_trafic_button.setEnabled(true);
			menu_don_button.setEnabled(false);
		} else {
			// Outside that version donation is always enabled, again overriding the key-based
			// choice.
			menu_don_button.setEnabled(true);
			try {
				// "2" enables the three buttons and "0.5" disables them with a toast; a
				// non-numeric or null value throws, and the exception is swallowed, leaving their
				// earlier state.
				if (Double.parseDouble(GPSTest.global_mobbystars) >= 1) {
					menu_carte_button.setEnabled(true);
					menu_message_button.setEnabled(true);
					menu_trafic_button.setEnabled(true);
				} else {
					menu_carte_button.setEnabled(false);
					menu_message_button.setEnabled(false);
					menu_trafic_button.setEnabled(false);
					toast = Toast.makeText(context, "Certaines fonctionnalités ne sont disponibles qu'a partir de 1 Mobbystar ou dans la version FULL", duration);
					toast.show();
				}
			} catch (Exception e) {

			}
			// Whatever the Mobbystar count, messages end up disabled outside version "1".
			menu_message_button.setEnabled(false);
		}
    }

	public void onClick(View v) {
		Intent i = null;

		 switch (v.getId()) {

			case R.id.menu_enregistrement_button:
				i =  new Intent(this, EnregistrementActivity.class);
				startActivity(i);
				break;
				
			case R.id.menu_parametre_button:
				i =  new Intent(this, Preferences.class);
				startActivity(i);
				break;

			case R.id.menu_carbu_button:
				i =  new Intent(this, carburant.class);
				startActivity(i);
				break;
				
			case R.id.menu_trafic_button:
				// The traffic button opens the Invitations screen.
				i =  new Intent(this, Invitations.class);
				startActivity(i);
				break;

			case R.id.menu_carte_button:
				i =  new Intent(this, OpenStreetMap.class);
				startActivity(i);
				break;
				
			case R.id.menu_message_button:
				i =  new Intent(this, MyCustomListView.class);
				startActivity(i);
				break;
				
			case R.id.menu_exit_button:
				// Clears the shared run flag before finishing; the return button only finishes and
				// leaves the flag as it was.
				GPSTest.global_run = false;
				quit_menu();
				break;
				
			case R.id.menu_retour_button: 
				finish();
				break;
				
			case R.id.menu_don_button:
				i =  new Intent(this, DonActivity.class);
				startActivity(i);
				break;

			case R.id.menu_aide:
				i =  new Intent(this, WebViewActivity.class);
				startActivity(i);
				break;

			default: break;

		 }
	}


	private void quit_menu() {
    	finish();
     }


}
