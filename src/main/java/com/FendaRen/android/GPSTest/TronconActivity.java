/*
 * Runs a full-screen monitor for one road section: on creation it copies the current reference
 * radar values into GPSTest's LOCKED globals, records the current position and time as the start,
 * holds a full wake lock and schedules run() on a Handler every second. Each tick, run() plays
 * queued alert and limit sounds through vocal_order, periodically checks the average speed against
 * the locked limit, measures distance from the start point, updates a running average speed and
 * refreshes the progress bar and text views. The screen closes itself in four cases: when the
 * distance exceeds the section length, when the sample count passes the time allowed at the limit
 * plus ten, when GPSTest.global_run is false, or from the exit and contredire buttons. Every close
 * except the global_run case copies the locked radar position into GPSTest's LAST_RADAR fields.
 * onDestroy stops the tick loop and releases the wake lock.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class TronconActivity extends Activity implements OnClickListener,Runnable {

	private int LOCAL_PLAY_1=0;
	private int LOCAL_PLAY_2=0;
	private int LOCAL_PLAY_3=0;
	private int LOCAL_PLAY_4=0;
	private int LOCAL_PLAY_5=0;
	private boolean PLAY_ONE_TIME=true;
	private PowerManager pm;
	private WakeLock wl;
	/**
	 * Wall-clock start of the section in milliseconds, set in onCreate only if the start position
	 * parses; time_since_begin measures whole seconds from it.
	 */
	private long LOCAL_STARTTIME=0;
	/**
	 * Distance from the start point, computed as GPSTest.distance times 1000 and rounded; it is
	 * shown with an M suffix and compared against LOCAL_DIST_TRONCON.
	 */
	private double LOCAL_ALERT_DISTANCE=0;
	/**
	 * Average speed over the samples taken so far; the onCreate seed is replaced wholesale by the
	 * first tick because second_from_start is then 0.
	 */
	private double vitesse_moyenne=0;
	/**
	 * Count of speed samples folded into vitesse_moyenne; it advances only when GPSTest.speed
	 * parses, so it matches elapsed seconds only while every tick has a numeric speed.
	 */
	private double second_from_start=0;
	/**
	 * Section length; overwritten in onCreate from GLOBAL_LOCKED_TAILLE_TRONCON, or set to 2999 if
	 * that value does not parse.
	 */
	private double LOCAL_DIST_TRONCON=5000;
	/**
	 * Drives the once-per-second loop: this activity is the Runnable, and run() re-posts itself at
	 * its end.
	 */
	private Handler mHandler = new Handler();	

	TextView Troncon_radar_pres,Troncon_radar_abs,Troncon_distance,Last_Seen,Libelle_Last_Seen;
	TextView Troncon_vitesse,Troncon_vitesse_moy,Troncon_text5,Troncon_text6,Troncon_text7,Troncon_text8,Vitesse_Limite,Troncon_route;
	ImageView Troncon_stars,Troncon_panneau,Troncon_type_radar;
	View Troncon_present,Troncon_absent;
	private ProgressBar progressBar;
	private static int progress = 0;
	private int progressStatus = 0;
    private SoundPool mSoundPool;
    private AudioManager   mAudioManager;
    private HashMap        mSoundPoolMap;
    private MediaPlayer mp;
    private Context mContext;
	
    /**
     * Clamps the value to 10..100 and maps it to the window's 0..1 brightness scale, e.g. 5
     * becomes 10 and then 0.1, while 100 becomes 1.0; it also sets the keep-screen-on flag.
     */
    public void setBrightness(int brightness) {
        // constrain the value of brightness
        if (brightness < 10) {
            brightness = 10;
        } else if (brightness > 100) {
            brightness = 100;
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = ((float) brightness) / 100;
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(lp);
    }
    
	@Override
	public void onDestroy() {
		// Every step sits in a try that swallows exceptions; removeCallbacks is what ends the
		// one-second run() loop, which otherwise keeps re-posting itself.
		super.onDestroy();
		try {
			play_sound(R.raw.alerte_depasse);
			mHandler.removeCallbacks(this);
			wl.release();
		}
		catch (Exception ex) {
		}
	}
    
	/**
	 * Plays at most one sound per tick, and only when this activity's own player is idle.
	 * GLOBAL_CURRENT_SOUND counts up towards GLOBAL_SOUND_COUNT. While it is below the count, each
	 * idle tick plays the section alert; at equality, the locked limit is announced once; after
	 * that nothing plays. E.g. current 1 and count 3 give alert, alert, then the limit
	 * announcement.
	 */
	private void vocal_order(){
		// Volume scaled by 0.2, e.g. a GLOBAL_VOLUME of 3 gives 0.6 for both channels of
		// MediaPlayer.setVolume.
		float Vol = (float) (GPSTest.GLOBAL_VOLUME*0.2);
		
		if ((mp==null) || (!mp.isPlaying())) {
			// The finished sound's player is released before the next one.
			if (mp != null) mp.release();
			mp = null;
			
			// CASE LIMIT SPEED 
			
			if (GPSTest.GLOBAL_CURRENT_SOUND==GPSTest.GLOBAL_SOUND_COUNT){
				// Incremented even when sound is off, so the announcement is skipped rather than
				// deferred, and the alert branch below is not entered on the same tick.
				GPSTest.GLOBAL_CURRENT_SOUND++;
				
				if (GPSTest.GLOBAL_PARAM_SOUND==1) {
					try {
						// Only the six listed limits have a recording, and any other string plays
						// nothing. An exception, such as one from a null limit, falls through to
						// the limit_nc sound.
						if (GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX.contentEquals("50")) {
							mp = MediaPlayer.create(getBaseContext(), R.raw.limit_a);
							mp.setVolume(Vol, Vol);
							mp.start();
						}
						if (GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX.contentEquals("70")) {
							mp = MediaPlayer.create(getBaseContext(), R.raw.limit_b);
							mp.setVolume(Vol, Vol);
							mp.start();
						}									
						if (GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX.contentEquals("90")) {
							mp = MediaPlayer.create(getBaseContext(), R.raw.limit_c);
							mp.setVolume(Vol, Vol);
							mp.start();
						}
						if (GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX.contentEquals("110")) {
							mp = MediaPlayer.create(getBaseContext(), R.raw.limit_d);
							mp.setVolume(Vol, Vol);
							mp.start();
						}
						if (GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX.contentEquals("120")) {
							mp = MediaPlayer.create(getBaseContext(), R.raw.limit_e);
							mp.setVolume(Vol, Vol);
							mp.start();
						}
						if (GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX.contentEquals("130")) { 
							mp = MediaPlayer.create(getBaseContext(), R.raw.limit_f);
							mp.setVolume(Vol, Vol);
							mp.start();
						}   
						
					}
					catch (Exception ex) {
						mp = MediaPlayer.create(getBaseContext(), R.raw.limit_nc);
						mp.setVolume(Vol, Vol);
						mp.start();
					}

				}
			}


		// CASE ALERT GEOLOC a TRONCON
		if (GPSTest.GLOBAL_CURRENT_SOUND<GPSTest.GLOBAL_SOUND_COUNT){
		
			if (GPSTest.GLOBAL_PARAM_SOUND==1) {
				
				// A sound name containing Vocal selects the spoken section alert; any other name
				// plays the chime.
				if (GPSTest.GLOBAL_SOUND_NAME.indexOf("Vocal")>=0){	
					mp = MediaPlayer.create(getBaseContext(), R.raw.alr_tron);
					mp.setVolume(Vol, Vol);
					mp.start();			
				}
				else {

						mp = MediaPlayer.create(getBaseContext(), R.raw.chime);
						mp.setVolume(Vol, Vol);
						mp.start();				
				}
				
				// Incremented only inside the sound-on branch, so with GLOBAL_PARAM_SOUND not 1
				// the counter stays below the count and no limit announcement follows.
				GPSTest.GLOBAL_CURRENT_SOUND++;
				// Vibration accompanies each alert only when GLOBAL_PARAM_MOTO is 1; a failure
				// there is ignored.
				if (GPSTest.GLOBAL_PARAM_MOTO==1) {
					try {
						GPSTest.vibration();
					}
					catch (Exception ex) {
					}
				}
	
			}
		}
		
		
		}

    	
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar has to be removed before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		vitesse_moyenne=Double.valueOf(GPSTest.speed);

		setContentView(R.layout.troncon_tng);
		// Everything this screen shows and checks reads these LOCKED copies rather than the
		// REFERENCE_MEMORY values.
		GPSTest.GLOBAL_LOCKED_TYPE_RADAR=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_TYPE;
		GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_MOBBYSTARS;
		GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_VITESSE_MAX;
		GPSTest.GLOBAL_LOCKED_RADAR_PRESENT=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_PRESENT;
		GPSTest.GLOBAL_LOCKED_RADAR_ABSENT=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_ABSENT;
		GPSTest.GLOBAL_LOCKED_RADAR_VOIE=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_VOIE;
		GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_LATITUDE;
		GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_LONGITUDE;
		GPSTest.GLOBAL_LOCKED_RADAR_ANGLE=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_ANGLE;
		GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_VITESSE_MAX;
		GPSTest.GLOBAL_LOCKED_RADAR_LAST_SEEN=GPSTest.GLOBAL_REFERENCE_MEMORY_RADAR_LAST_SEEN;
		GPSTest.GLOBAL_LOCKED_TAILLE_TRONCON=GPSTest.GLOBAL_REFERENCE_MEMORY_TAILLE_TRONCON;
		try {
			// Section length from the locked size string; a null or non-numeric value falls back
			// to 2999.
			LOCAL_DIST_TRONCON=Double.valueOf(GPSTest.GLOBAL_LOCKED_TAILLE_TRONCON);
		}
		catch (Exception ex){
			 LOCAL_DIST_TRONCON=2999;
		}	
		try{
			// The start point is the current position, so the first computed distance is 0 and the
			// progress bar starts at 0. If lat or lon fails to parse, the remaining assignments in
			// this block, including the start time, are skipped.
			GPSTest.GLOBAL_ALERT_DEPART_LATITUDE=Double.parseDouble(GPSTest.lat);
			GPSTest.GLOBAL_ALERT_DEPART_LONGITUDE=Double.parseDouble(GPSTest.lon);
			LOCAL_ALERT_DISTANCE=Math.round(GPSTest.distance(Double.parseDouble(GPSTest.lat),Double.parseDouble(GPSTest.lon),GPSTest.GLOBAL_ALERT_DEPART_LATITUDE,GPSTest.GLOBAL_ALERT_DEPART_LONGITUDE)*1000);
			LOCAL_STARTTIME=System.currentTimeMillis();	 	
	 	}
		catch (Exception e){
	 	}	
				
		pm = (PowerManager)getSystemService(
               Context.POWER_SERVICE);
		   
		// A full wake lock is held for as long as the screen is open and is released only in
		// onDestroy.
		wl = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "My Tag");
		wl.acquire();
		// Outside eco mode the screen is forced to full brightness.
		if (GPSTest.GLOBAL_PARAM_ECO==0){
			setBrightness(100);
		}
		
		if (GPSTest.GLOBAL_PARAM_ECO==0){
			setBrightness(100);
		}
        // Clears any pending tick before scheduling the first one a second from now, so only one
        // run() chain is queued from here.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, 1000);
        
        View Troncon_exit_button = findViewById(R.id.Troncon_exit_button);
        Troncon_exit_button.setOnClickListener(this);
        
        View Troncon_sound_button = findViewById(R.id.Troncon_sound_button);
        Troncon_sound_button.setOnClickListener(this);
        
       

        View Troncon_contredire_button = findViewById(R.id.Troncon_contredire_button);
        Troncon_contredire_button.setOnClickListener(this);

        Troncon_sound_button.setVisibility(View.VISIBLE);

		// Kept as a field because run() updates it every tick; onConfigurationChanged has to
		// refresh it after re-inflating the layout.
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar01);
		
		
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    setContentView(R.layout.troncon_tng);
	    
	    View Troncon_exit_button = findViewById(R.id.Troncon_exit_button);
	    Troncon_exit_button.setOnClickListener(this);
	    View Troncon_sound_button = findViewById(R.id.Troncon_sound_button);
	    Troncon_sound_button.setOnClickListener(this);
	    Troncon_sound_button.setVisibility(View.VISIBLE);
	    View Troncon_contredire_button = findViewById(R.id.Troncon_contredire_button);
	    Troncon_contredire_button.setOnClickListener(this);
	    progressBar = (ProgressBar) findViewById(R.id.ProgressBar01);	    
	}	
	
	
    /**
     * Looks the buttons up fresh so the handler works on the current layout after a configuration
     * change.
     */
    public void onClick(View v) {
    	
        View Troncon_sound_button = findViewById(R.id.Troncon_sound_button);          
        View Troncon_contredire_button = findViewById(R.id.Troncon_contredire_button);        
        
         switch(v.getId()) {    	
         
		case R.id.Troncon_exit_button:
					// Closing resets GPSTest's detection globals and records the locked radar
					// position as the last radar before finishing. The contredire path sets the
					// same fields; run()'s automatic closes set GLOBAL_AFFICHE_CONFIRM instead of
					// GLOBAL_STOP_DETECT.
					GPSTest.GLOBAL_STOP_DETECT=60;
					GPSTest.AFF_TRONCON_OK=false;
					GPSTest.GLOBAL_DECOMPTE=0;
					GPSTest.GLOBAL_LAST_RADAR_LATITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE;
					GPSTest.GLOBAL_LAST_RADAR_LONGITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE;					
					finish();
					break;
		case R.id.Troncon_contredire_button:
				// The action is available only when GLOBAL_TYPE_OF_VERSION contains 1; otherwise a
				// toast is shown and the screen stays open.
				if (!GPSTest.GLOBAL_TYPE_OF_VERSION.contains("1")){
					final int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(getBaseContext(), "Fonction disponible en mode FULL uniquement", duration);
					toast.show();
										
				}
				
				if (GPSTest.GLOBAL_TYPE_OF_VERSION.contains("1")){
					Troncon_contredire_button.setVisibility(View.INVISIBLE);
			      	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			    	String Last_data = sdf2.format(new Date());       
			    	// Builds a comma-separated record from the marker UPD_POS_TRON, the locked
			    	// radar latitude and longitude, the current position, and a local timestamp
			    	// formatted yyyy/MM/dd HH:mm:ss. This method only appends the record to
			    	// GPSTest.tbl_upd_pos.
			    	String item = "UPD_POS_TRON"+","+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+GPSTest.lat+","+GPSTest.lon+","+Last_data;
			    	GPSTest.tbl_upd_pos.add(item);
			    	GPSTest.GLOBAL_STOP_DETECT=60;
			    	GPSTest.AFF_TRONCON_OK=false;
			    	GPSTest.GLOBAL_DECOMPTE=0;
			    	
			    	GPSTest.GLOBAL_LAST_RADAR_LATITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE;
			    	GPSTest.GLOBAL_LAST_RADAR_LONGITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE;
					finish();	
				}
				break;				
		case R.id.Troncon_sound_button:
					// Setting the counter equal to the count skips the remaining alerts:
					// vocal_order announces the limit at its next idle tick and then stays silent.
					GPSTest.GLOBAL_CURRENT_SOUND=(int) GPSTest.GLOBAL_SOUND_COUNT;
					Troncon_sound_button.setVisibility(View.INVISIBLE);
				break;								
                  	    	    
         }
    }    	
	
	/**
	 * The digit checks run in order, and a later match overrides an earlier one, so a value
	 * containing both 2 and 6 shows the gold image. A null value throws and falls back to
	 * starb_b_0.
	 */
	public void affiche_stars(){ 
		
		try {
			Troncon_stars = (ImageView)findViewById(R.id.Troncon_stars); 
			Troncon_stars.setVisibility(View.VISIBLE);
			if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("0")){
				Troncon_stars.setBackgroundResource(R.drawable.starb_b_0);
			}
			if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("1")){
				Troncon_stars.setBackgroundResource(R.drawable.starb_b_1);
			}		
			if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("2")){
				Troncon_stars.setBackgroundResource(R.drawable.starb_b_2);
			}		
			if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("3")){
				Troncon_stars.setBackgroundResource(R.drawable.starb_b_3);
			}		
			if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("4")){
				Troncon_stars.setBackgroundResource(R.drawable.starb_b_4);
			}		
			if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("5")){
				Troncon_stars.setBackgroundResource(R.drawable.starb_b_5);
			}		
			if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("6")){
				Troncon_stars.setBackgroundResource(R.drawable.starb_b_gold);
			}		
		}
		catch (Exception ex) {
			Troncon_stars.setBackgroundResource(R.drawable.starb_b_0);
		}

	}	
	
    /**
     * Writes the locked limit into the sign. A value parsing to 999 or 666 shows ! instead; a
     * non-numeric or null value hides the sign image, and any non-numeric text stays written.
     */
    void affiche_panneau(){   
 	   Vitesse_Limite = (TextView)findViewById(R.id.TextView01);
 	   Troncon_panneau = (ImageView) findViewById(R.id.Troncon_panneau);   	   
 	   Troncon_panneau.setVisibility(View.VISIBLE);
 	   
 	   try   {
 		   Vitesse_Limite.setText(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX);
 		   if (Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==999){
 			  Vitesse_Limite.setText("!"); 
 		   }
 		   if (Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==666){
 			  Vitesse_Limite.setText("!"); 
 		   }
  	   }
 	   catch (Exception ex){
 		 Troncon_panneau.setVisibility(View.INVISIBLE);
 	   }
     
    }	
   
	private void check_overspeed(){
		float Vol = (float) (GPSTest.GLOBAL_VOLUME*0.2);
	
		try{
			// Compares the rounded average, not the current speed, with the locked limit, e.g. an
			// average of 90.6 rounds to 91 and triggers against 90. A non-numeric limit skips the
			// warning. The sound plays on GPSTest's shared player after releasing whatever that
			// player held.
			if (Math.round(vitesse_moyenne)>Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)){
				GPSTest.release_mp();
				GPSTest.mp = MediaPlayer.create(getBaseContext(), R.raw.overspeed);
				GPSTest.mp.setVolume(Vol, Vol);
				GPSTest.mp.start();
			}
		}
		catch (Exception ex){
		}
	}	
	
	/**
	 * Plays only when the sound name contains Vocal, replacing whatever GPSTest's shared player
	 * holds; every failure is swallowed.
	 */
	private void play_sound(int sound_name){
		float Vol = (float) (GPSTest.GLOBAL_VOLUME*0.2);
		
		try{
			if (GPSTest.mp!=null) {
				GPSTest.mp.isPlaying();
			}
			if (GPSTest.GLOBAL_SOUND_NAME.indexOf("Vocal")>=0){	
				GPSTest.release_mp();
				GPSTest.mp = MediaPlayer.create(getBaseContext(), sound_name);
				GPSTest.mp.setVolume(Vol, Vol);
				GPSTest.mp.start();			
			}	
		}
		catch (Exception ex){
		}
	}
	
	/**
	 * Whole seconds since LOCAL_STARTTIME, truncated by integer division, e.g. 2500 ms gives 2.
	 */
	public long time_since_begin(){
		long  diffSeconds=0;
		
		try {
		    long currenttime = System.currentTimeMillis();
		    diffSeconds = (currenttime - LOCAL_STARTTIME)/1000;
		}
		catch( Exception ex) {
			
		}
		return diffSeconds;

	}
	/**
	 * One tick of the section monitor. Calls to finish() inside it do not return, so the rest of
	 * the tick and the final re-post still run.
	 */
	public void run() {
		vocal_order();
		
		try {
			// With overspeed notice on, the shared counter is checked each tick. check_overspeed
			// runs when the counter exceeds 2, and the counter then restarts at 0, so starting
			// from 0 the check fires every fourth tick.
			if (GPSTest.GLOBAL_PARAM_SURVITESSE==1){
				if (GPSTest.GLOBAL_NOTIFY_OVERSPEED>2) {				
					GPSTest.GLOBAL_NOTIFY_OVERSPEED=0;
					check_overspeed();
				}
				else {
					GPSTest.GLOBAL_NOTIFY_OVERSPEED++;
				}
			}	
		}
		catch (Exception ex){
		}

	   try{	
		// Distance from the start point recorded in onCreate; if the current position does not
		// parse, the previous value is kept.
		LOCAL_ALERT_DISTANCE=Math.round(GPSTest.distance(
												 Double.parseDouble(GPSTest.lat),
												 Double.parseDouble(GPSTest.lon),
												 GPSTest.GLOBAL_ALERT_DEPART_LATITUDE,
												 GPSTest.GLOBAL_ALERT_DEPART_LONGITUDE)*1000);
	   }
	   catch (Exception ex){
	   }	   

	   // running average of the speed, one sample per second
	   try {
		   // Incremental mean: new = (old*n + speed)/(n+1), e.g. an average of 80 over 2 samples
		   // and a speed of 110 give (160+110)/3 = 90.
		   vitesse_moyenne=(vitesse_moyenne*second_from_start+Double.valueOf(GPSTest.speed))/(second_from_start+1);
		   second_from_start=second_from_start+1;
	   }
	   catch (Exception ex){
	   }

	   Troncon_vitesse_moy = (TextView)findViewById(R.id.Troncon_vitesse_moy);
	   Troncon_vitesse_moy.setText(String.valueOf(Math.round(vitesse_moyenne)));
	   
	   
   	   double temp_max=0;
   	   try{
   	    // Seconds needed to drive the section at exactly the limit: metres divided by km/h, times
   	    // 3.6, e.g. 5000/90*3.6 = 200. A non-numeric limit uses 130 instead, giving about 138 for
   	    // 5000.
   	    temp_max=( LOCAL_DIST_TRONCON/Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)*3.6);
   	   }
	   catch (Exception ex){
		  temp_max=( LOCAL_DIST_TRONCON/130*3.6);
	   }
    	  
	   // Closes once the sample count passes that time plus 10, e.g. after 211 samples for a
	   // 200-second section, and sets GLOBAL_AFFICHE_CONFIRM.
	   if (second_from_start>10+temp_max) {
		    GPSTest.GLOBAL_DECOMPTE=0;
		    GPSTest.GLOBAL_AFFICHE_CONFIRM=true;
		    GPSTest.AFF_TRONCON_OK=false;
			GPSTest.GLOBAL_LAST_RADAR_LATITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE;
			GPSTest.GLOBAL_LAST_RADAR_LONGITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE;					    			
		    finish();
	   }

	   // Bands of the section length map distance to progress. For 5000: below about 833 gives 0,
	   // then 20 up to 1667, 40 up to 2500, 55 up to 3333, 70 up to 4167, 85 below 5000, and 100
	   // from 5000. A negative distance leaves the bar unchanged.
	   if ((LOCAL_ALERT_DISTANCE>=0)&(LOCAL_ALERT_DISTANCE<LOCAL_DIST_TRONCON/6)){
       		progressBar.setProgress(0);
	    }
	    if ((LOCAL_ALERT_DISTANCE>=LOCAL_DIST_TRONCON/6)&(LOCAL_ALERT_DISTANCE<LOCAL_DIST_TRONCON/3)){
       		progressBar.setProgress(20);
	    }
	    if ((LOCAL_ALERT_DISTANCE>=LOCAL_DIST_TRONCON/3)&(LOCAL_ALERT_DISTANCE<LOCAL_DIST_TRONCON/2)){
       		progressBar.setProgress(40);
	    }
	    if ((LOCAL_ALERT_DISTANCE>=LOCAL_DIST_TRONCON/2)&(LOCAL_ALERT_DISTANCE<LOCAL_DIST_TRONCON/1.5)){
       		progressBar.setProgress(55);
	    }
	    if ((LOCAL_ALERT_DISTANCE>=LOCAL_DIST_TRONCON/1.5)&(LOCAL_ALERT_DISTANCE<LOCAL_DIST_TRONCON/1.2)){
       		progressBar.setProgress(70);
	    }
	    if ((LOCAL_ALERT_DISTANCE>=LOCAL_DIST_TRONCON/1.2)&(LOCAL_ALERT_DISTANCE<LOCAL_DIST_TRONCON)){
       		progressBar.setProgress(85);
	    }
	    if (LOCAL_ALERT_DISTANCE>=LOCAL_DIST_TRONCON){
       		progressBar.setProgress(100);
	    }	    
	    

	   Troncon_stars = (ImageView)findViewById(R.id.Troncon_stars); 
	   Troncon_panneau = (ImageView)findViewById(R.id.Troncon_panneau); 

	   Troncon_vitesse = (TextView)findViewById(R.id.Troncon_vitesse);
	   Troncon_vitesse.setText(GPSTest.speed);
	   try {		
		// The current speed and the rounded average each turn red above the locked limit and white
		// otherwise; an empty or non-numeric limit leaves both colours as they were.
		if (!"".equals(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)){
			if (Double.valueOf(GPSTest.speed)>Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)){
				Troncon_vitesse.setTextColor(Color.RED);
			}
			else {
				Troncon_vitesse.setTextColor(Color.WHITE);
			}
			if (Math.round(vitesse_moyenne)>Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)){
				Troncon_vitesse_moy.setTextColor(Color.RED);
			}
			else {
				Troncon_vitesse_moy.setTextColor(Color.WHITE);
				
			}
		}
	   }
	   catch (Exception ex) {
	   }
	   
	   Troncon_distance = (TextView)findViewById(R.id.Troncon_distance);
	   // Shows travelled and total distance, e.g. 1250/5000 M.
	   Troncon_distance.setText(String.valueOf(Math.round(LOCAL_ALERT_DISTANCE))+"/"+String.valueOf(Math.round(LOCAL_DIST_TRONCON))+" M");
	   
	   
	   Last_Seen = (TextView)findViewById(R.id.Last_Seen);
	   Libelle_Last_Seen = (TextView)findViewById(R.id.Libelle_Last_Seen);

	   try {
		   Libelle_Last_Seen.setText("Date de création :");
		   Last_Seen.setText(GPSTest.GLOBAL_LOCKED_RADAR_LAST_SEEN);
	   }
	   catch (Exception ex){ 
	   }

		
	   Troncon_radar_pres = (TextView)findViewById(R.id.Troncon_text3);
	   Troncon_radar_pres.setText(GPSTest.GLOBAL_LOCKED_RADAR_PRESENT);
	   
	   Troncon_radar_abs = (TextView)findViewById(R.id.Troncon_text4);
	   Troncon_radar_abs.setText(GPSTest.GLOBAL_LOCKED_RADAR_ABSENT);
	   

	   Troncon_text5 = (TextView)findViewById(R.id.Troncon_text5);
	   Troncon_text5.setText(GPSTest.angle);

	   Troncon_text6 = (TextView)findViewById(R.id.Troncon_text6);
	   Troncon_text6.setText(GPSTest.speed);

	   Troncon_text7 = (TextView)findViewById(R.id.Troncon_text7);
	   Troncon_text7.setText("ang posrad :"+GPSTest.AFF_ANGLE_MOI_RADAR);


       // A radar type containing T shows the limit sign and road name instead of the stars; an
       // empty type hides both images.
       if (GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("T")){
    	   Troncon_panneau.setVisibility(View.VISIBLE);
    	   Troncon_stars.setVisibility(View.INVISIBLE);
    	   Troncon_route = (TextView)findViewById(R.id.Troncon_route);
    	   Troncon_route.setText(GPSTest.GLOBAL_LOCKED_RADAR_VOIE);
    	   affiche_panneau();
       }
        
       if ("".equals(GPSTest.GLOBAL_LOCKED_TYPE_RADAR)) {
    	  Troncon_stars.setVisibility(View.INVISIBLE); 
    	  Troncon_panneau.setVisibility(View.INVISIBLE);
       }
	   
		 // Closes without touching the detection globals when GPSTest.global_run is false.
		 if (!GPSTest.global_run){
			 finish(); 
		 } 		
			 		
		 // The test is strictly greater than the section length, so reaching exactly the length
		 // shows 100% progress but keeps the screen open for at least one more tick.
		 if (LOCAL_ALERT_DISTANCE>LOCAL_DIST_TRONCON) {
				
			   GPSTest.GLOBAL_AFFICHE_CONFIRM=true;
			   GPSTest.GLOBAL_DECOMPTE=0;
			   GPSTest.AFF_TRONCON_OK=false;
			    										
				GPSTest.GLOBAL_LAST_RADAR_LATITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE;
				GPSTest.GLOBAL_LAST_RADAR_LONGITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE;					    			
			    finish();
		 }		 
		 

        // This re-post is unconditional, so only onDestroy's removeCallbacks ends the loop.
        mHandler.postDelayed(this, 1000);
	}


}
