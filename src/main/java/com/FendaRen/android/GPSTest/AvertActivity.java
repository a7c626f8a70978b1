/*
 * Shows a full-screen alert for one radar entry and refreshes it once a second until the alert
 * ends. onCreate copies the GPSTest GLOBAL_REFERENCE_MEMORY_* fields into the GLOBAL_LOCKED_*
 * fields, keeps the screen on with a full wake lock and posts this activity as a Runnable on
 * mHandler. Each run tick reads the locked fields plus GPSTest's live speed, position and
 * distance. It redraws every view, may play voice or overspeed clips through the shared GPSTest.mp
 * player, and either finishes or reposts itself. The activity and GPSTest share state only through
 * GPSTest's static fields; the exit button acts indirectly by zeroing GLOBAL_DECOMPTE for the next
 * tick to see.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

public class AvertActivity extends Activity implements View.OnClickListener,Runnable{

    TextView Avert_vitesse;
    TextView Avert_distance;
    TextView Vitesse_Limite;
    TextView Avert_text2;
    TextView Avert_text5;
    TextView Avert_text6;
    TextView Avert_text7;
    TextView Avert_text8;
    TextView Last_Seen;
    TextView Avert_route;
    TextView Avert_radar_pres;
    TextView Libelle_Last_Seen;
    ImageView Avert_type_radar;
    ImageView Avert_stars;
    ImageView Avert_panneau;
    TextView Avert_radar_abs;
    View Avert_present;
    View Avert_absent;
    private static int progress = 0;
    /**
     * Created during construction on the main thread, so it posts ticks to the UI thread's looper
     * and run may touch views directly.
     */
    private Handler mHandler =new Handler(); 
	private AudioManager mAudioManager;
	private SoundPool mSoundPool;
	private HashMap mSoundPoolMap;
	/**
	 * One-shot latches, one per announced distance band, so each band's clip and progress step
	 * fire at most once per activity instance even when the tick runs many times inside that band.
	 */
	private int LOCAL_PLAY_1=0;
	private int LOCAL_PLAY_2=0;
	private int LOCAL_PLAY_3=0;
	private int LOCAL_PLAY_4=0;
	private int LOCAL_PLAY_5=0;
	private boolean PLAY_ONE_TIME=true;
    private int progressStatus = 0;
    private PowerManager pm;
    /**
     * Acquired in onCreate and released in onDestroy; it is held for the whole time this screen
     * exists.
     */
    private PowerManager.WakeLock wl;
    private Context mContext;
	private ProgressBar progressBar;
    /**
     * Clamps the percentage to 10..100 and maps it to the window's 0..1 brightness scale, e.g. 5
     * becomes 10 and gives 0.1f, and 100 gives 1.0f; it also sets the keep-screen-on flag.
     */
    public void setBrightness(int brightness){
         if(brightness<10)
         {
           brightness = 10;
         }
         else if(brightness> 100)
         {
           brightness = 100;
         }

             WindowManager.LayoutParams lp = getWindow().getAttributes();    
             lp.screenBrightness = brightness / 100.0f;  
             lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
             getWindow().setAttributes(lp);
         
    }
	
    
    /**
     * Runs after finish(), so it ends the tick loop and plays the alerte_depasse clip through
     * play_sound. That clip only sounds if no clip is playing and a Vocal sound set is chosen.
     */
    public void onDestroy ()
    {
    	super.onDestroy();
        try {
        // The radar image is looked up at the first tick, so it is still null before it.
        if (Avert_type_radar != null) Avert_type_radar.setVisibility(View.INVISIBLE);     	
    	play_sound(R.raw.alerte_depasse);
        // Drops the pending tick; without this the handler would keep calling run on a destroyed
        // activity.
        mHandler.removeCallbacks(this);
        // Inside the same try, so any earlier failure skips this release.
        wl.release();
        }
        catch(Exception e){}
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) 
    	{
    	  // Must come before setContentView, because a window feature cannot be requested once
    	  // content is added.
    	  requestWindowFeature(Window.FEATURE_NO_TITLE);
    	  super.onCreate(savedInstanceState);
    	setContentView(R.layout.avertisseur_tng);
    	
    	try{
    		// Sets the alert's start point to the current position; each later tick measures
    		// GLOBAL_ALERT_DISTANCE from this point, scaled by 1000 and rounded. If lat or lon
    		// does not parse, the previous start values stay as they were.
    		GPSTest.GLOBAL_ALERT_DEPART_LATITUDE=Double.parseDouble(GPSTest.lat);
        	GPSTest.GLOBAL_ALERT_DEPART_LONGITUDE=Double.parseDouble(GPSTest.lon);
        	GPSTest.GLOBAL_ALERT_DISTANCE=Math.round(GPSTest.distance(Double.parseDouble(GPSTest.lat), Double.parseDouble(GPSTest.lon), GPSTest.GLOBAL_ALERT_DEPART_LATITUDE, GPSTest.GLOBAL_ALERT_DEPART_LONGITUDE)*1000);
    	}
    	catch(Exception e)
    	{}
    	pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag"); 
    	wl.acquire();
    	// Only when GLOBAL_PARAM_ECO is 0 is brightness forced to the top; setBrightness then also
    	// sets the keep-screen-on flag.
    	if (GPSTest.GLOBAL_PARAM_ECO==0){setBrightness(100);}
        
		// Snapshot of the reference radar; run reads only these GLOBAL_LOCKED_* copies, so the
		// screen keeps describing the radar that opened it.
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
	
        // Removes any tick already queued on this handler before posting, so only one tick loop
        // runs; the first tick comes after 1000 ms.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, 1000);
    	          
		View Avert_exit_button=findViewById(R.id.Avert_exit_button);
		Avert_exit_button.setOnClickListener(this);
        View Avert_sound_button=findViewById(R.id.Avert_sound_button);
		Avert_sound_button.setOnClickListener(this);
		Avert_sound_button.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar01);
		
    	}

	/**
	 * Re-inflating the layout replaces all views, so the button listeners and progressBar must be
	 * bound again here. run looks up its other views on every tick, so they follow the new layout
	 * by themselves.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  setContentView(R.layout.avertisseur_tng);
		View Avert_exit_button=findViewById(R.id.Avert_exit_button);
		Avert_exit_button.setOnClickListener(this);
        View Avert_sound_button=findViewById(R.id.Avert_sound_button);
		Avert_sound_button.setOnClickListener(this);
		Avert_sound_button.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar01);
	}

	
	/**
	 * The lookup happens before the switch because only the sound branch uses it.
	 */
	public void onClick(View v) 
    {
		View Avert_sound_button=findViewById(R.id.Avert_sound_button);
        switch (v.getId())
        {
        	case R.id.Avert_exit_button :
        	{
        		
        		// Exit does not call finish(); zeroing GLOBAL_DECOMPTE lets the next tick close
        		// the screen. Outside FR that happens at once; in FR it also needs
        		// GLOBAL_ALERT_DISTANCE above GLOBAL_ALERT_TYPE_ZONE.
        		GPSTest.GLOBAL_STOP_DETECT=60;
        		GPSTest.AFF_RADAR_OK=false;
        		GPSTest.GLOBAL_DECOMPTE=0;
        		GPSTest.GLOBAL_LAST_RADAR_LATITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE;
        		GPSTest.GLOBAL_LAST_RADAR_LONGITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE;
        		
        		break;	
        	}
        	case R.id.Avert_sound_button:
        	{
    	        // Copies GLOBAL_SOUND_COUNT into GLOBAL_CURRENT_SOUND and hides the button, so it
    	        // can be pressed only once per layout.
    	        GPSTest.GLOBAL_CURRENT_SOUND=(int)GPSTest.GLOBAL_SOUND_COUNT;        		
    	        Avert_sound_button.setVisibility(View.INVISIBLE);
        		break;
        	}			
        	        	
        }
    }
	/**
	 * Each digit test runs on its own, so when the string holds several digits the last match
	 * wins. For example "36" ends on the gold image because "6" is tested last.
	 */
	public void affiche_stars()
	{
		try   
		{
			{
				Avert_stars=(ImageView)findViewById(R.id.Avert_stars);
				Avert_stars.setVisibility(View.VISIBLE);
				 if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("0")) 
				 {Avert_stars.setBackgroundResource(R.drawable.starb_b_0);}
				 if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("1")) 
				 {Avert_stars.setBackgroundResource(R.drawable.starb_b_1);}
				 if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("2")) 
				 {Avert_stars.setBackgroundResource(R.drawable.starb_b_2);}
				 if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("3")) 
				 {Avert_stars.setBackgroundResource(R.drawable.starb_b_3);}        			
				 if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("4")) 
				 {Avert_stars.setBackgroundResource(R.drawable.starb_b_4);}
				 if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("5")) 
				 {Avert_stars.setBackgroundResource(R.drawable.starb_b_5);}
				 if (GPSTest.GLOBAL_LOCKED_RADAR_MOBBYSTARS.contains("6")) 
				 {Avert_stars.setBackgroundResource(R.drawable.starb_b_gold);}
			}
		}
		catch(Exception e){Avert_stars.setBackgroundResource(R.drawable.starb_b_0);}
	}
    /**
     * Shows the sign with the locked limit as its text. The text is set before parsing, so a limit
     * that is not numeric hides the sign through the catch, leaving the text already set.
     */
    void affiche_panneau()
    {
        Vitesse_Limite=(TextView)findViewById(R.id.TextView01);
	   	Avert_panneau=(ImageView)findViewById(R.id.Avert_panneau);
	   	Avert_panneau.setVisibility(View.VISIBLE);
    	try 
    	{
    	Vitesse_Limite.setText(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX);
   	    // A limit of exactly 999 or 666 is shown as "!" instead of the number.
   	    if (Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX) == 999)
		{Vitesse_Limite.setText("!");}
	    if (Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX) == 666)
		{Vitesse_Limite.setText("!");}

    	}
    	catch (Exception e)	
    	{Avert_panneau.setVisibility(View.INVISIBLE);}
    }
    /**
     * Plays the overspeed clip whenever the speed is above the locked limit. Unlike play_sound it
     * ignores the sound set and stops any clip already playing, so it repeats every tick while the
     * driver is too fast.
     */
    private void check_overspeed ()
    {
		// Maps GLOBAL_VOLUME to MediaPlayer's 0..1 scale with a factor of 0.2, e.g. a volume of 5
		// gives 1.0f and a volume of 3 gives 0.6f.
		float Vol = (float) (0.2*(GPSTest.GLOBAL_VOLUME));
    	try
    	{
    		
	    	 // If either value does not parse, the catch skips the clip for this tick.
	    	 if (Double.valueOf(GPSTest.speed) > Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX))
				{
				GPSTest.release_mp();
				GPSTest.mp=MediaPlayer.create(getBaseContext(), R.raw.overspeed);
				GPSTest.mp.setVolume(Vol, Vol);
				GPSTest.mp.start();
				}           	
    	}    	
    	catch (Exception e)
    	{}
    }    


    /**
     * Plays a raw clip only when the shared player is idle or absent and the sound set name
     * contains "Vocal". The clip is never queued: a request made while another clip plays is
     * dropped.
     */
    private void play_sound (int sound_name)
    {
        double in_vol=GPSTest.GLOBAL_VOLUME;
        
    	try
    	{
    	     float Vol = (float) (0.2*(in_vol));
             if (GPSTest.mp == null || !GPSTest.mp.isPlaying()) 
             {
            	 	 if (GPSTest.GLOBAL_SOUND_NAME.indexOf("Vocal")>=0) {
            	 		 
            	 		// Releases the previous player before replacing GPSTest.mp, so only one
            	 		// shared MediaPlayer exists at a time.
            	 		GPSTest.release_mp();
            	 		GPSTest.mp=MediaPlayer.create(getBaseContext(),sound_name);
            	 		GPSTest.mp.setVolume(Vol, Vol);
 						GPSTest.mp.start();
            	
            }
         }           	
        
     
    	}
    	
    	catch (Exception e)
    	{}
    
        
    }   
    // Refreshes the alert screen, then schedules itself again one second later
    @SuppressWarnings("deprecation")
	public void run() 
    {


    	try 
        {
        	// Runs in its own try so an overspeed failure cannot stop the distance update and
        	// redraw below.
        	if (GPSTest.GLOBAL_PARAM_SURVITESSE==1) check_overspeed ();
        }	
    	catch (Exception e)
    	{}
    
     	try
        {
    	// Recomputed every tick from the start point set in onCreate; if lat or lon does not
    	// parse, the last distance is kept.
    	GPSTest.GLOBAL_ALERT_DISTANCE=Math.round(GPSTest.distance(Double.parseDouble(GPSTest.lat), Double.parseDouble(GPSTest.lon), GPSTest.GLOBAL_ALERT_DEPART_LATITUDE, GPSTest.GLOBAL_ALERT_DEPART_LONGITUDE)*1000);
        }
        catch(Exception e)
        {}
        
        // The progress bands below apply outside FR only and step the bar from 0 to 100 as
        // GLOBAL_DIST_FOR_PROGRESS falls from 450 to 0 in 50-unit bands. GLOBAL_AFFICHE_CONFIRM
        // stays false above 150 and becomes true at 150 or below.
        if (GPSTest.GLOBAL_DIST_FOR_PROGRESS > 450 && !GPSTest.GLOBAL_USER_COUNTRY.contains("FR"))
	        {
			progressBar.setProgress(0);
			GPSTest.GLOBAL_AFFICHE_CONFIRM=false;
	        }
         // At a distance of 420 this band sets LOCAL_PLAY_5, may play the cinq_cent clip and moves
         // the bar to 10. The latch is set even in FR, where nothing else in the band happens.
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 450 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 400 & LOCAL_PLAY_5==0) {
        	 LOCAL_PLAY_5=1;
	         if (!GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) 
	         {	        
			 if (GPSTest.GLOBAL_SOUND_NAME.indexOf("Vocal")>=0)
			 {
 				 play_sound(R.raw.cinq_cent);
 				 }
			 GPSTest.GLOBAL_AFFICHE_CONFIRM=false;
	         	progressBar.setProgress(10);
	         }
         }
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 400 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 350 & LOCAL_PLAY_4==0) {
        	 LOCAL_PLAY_4=1;
	         if (!GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) 
	         {	        
				 if (GPSTest.GLOBAL_SOUND_NAME.indexOf("Vocal")>=0)
				 {
 				 play_sound(R.raw.quatre_cent);
 				 }
				 progressBar.setProgress(20);
				 GPSTest.GLOBAL_AFFICHE_CONFIRM=false;
				 
	        }
         }
         // Bands without a clip have no latch, so they set the same progress again on every tick
         // spent inside them.
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 350 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 300 && !GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) 
           {
			 progressBar.setProgress(30);
			 GPSTest.GLOBAL_AFFICHE_CONFIRM=false;
			 
          }
                    
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 300 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 250 & LOCAL_PLAY_3==0) {
        	 LOCAL_PLAY_3=1;
	         if (!GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) 
	         {	        
			 if (GPSTest.GLOBAL_SOUND_NAME.indexOf("Vocal")>=0)
			 {
 				 play_sound(R.raw.trois_cent);
 				 }
			 progressBar.setProgress(40);
			 GPSTest.GLOBAL_AFFICHE_CONFIRM=false;
			 
	        }
         }
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 250 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 200 && !GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) 
           {
        	progressBar.setProgress(50);
        	GPSTest.GLOBAL_AFFICHE_CONFIRM=false;
 			 
          }
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 200 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 150 & LOCAL_PLAY_2==0) {
        	 LOCAL_PLAY_2=1;
	         if (!GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) 
	         {	        
			 if (GPSTest.GLOBAL_SOUND_NAME.indexOf("Vocal")>=0)
			 {
 				 play_sound(R.raw.deux_cent);
 				 }
			 progressBar.setProgress(60);
			 GPSTest.GLOBAL_AFFICHE_CONFIRM=false;
	        
	        }
         }
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 150 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 100 && !GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) 
           {
			 progressBar.setProgress(70);
			 GPSTest.GLOBAL_AFFICHE_CONFIRM=true;
			 
          }
         // In the last band that has a clip the bar jumps from 70 to 85, and the confirm flag
         // stays true from here on.
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 100 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 50 & LOCAL_PLAY_1==0) {
        	 LOCAL_PLAY_1=1;
	         if (!GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) 
	         {
			 if (GPSTest.GLOBAL_SOUND_NAME.indexOf("Vocal")>=0)
			 {
 				 play_sound(R.raw.cent);
 				 }
			 progressBar.setProgress(85);
			 GPSTest.GLOBAL_AFFICHE_CONFIRM=true;
			 
        }
         }
         
         if (GPSTest.GLOBAL_DIST_FOR_PROGRESS <= 50 & GPSTest.GLOBAL_DIST_FOR_PROGRESS > 0 && !GPSTest.GLOBAL_USER_COUNTRY.contains("FR"))
	     {
		 progressBar.setProgress(100);
		 GPSTest.GLOBAL_AFFICHE_CONFIRM=true;
		 
	     }   
        {
    	   	Avert_stars=(ImageView)findViewById(R.id.Avert_stars);
    	   	Avert_panneau=(ImageView)findViewById(R.id.Avert_panneau);
    		Avert_vitesse=(TextView)findViewById(R.id.Avert_vitesse);
    		// The speed is drawn every tick; its color changes only when a limit is set and both
    		// values parse, otherwise it keeps its last color.
    		Avert_vitesse.setText(GPSTest.speed);
    		try
    		{
    			if (GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX != "")
    			{
    			    if (Double.valueOf(GPSTest.speed) > Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)) 
    			    {
    			    	Avert_vitesse.setTextColor(Color.RED);
    			    }  
    			    else { Avert_vitesse.setTextColor(Color.GREEN);}
    			}
    		}
    		catch (Exception e) {}
    		
    		
    		Avert_distance=(TextView)findViewById(R.id.Avert_distance);
    		// In FR the text shows the distance from the start point over the zone size; elsewhere
    		// it shows the AFF_GENERAL_DISTANCE text computed by GPSTest.
    		if (GPSTest.GLOBAL_USER_COUNTRY.contains("FR")) {
    		Avert_distance.setText(GPSTest.GLOBAL_ALERT_DISTANCE+"/"+GPSTest.GLOBAL_ALERT_TYPE_ZONE+" M");}
    	 	else {Avert_distance.setText(GPSTest.AFF_GENERAL_DISTANCE);}
    		
    		Last_Seen=(TextView)findViewById(R.id.Last_Seen);
    		Libelle_Last_Seen=(TextView)findViewById(R.id.Libelle_Last_Seen);
    		try 
    		{
	    		// For a type containing "M" the last-seen value is shown as minutes; any other
	    		// type shows it as a creation date. A null type is caught and both labels keep
	    		// their old text.
	    		if (GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("M")) {Libelle_Last_Seen.setText("Notifié depuis :");
	    		Last_Seen.setText(GPSTest.GLOBAL_LOCKED_RADAR_LAST_SEEN+" minutes");}
	    		else {Libelle_Last_Seen.setText("Date de création :");Last_Seen.setText(GPSTest.GLOBAL_LOCKED_RADAR_LAST_SEEN);}
    		}catch (Exception e){}
    		
    		Avert_radar_pres=(TextView)findViewById(R.id.Avert_text3);
    		Avert_radar_pres.setText(GPSTest.GLOBAL_LOCKED_RADAR_PRESENT);
    		
    		Avert_radar_abs=(TextView)findViewById(R.id.Avert_text4);
    		Avert_radar_abs.setText(GPSTest.GLOBAL_LOCKED_RADAR_ABSENT);
    		
    		Avert_text5=(TextView)findViewById(R.id.Avert_text5);
    		Avert_text5.setText(GPSTest.angle);
    		
    		Avert_text6=(TextView)findViewById(R.id.Avert_text6);
    		Avert_text6.setText(GPSTest.speed);
    		
    		Avert_text7=(TextView)findViewById(R.id.Avert_text7);
    		Avert_text7.setText("ang posrad :"+GPSTest.AFF_ANGLE_MOI_RADAR);
    		
    		Avert_type_radar=(ImageView)findViewById(R.id.Avert_type_radar);
    		// The type letters are tested one after another, not as alternatives, so a type
    		// holding several of M, A, F and R applies each branch in that order, and the last
    		// image set wins.
    		if (GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("M")) {
    			Avert_type_radar.setVisibility(View.VISIBLE);
				Avert_type_radar.setBackgroundResource(R.drawable.img_mobile_large);
				Avert_panneau.setVisibility(View.VISIBLE);
				affiche_stars();    		
    		Avert_route=(TextView)findViewById(R.id.Avert_route);
    		Avert_route.setText("");
    		}
    		if (GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("A")) 
    		{
    			Avert_type_radar.setVisibility(View.VISIBLE);
				Avert_type_radar.setBackgroundResource(R.drawable.img_accident_large);
			}
    		if (GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("F")) {
    			Avert_stars.setVisibility(View.INVISIBLE);
    			Avert_route=(TextView)findViewById(R.id.Avert_route);
        		Avert_route.setText(GPSTest.GLOBAL_LOCKED_RADAR_VOIE);
    			// A road label naming a traffic-light radar picks the light image and blanks the
    			// road text; any other F road label stays visible with the fixed-radar image.
    			if (GPSTest.GLOBAL_LOCKED_RADAR_VOIE.contains("RADAR FEU")
    					| GPSTest.GLOBAL_LOCKED_RADAR_VOIE.contains("Valid FEU"))
    			{
    				Avert_type_radar.setVisibility(View.VISIBLE);
    				Avert_type_radar.setBackgroundResource(R.drawable.img_feu_large);
    				Avert_route.setText("");
    			}else   
    			{	
    				Avert_type_radar.setVisibility(View.VISIBLE);
    				Avert_type_radar.setBackgroundResource(R.drawable.img_fixe_large);		
    			}
    			affiche_panneau();
    		}
    		if (GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("R")) {
    			Avert_type_radar.setVisibility(View.VISIBLE);
    			Avert_type_radar.setBackgroundResource(R.drawable.img_risque_large);		
    			Avert_stars.setVisibility(View.INVISIBLE);
    			Avert_route=(TextView)findViewById(R.id.Avert_route);
        		Avert_route.setText(GPSTest.GLOBAL_LOCKED_RADAR_VOIE);
        		affiche_panneau();
    		}
   		// An empty type hides both the stars and the sign, whatever the earlier branches showed.
   		if (GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contentEquals("")) 
		{
			Avert_stars.setVisibility(View.INVISIBLE);
			Avert_panneau.setVisibility(View.INVISIBLE);}
    		

    		// finish() does not return from this method, so the tick below is still posted;
    		// onDestroy then removes it.
    		if(GPSTest.global_run==false){finish();}
       		if(GPSTest.GLOBAL_USER_COUNTRY.contains("FR"))
    		{
    		// In FR the screen closes on distance alone once it passes the zone by 200, e.g. zone
    		// 500 and distance 701. When GLOBAL_DECOMPTE is 0 or less, passing the zone itself is
    		// enough, e.g. 501.
    		if (GPSTest.GLOBAL_ALERT_DISTANCE>GPSTest.GLOBAL_ALERT_TYPE_ZONE+200)
    		{ 
    			GPSTest.GLOBAL_AFFICHE_CONFIRM=true;
    			GPSTest.AFF_RADAR_OK=false;
    			// Records the locked radar as the last one handled before finishing, the same way
    			// the exit button does.
    			GPSTest.GLOBAL_LAST_RADAR_LATITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE;
        		GPSTest.GLOBAL_LAST_RADAR_LONGITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE;
    			finish();
    		}
    		if (GPSTest.GLOBAL_DECOMPTE<=0)
    		{
    			if (GPSTest.GLOBAL_ALERT_DISTANCE>GPSTest.GLOBAL_ALERT_TYPE_ZONE)
    			{ 
    				GPSTest.GLOBAL_AFFICHE_CONFIRM=true;
    				GPSTest.AFF_RADAR_OK=false;
    				GPSTest.GLOBAL_LAST_RADAR_LATITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE;
    	    		GPSTest.GLOBAL_LAST_RADAR_LONGITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE;
    				finish();
    			}
    		}
    		}
    		else
    		{
    			// Outside FR only the countdown decides; distance plays no part in closing.
    			if (GPSTest.GLOBAL_DECOMPTE<=0)
    			{
    				GPSTest.GLOBAL_AFFICHE_CONFIRM=true;
    				GPSTest.AFF_RADAR_OK=false;
    				GPSTest.GLOBAL_LAST_RADAR_LATITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE;
    	    		GPSTest.GLOBAL_LAST_RADAR_LONGITUDE=GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE;
    				finish();
    				
    			}
    		}
    		
    		 // Reschedules the next tick; this is what keeps the loop going, since each run is
    		 // posted once.
    		 mHandler.postDelayed(this, 1000);    		    		
      	}
    }

}
