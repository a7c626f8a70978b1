/*
 * Shows a grid of voice notes built from GPSTest.tbl_notes, plays the note that is tapped, and
 * records and uploads a new voice message. A one-second loop, in which run re-posts itself on
 * mHandler, drives a recording step kept in the static LOCAL_START_RECORD. A button click sets
 * that step to 0, the next ticks start the recorder and fill the progress bar, and at step 11 the
 * recorder is stopped and the file is handed to myAsyncTaskUpload_file. That task calls
 * upload_file off the UI thread, and the result comes back as a toast on the UI thread. Step 12
 * means idle and is restored on failure and in onDestroy.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Notifications extends Activity implements android.view.View.OnClickListener,
Runnable{
	
	private File audioFile;
	private View ButtonSendMessage;
	/**
	 * Recording step: 0 means requested, 1 starts the recorder, 2 to 11 count the seconds and 12
	 * means idle; because it is static it outlives the Activity, hence the reset in onDestroy.
	 */
	static int LOCAL_START_RECORD = 12;
	/**
	 * Tick counter that run wraps to 0 at 45; starting from 42, the first wrap happens on the
	 * third tick.
	 */
	static int LOCAL_COMPTEUR = 42;
	private ProgressBar ProgressBar_Record;
	private MediaRecorder mediaRecorder;
	private volatile Thread runner_Thread1;
	/**
	 * Created on the thread that builds the Activity, so the run callbacks it posts execute there
	 * and may touch the views directly.
	 */
	private Handler mHandler = new Handler() ;
    
    private HttpURLConnection conn5 = null;
    
    private MediaPlayer mp;
    
    SimpleAdapter adapter = null;    
    int[] flags = new int[]{
    		  R.drawable.play,
            };

    private HttpURLConnection conn = null;

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	
    	switch (keyCode)
    	{
    	// Back closes the screen, yet false is still returned, so the key event is not marked as
    	// consumed.
    	case KeyEvent.KEYCODE_BACK:
    		quit_notifications();
    		break;
    	}
		return false;
    }
    
    ////////////////////////////////////////////////
    ////// METHODE DE RAFRAICHISSEMENT
    ///////////////////////////////////////////////
	public void run() {
		
		LOCAL_COMPTEUR++;
		if (LOCAL_COMPTEUR >=45)
		{
			//Initialisation du compteur
			LOCAL_COMPTEUR = 0;
		}
		
		
		// Trace after a click: tick 1 moves the step from 0 to 1 and starts the recorder, and
		// ticks 2 to 11 take it from 2 to 11 with progress 20 to 110. The next tick takes the
		// branch for 11 below, which gives about eleven seconds of audio.
		if (LOCAL_START_RECORD <= 10)
		{
			LOCAL_START_RECORD++;
			ProgressBar_Record.setProgress(LOCAL_START_RECORD * 10);
			if (LOCAL_START_RECORD == 1)
			{
				try {
					 //Initialisation pour l'enregistrement du message vocal
			        audioFile = new File(Environment.getExternalStorageDirectory(), "audio_test4"+".3gp"); 
			        mediaRecorder = new MediaRecorder();
			        resetRecorder();
			        mediaRecorder.start();
			        ProgressBar_Record.setProgress(0);
			        // Hiding the button during recording keeps onClick from resetting the step
			        // while the recorder runs.
			        ButtonSendMessage.setEnabled(false);
			        ButtonSendMessage.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					//Micro indisponible : rien n'est enregistre ni envoye
					LOCAL_START_RECORD = 12;
					// Any failure while preparing or starting frees the microphone and returns to
					// idle, so the branch for 11 never runs for this attempt.
					if (mediaRecorder != null) mediaRecorder.release();
					mediaRecorder = null;
					Toast.makeText(getApplicationContext(), "Enregistrement impossible", Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			if (LOCAL_START_RECORD == 11)
			{
				// Moving to 12 first means this branch runs once per recording, even if the upload
				// below fails.
				LOCAL_START_RECORD++;
				GPSTest.vibration();
				//notification
				Context context = getApplicationContext();
				CharSequence text = "Enregistrement termin\u00e9 et transfert du message vocal en cours ...";
				int duration = Toast.LENGTH_LONG;
				ProgressBar_Record.setProgress(100);
				ButtonSendMessage.setEnabled(true);
				ButtonSendMessage.setVisibility(View.VISIBLE);
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				//fin de notification
				try 
				{
					//Sauvegarde du fichier audio
		            if(mediaRecorder != null)
		            {
		               // Save file
		            	mediaRecorder.stop();
		                // Stop must come before release; if stop throws, the outer catch still
		                // releases the recorder.
		                mediaRecorder.release();
		                mediaRecorder = null;
		                GPSTest.vibration();
		                GPSTest.vibration();
		                GPSTest.vibration();
		                GPSTest.vibration();
		                GPSTest.vibration();
		                
		      
		            	// send file to the server for notification
		            	try
		            	{
		            		// The upload runs in the background task so that the transfer never
		            		// blocks this UI-thread tick.
		            		new myAsyncTaskUpload_file().execute(audioFile.getAbsolutePath());
		            	}
		            	catch(Exception e)
		            	{
		            		Toast.makeText(getApplicationContext(), "Pb sdcard", Toast.LENGTH_LONG).show();
		            	}
		            }
		        } 
				catch(Exception e2) {
					//Arret en echec : le micro est libere
					if (mediaRecorder != null) mediaRecorder.release();
					mediaRecorder = null;
				}
			}
		}
		// Re-posting keeps the loop running once a second; onCreate and onDestroy remove it so
		// that only one chain is active.
		mHandler.postDelayed(this, 1000);
	}
	
	//upload des fichiers
	public boolean upload_file(String fichier)
	{   
		// Called from doInBackground; the remote file is named after GPSTest.uid with a .3gp
		// suffix.
		FileTransfert fr = new FileTransfert();
		boolean transfert_ok = false;
		try
		{
			transfert_ok = fr.ftpConnectAndSend("www.voicenotes.example", "FTP_USER", "FTP_PASSWORD", 21, fichier, GPSTest.uid + ".3gp", "COT");
    		//Notification pour indiquer que le transfert du message vocal est termine
			
    		//notification
			final Context context = getApplicationContext();
			// The toast text follows the boolean returned by the transfer; an exception skips the
			// toast and leaves the result false.
			final CharSequence text = transfert_ok ? "Transfert du message vocal termin\u00e9." : "\u00c9chec du transfert du message vocal.";
			final int duration = Toast.LENGTH_LONG;
			
			// the upload runs on a background thread; toasts must be shown on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			});
			//fin de notification
			fr.mFTPClient.disconnect();
		}
		catch(Exception e){}
		
		// False both when the transfer reports failure and when connecting or sending throws.
		return transfert_ok;		
	}
	
	
	//Reseteur pour l'enregistrement du message
	 private void resetRecorder() {
	     
		 try {
			// MediaRecorder requires this order: audio source, then output format, then encoder
			// settings and output file, then prepare.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		    mediaRecorder.setAudioEncodingBitRate(64000);
		    mediaRecorder.setAudioSamplingRate(44100);
		    mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
		} catch (Exception e2) {}
			
	     // A failed prepare is only logged; the start call in run then throws, and its catch
	     // returns to idle.
	     try { mediaRecorder.prepare(); } catch (IllegalStateException e) {
	         e.printStackTrace();
	     } catch (IOException e) {
	         e.printStackTrace();
	     }
	 }
	 
	 
	 synchronized public void stopThread1(){ 
		 if( runner_Thread1 != null) {
			 Thread moribund = runner_Thread1;
			 runner_Thread1 = null;
			 moribund.interrupt();
		 }
     }
	
	private void quit_notifications()
	{
		finish();
	}
	
	public void onDestroy(){
		 super.onDestroy();
		 // Removing the callback stops the tick loop, so run never touches views of a destroyed
		 // Activity.
		 mHandler.removeCallbacks(this);
		 //Un enregistrement en cours est abandonne et le micro libere
		 if (mediaRecorder != null) mediaRecorder.release();
		 // Resetting the static step keeps a later instance from resuming this half-finished
		 // recording.
		 LOCAL_START_RECORD = 12;
		 if (mp != null) mp.release();
	}	

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        setContentView(R.layout.main2);

        //Recuperation des notifications.
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        try
        {
	        // Each note is a comma-separated string, with field 6 shown as text and field 5 as
	        // pseudo. An exception, such as an entry with fewer than seven fields, ends the loop
	        // and keeps the rows already built.
	        for (int i = 0; i <  GPSTest.GLOBAL_MESSAGE_NUMBER; i++) {
	            HashMap<String, String> hm = new HashMap<String, String>();
	            String[] witems = GPSTest.tbl_notes.get(i).split(",");
	            hm.put("txt", witems[6]);
	            hm.put("flag", Integer.toString(flags[0]));
	            hm.put("pseudo", witems[5]);
	            aList.add(hm);
	            Log.e("++++++++++++++++++","BOUCLE INSERT" +  String.valueOf(i));	
	        }
        }
        catch(Exception e){}
        Log.e("++++++++++++++++++","SORTIE BOUCLE INSERT");
        // The from and to arrays pair up by position: flag goes to R.id.flag, txt to R.id.txt and
        // pseudo to R.id.pseudo.
        String[] from = { "flag","txt" ,"pseudo"};
        int[] to = { R.id.flag,R.id.txt, R.id.pseudo};	
        
        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.gridview_layout, from, to);
        GridView gridView = (GridView)findViewById(R.id.gridview);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	try 
            	{ 
            		Log.e("++++++++++++++++++","____________--_________________________");
            		Log.e("++++++++++++++++++",String.valueOf(position));
            		Log.e("++++++++++++++++++","_____________________________________");
        			// The grid position equals the index in tbl_notes because rows were added in
        			// order; field 4 names the audio to play.
        			String[] witems = GPSTest.tbl_notes.get(position).split(",");
        			play_note(witems[4]);	
            	} catch(Exception e){}
            }
          });
        
        //GESTION DU MESSAGE VOCAL
        ButtonSendMessage = findViewById(R.id.recorder);
        ButtonSendMessage.setOnClickListener(this);
        ProgressBar_Record = (ProgressBar) findViewById(R.id.ProgressBarRecord);
        
    		
        // Clears any pending tick before the first one is scheduled a second later.
        mHandler.removeCallbacks(this);
    	mHandler.postDelayed(this, 1000); 
	}
	
	//ecoute d'une notification
	private void play_note(String note)
	{
	    // Scales GLOBAL_VOLUME by 0.2, so a value of 5 gives full volume 1.0 and a value of 2
	    // gives 0.4.
	    float Vol =  (float) (0.2 * GPSTest.GLOBAL_VOLUME);
		// A tap while a note is playing is ignored; otherwise the old player is released before a
		// new one streams the note.
		if( mp == null || !mp.isPlaying() ) {
			if (mp != null) mp.release();
			mp = MediaPlayer.create(Notifications.this, Uri.parse("http://www.voicenotes.example/Process/" + note));
			mp.setVolume(Vol, Vol);
	    mp.start();
	    }
	}

	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.recorder:
			// Setting 0 lets the next tick start recording, so this toast appears before the
			// recorder actually starts.
			LOCAL_START_RECORD=0;
			GPSTest.vibration();
			//notification
			Context context = getApplicationContext();
			CharSequence text = "Enregistrement d'un message vocal en cours ...";
			int duration = Toast.LENGTH_LONG;
			
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			//fin de notification
			break;
		case R.id.flag :
			 Log.e("++++++++++++++++++","_____________________________________");
     		 Log.e("++++++++++++++++++"," FLAG ");
       		 Log.e("++++++++++++++++++","_____________________________________");      
			break;
		}	
	}
	
//tache de fond pour l'upload
private class myAsyncTaskUpload_file extends AsyncTask<String, Void, Void> {
  String files;
  ProgressDialog dialog;
        
  @Override
  protected void onPreExecute() {
    // Shown on the UI thread before the upload starts, and dismissed in onPostExecute once
    // upload_file returns, whatever its result.
    dialog = ProgressDialog.show(Notifications.this,"Traitement","En cours...");
  }
          
  @Override
  protected Void doInBackground(String... params) {
    files = params[0];
    upload_file(files);
    return null;
  }
          
  @Override
  protected void onPostExecute(Void result) {
    dialog.dismiss();
  }
}
	
	private static final String URL = null;
}
