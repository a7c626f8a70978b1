/*
 * A titleless dialog lets the user toggle three fuel flags kept as "1"/"0" strings in GPSTest
 * globals, and shows a location and station name from the same globals. The constructor fills the
 * checkboxes from those strings. A button click starts a background thread running mise_a_jour,
 * which writes the box states back into the globals and sends them, with the ID and uid, as query
 * parameters of an HTTP request. GLOBAL_UPDATE_CARBU records whether the server answered OK, and
 * the button stays disabled while the request runs.
 */
package com.FendaRen.android.GPSTest;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CarburantDialog extends Dialog implements View.OnClickListener
{
	public static final String PREFS_NAME = "Mobbyway";
	/*
	 * Thread
	 */
	private Handler mHandler = new Handler();
	/*
	 * Communication HTTP
	 */
	private HttpURLConnection conn = null;
	/*
	 * Interface
	 */
	CheckBox edit_carbu_Checkbox01;
	CheckBox edit_carbu_Checkbox02;
	CheckBox edit_carbu_Checkbox03;
	TextView edit_carbu_TextView01;
	TextView edit_carbu_TextView02;

	public CarburantDialog(Context context)
	{
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.edit_carburant);
		
        /* Buttons */
        View edit_carbu_Button01 = findViewById(R.id.edit_carbu_Button01);
    	/* Textview */
        TextView edit_carbu_Textview01 = (TextView) findViewById(R.id.edit_carbu_TextView01);
        TextView edit_carbu_Textview02 = (TextView) findViewById(R.id.edit_carbu_TextView02);
    	// Assign actions
    	edit_carbu_Button01.setOnClickListener(this);
    	/* Checkbox */
    	edit_carbu_Checkbox01 = (CheckBox) findViewById(R.id.edit_carbu_CheckBox01);
    	edit_carbu_Checkbox02 = (CheckBox) findViewById(R.id.edit_carbu_CheckBox02);
    	edit_carbu_Checkbox03 = (CheckBox) findViewById(R.id.edit_carbu_CheckBox03);

    	// Cleared each time the dialog opens, so only an OK reply from this dialog sets it again.
    	GPSTest.GLOBAL_UPDATE_CARBU = false;

    	// The flag strings are parsed as numbers, so "1" and "1.0" both check the box and any
    	// other number leaves it clear. Null or non-numeric text makes the constructor throw.
    	if (Double.valueOf(GPSTest.GLOBAL_CARBU_CARB1).doubleValue() == 1)
    	{
    		edit_carbu_Checkbox01.setChecked(true);
    	}
    	else
    	{
    		edit_carbu_Checkbox01.setChecked(false);
    	}
    	if (Double.valueOf(GPSTest.GLOBAL_CARBU_CARB2).doubleValue() == 1)
    	{
    		edit_carbu_Checkbox02.setChecked(true);
    	}
    	else
    	{
    		edit_carbu_Checkbox02.setChecked(false);
    	}
    	if (Double.valueOf(GPSTest.GLOBAL_CARBU_CARB3).doubleValue() == 1)
    	{
    		edit_carbu_Checkbox03.setChecked(true);
    	}
    	else
    	{
    		edit_carbu_Checkbox03.setChecked(false);
    	}

    	edit_carbu_Textview01.setText(GPSTest.GLOBAL_CARBU_LOC);
    	edit_carbu_Textview02.setText(GPSTest.GLOBAL_CARBU_STATION);
	}

	// Sets the update button's state on the UI thread, as mise_a_jour runs in the background
	private void enable(final boolean on)
	{
		mHandler.post(new Runnable() {
			public void run() {
				findViewById(R.id.edit_carbu_Button01).setEnabled(on);
			}
		});
	}

	/**
	 * The globals are overwritten before the request is sent, so they hold the new choices even
	 * when the server call fails.
	 */
	public void mise_a_jour()
	{
		enable(false);

		if (edit_carbu_Checkbox01.isChecked())
		{
			GPSTest.GLOBAL_CARBU_CARB1 = "1";
		}
		else
		{
			GPSTest.GLOBAL_CARBU_CARB1 = "0";
		}
		if (edit_carbu_Checkbox02.isChecked())
		{
			GPSTest.GLOBAL_CARBU_CARB2 = "1";
		}
		else
		{
			GPSTest.GLOBAL_CARBU_CARB2 = "0";
		}
		if (edit_carbu_Checkbox03.isChecked())
		{
			GPSTest.GLOBAL_CARBU_CARB3 = "1";
		}
		else
		{
			GPSTest.GLOBAL_CARBU_CARB3 = "0";
		}

		try 
		{
		    URL url = new URL(GPSTest.httplink17 + "?a=UPD_CARB&ID=" + GPSTest.GLOBAL_CARBU_ID + "&carb1=" + GPSTest.GLOBAL_CARBU_CARB1 + "&carb2=" + GPSTest.GLOBAL_CARBU_CARB2 + "&carb3=" + GPSTest.GLOBAL_CARBU_CARB3+"&key="+GPSTest.uid);

			conn = (HttpURLConnection) url.openConnection();
			// http.agent is a JVM-wide property, so this affects every connection in the process.
			System.setProperty("http.agent", PREFS_NAME);
			// Only the connect step is limited to 10 seconds; no read timeout is set here.
			conn.setConnectTimeout(10000);

			try 
			{
				conn.connect();
			} 
			catch (Exception e) 
			{
				Log.e("UPD_CARB", "-----> TimeOut sur connect");
				enable(true);
				return;
			}

		    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String line;
	        while ((line = rd.readLine()) != null)
	        {
	        	// indexOf must be above zero, so "OK" must follow at least one character: " OK"
	        	// succeeds, while a line starting with "OK" counts as failure.
	        	if (line.indexOf("OK") > 0)
				{
	        		GPSTest.GLOBAL_UPDATE_CARBU = true;
					this.dismiss();
				}
				else
				{
					// With a multi-line reply, one line can dismiss the dialog while another
					// re-enables the button.
					enable(true);
				}
	        }
	        rd.close();
		} 
		catch(Exception e)
		{
			System.out.println("UPD_CARB");
			enable(true);
			return;
		}

		// Also runs after a successful read, so the button ends enabled even after the dialog is
		// dismissed.
		enable(true);
	}

		@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
			case R.id.edit_carbu_Button01:
				// Android refuses network calls on the UI thread
				new Thread(new Runnable() {
					public void run() {
						try
						{
							// Any exception that mise_a_jour does not catch itself is discarded
							// here.
							mise_a_jour();
						}
						catch (Exception e) {
						}
					}
				}).start();
				break;
		}
	}
}
