/*
 * Shows nearby messages in a list refreshed by polling. onCreate builds a SimpleAdapter over the
 * static list and posts this Runnable. run ticks once a second, and every 45 ticks get_message
 * clears rows and starts SendRequestGetMessagesTask. That task parses "date#pseudo#message" lines
 * into rows on a worker thread. onPostExecute then copies rows into list on the UI thread and sets
 * the adapter. Speech recognition results, when requested, replace the adapter of MyMessage.
 */
package com.FendaRen.android.GPSTest;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class MyCustomListView extends ListActivity implements  View.OnClickListener, Runnable {
    
	private static final int REQUEST_CODE = 1234;
    private HttpURLConnection conn = null;
    private Handler mHandler = new Handler();
    static int LOCAL_START_RECORD = 0;
	/**
	 * Static and starting at 42, so the first fetch happens on the third tick, about 3 s after
	 * onCreate (43, 44, 45), and then every 45 ticks; the value carries over to later instances.
	 */
	static int LOCAL_COMPTEUR = 42;
    SimpleAdapter adapter = null;
    
     private static final String URL = null;
    
    /**
     * Static, so the last fetched messages stay across activity instances; the adapter reads this
     * list directly.
     */
    static final ArrayList<HashMap<String,String>> list = new   ArrayList<HashMap<String,String>>();
    
    // rows read by the fetch in the background, handed to the shown list on the UI thread
    private final ArrayList<HashMap<String,String>> rows = new ArrayList<HashMap<String,String>>();
    
     private ListView MyMessage;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.custom_list_view);
            
            MyMessage = (ListView)findViewById(R.id.MyMessage);
            adapter = new SimpleAdapter(this, list, R.layout.custom_row_view , new String[]
                        {"pseudo", "date","message"}, new int[] {R.id.text1,R.id.text2,R.id.text3});

            // Removing first ensures only one tick is pending.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed( this, 1000 );

    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
     // Stops the once-a-second polling after the activity is destroyed.
     mHandler.removeCallbacks(this);
   }
    

    private void populateList(String MaDate, String MonPseudo, String MonMessage) {
		HashMap<String,String> temp = new HashMap<String, String>();
		temp.put("date", MaDate);
		temp.put("pseudo", MonPseudo);
		temp.put("message", MonMessage);		
		rows.add(temp);
     }
 
    
    /**
	 * Fetches the messages; each line of the answer is "date#pseudo#message".
	 */	 
	public String SendRequestGetMessages(String requestUrl) {
		// Stays "OK" when the answer has no lines, so an empty answer empties the shown list.
		String response="OK";
		try {
		    
			URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
    		System.setProperty("http.agent", "Mobbyway");
    		conn.setConnectTimeout(10000);
    		conn.connect();
    		
    		Log.e("Get_message", "etape1");

    		BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    		String line;
    		while ((line = rd.readLine()) != null) {
    			// Only lines with exactly three fields are kept: "a#b" and "a#b#c#d" are skipped,
    			// and so is "d#p#", because split drops the trailing empty field.
    			String[] tempContent = line.split("#");
    			if (tempContent.length == 3) {
    				populateList(tempContent[0],tempContent[1],tempContent[2]);
    			}
    		} 
    		rd.close();
    		
    	} catch (Exception e) {
			Log.e ("---", e.toString());
			response = "KO";
		}

	return response;
	}
	
	private class SendRequestGetMessagesTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... url) {
			return SendRequestGetMessages(url[0]);
		}

		protected void onPostExecute(String result) {
			// On "KO" the list keeps its previous content.
			if (result == "OK") {
				list.clear();
				list.addAll(rows);
				// list is changed only here on the UI thread, and setting the adapter again makes
				// the view show the new rows.
				setListAdapter(adapter);
			} 
	    }
	}
	

    public void get_message() {
  	  // rows is cleared on the UI thread before the worker starts filling it.
  	  rows.clear();
  	  try {
			// Latitude, longitude, filter and key come from shared GPSTest fields at the moment of
			// the call.
			String APIcallGet = GPSTest.httplink14+"?a=SELECT&lat="+GPSTest.lat+"&lon="+GPSTest.lon+"&filtre="+GPSTest.GLOBAL_FILTRE_ANNONCES+"&key="+GPSTest.uid;
			new SendRequestGetMessagesTask().execute(APIcallGet);
  	  } catch (Exception e) {}
    }
     
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
	    // Back finishes this screen directly and reports the key as handled.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish(); 
	        return true;
		} 
	    	return super.onKeyDown(keyCode, event);
		}
		

    @Override
	public void run() { 
    	
    	LOCAL_COMPTEUR++;
    	if ((LOCAL_COMPTEUR >= 45)) {
    			get_message();
    			LOCAL_COMPTEUR=0;
    	}
    	

    	mHandler.postDelayed( this, 1000 );
	}


	@Override
	public void onClick(View v) {
	}
	
	
	/**
	 * Asks for a single free-form French result; the answer comes back through onActivityResult
	 * under REQUEST_CODE.
	 */
	private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "fr");
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, "fr");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "MobbyMessage vocal");
        startActivityForResult(intent, REQUEST_CODE);
   }
	
	

	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 // Only answers to REQUEST_CODE with RESULT_OK are shown, each match as one simple row in
    	 // MyMessage.
    	 if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
    		 ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
    		 MyMessage.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, matches)); 
    		 Log.e("++++++++++++++++++", matches.toString());
    	 }
         super.onActivityResult(requestCode, resultCode, data);
	 }
}
