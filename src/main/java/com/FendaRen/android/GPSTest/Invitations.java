/*
 * Sends an invitation to an e-mail address typed by the user. onClick checks that the field is
 * non-empty and contains "@", then calls effectue_enregistrement403. That method shows a pending
 * message, disables the send button and starts SendRequestEnregistrementTask. The task performs
 * the HTTP GET in the background through SendRequestEnregistrement, which reduces the answer to
 * "OK" or "KO". onPostExecute then shows green success or red failure text.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class Invitations extends Activity implements View.OnClickListener {
	
	private TextView invitations_msg;
	private TextView txtDestinataire;
	/**
	 * Static, so one connection reference is shared by every instance of this activity and
	 * overwritten by each request.
	 */
	private static HttpURLConnection conn = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitations);

		View invitations_quitter_Button = findViewById(R.id.invitations_quitter_Button);
		invitations_quitter_Button.setOnClickListener(this);

		View invitations_enregistrement_Button = findViewById(R.id.invitations_enregistrement_Button);
		invitations_enregistrement_Button.setOnClickListener(this);

        txtDestinataire=((EditText)findViewById(R.id.txtDestinataire));
	
	}

	public void onClick(View v) {

		invitations_msg = (TextView) findViewById(R.id.invitations_msg);

		 switch (v.getId()) {
	            case R.id.invitations_quitter_Button:
	            	quit_enregistrement();
	                break; 
	                
	            case R.id.invitations_enregistrement_Button:
	            	// The text is trimmed first, so whitespace only counts as empty; any text
	            	// containing "@" anywhere, such as " a@b ", passes with no further format
	            	// check.
	            	if (txtDestinataire.getText().toString().trim().contentEquals("")) {
	            		invitations_msg.setText("Le mail est vide");
	            	} else {
	            		if (txtDestinataire.getText().toString().trim().contains("@")) {
	            			effectue_enregistrement403();
	            		} else {
	            			invitations_msg.setText("Le mail est invalide");
	            		}
	            	}
	                break; 
	            default: break;

		 }
	}
	
	public String SendRequestEnregistrement(String requestUrl) {

	    URL url;
	    // Starts as "OK", so an answer with no lines at all counts as success; any exception turns
	    // it into "KO".
	    String response = "OK";
	    try {
	    	
	        url = new URL(requestUrl);
	        
	        Log.e("Enregistrement", "Requete="+url);
	          
	        conn = (HttpURLConnection) url.openConnection();
	        // This system property is process-wide, so it also applies to every later HTTP
	        // connection in the app.
	        System.setProperty("http.agent", "Mobbyway");
			conn.setConnectTimeout(10000);
	        conn.connect();
	        
	        // only the first line of the answer is checked
	        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		    String line = rd.readLine();
		    rd.close();
		    if (line != null) {

		    	Log.e("Enregistrement", "RETOUR DU UPDATE="+line);
		    	// This is a substring test, so a first line such as "OK;12" or "TOKEN" counts as
		    	// success.
		    	if(line.indexOf("OK") >= 0) {
		    		response = "OK";
		    	} else {
		    		response = "KO";
		    	}
		    }
		    

		} catch (Exception e) {
	        	Log.e("---", e.toString());
	        	response = "KO";
	    }
	    return response;
	}

	private class SendRequestEnregistrementTask extends AsyncTask<String, Void, String> {
	    /**
	     * Runs on a worker thread; only the first URL argument is used.
	     */
	    protected String doInBackground(String... url) {
	    	return SendRequestEnregistrement(url[0]);
	    }

	    /**
	     * Runs on the UI thread, so it may touch views; only the failure branch re-enables the
	     * button, so after a success it stays disabled.
	     */
	    protected void onPostExecute(String result) {
	    	
			if (result == "KO") {
				Log.e("Enregistrement", "Enregistrement KO");
		    	invitations_msg = (TextView) findViewById(R.id.invitations_msg);
		    	invitations_msg.setText(getString(R.string.Txt_Invitation_KO));
		    	invitations_msg.setTextColor(Color.RED);
		    	findViewById(R.id.invitations_enregistrement_Button).setEnabled(true);
			} 
			
			if (result == "OK") {
		    	invitations_msg = (TextView) findViewById(R.id.invitations_msg);
		    	invitations_msg.setText(getString(R.string.Txt_Invitation_envoyee));
		    	invitations_msg.setTextColor(Color.GREEN);

				Log.e("Invitations", "Invitation OK");

			} 
	    }
	}
	
	/**
	 * The request carries the trimmed address URL-encoded as UTF-8, GPSTest.uid as key, and a new
	 * random UUID as token on every call.
	 */
	private void effectue_enregistrement403() {
    	
    	invitations_msg = (TextView) findViewById(R.id.invitations_msg);
    	invitations_msg.setText(getString(R.string.Txt_Invitation_Activation));
    	invitations_msg.setTextColor(Color.BLUE);
		// The button is disabled before the request starts, so further taps cannot start parallel
		// requests until a result re-enables it.
		View invitations_enregistrement_Button = findViewById(R.id.invitations_enregistrement_Button);
		invitations_enregistrement_Button.setEnabled(false);
		
		try {
			UUID idOne = UUID.randomUUID();
			String appended_url = "&invite="+URLEncoder.encode(txtDestinataire.getText().toString().trim(), "UTF-8")+"&key="+GPSTest.uid+"&token="+idOne.toString();
			String httplink22="http://www.trafficapp.example/Process/CRS-CREATE-INVITATION.php?a=CREATE"+appended_url;
			new SendRequestEnregistrementTask().execute(httplink22);
		} catch (Exception e) {
			invitations_msg = (TextView) findViewById(R.id.invitations_msg);
	    	invitations_msg.setText(getString(R.string.Txt_Invitation_KO));
	    	invitations_msg.setTextColor(Color.RED);
	    	invitations_enregistrement_Button.setEnabled(true);
		}
	}
	
	/**
	 * Sends the same request as effectue_enregistrement403, but synchronously on the calling
	 * thread, and reads the answer from a second stream opened with url.openStream(). Every answer
	 * line rewrites the message, so the last line decides what is shown.
	 */
	private void effectue_enregistrement() {
    	
    	invitations_msg = (TextView) findViewById(R.id.invitations_msg);
    	invitations_msg.setText(getString(R.string.Txt_Invitation_Activation));
    	invitations_msg.setTextColor(Color.BLUE);
		View invitations_enregistrement_Button = findViewById(R.id.invitations_enregistrement_Button);
		invitations_enregistrement_Button.setEnabled(false);
	    try {

			UUID idOne = UUID.randomUUID();
			String appended_url = "&invite="+URLEncoder.encode(txtDestinataire.getText().toString().trim(), "UTF-8")+"&key="+GPSTest.uid+"&token="+idOne.toString();
			String httplink22="http://www.trafficapp.example/Process/CRS-CREATE-INVITATION.php?a=CREATE"+appended_url;
			
	        URL url = new URL(httplink22);
	          
	        Log.e("Enregistrement", "Requete="+url);
	          
	        conn = (HttpURLConnection) url.openConnection();
	        System.setProperty("http.agent", "Mobbyway");
			conn.setConnectTimeout(10000);
	        conn.connect();

	        BufferedReader rd = new BufferedReader(new InputStreamReader(url.openStream()));
		    String line;
		    while ((line = rd.readLine()) != null) {

		    	Log.e("Enregistrement", "RETOUR DU UPDATE="+line);
		    	if(line.indexOf("OK") >= 0) {
			    	invitations_msg = (TextView) findViewById(R.id.invitations_msg);
			    	invitations_msg.setText(getString(R.string.Txt_Invitation_envoyee));
			    	invitations_msg.setTextColor(Color.GREEN);

					Log.e("Invitations", "Invitation OK");

		    	} else {
					Log.e("Enregistrement", "Enregistrement KO");
			    	invitations_msg = (TextView) findViewById(R.id.invitations_msg);
			    	invitations_msg.setText(getString(R.string.Txt_Invitation_KO));
			    	invitations_msg.setTextColor(Color.RED);
			    	invitations_enregistrement_Button.setEnabled(true);
		    	}
		    }

	    } catch (Exception e) {
	    	invitations_msg = (TextView) findViewById(R.id.invitations_msg);
	    	invitations_msg.setText(getString(R.string.Txt_Invitation_KO));
	    	invitations_msg.setTextColor(Color.RED);
	    	invitations_enregistrement_Button.setEnabled(true);
	    }  	
    }
	
	private void quit_enregistrement() {
    	finish();
     }
}
