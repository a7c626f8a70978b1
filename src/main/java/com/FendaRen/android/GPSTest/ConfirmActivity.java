/*
 * Shows a timed confirmation screen for the alert held in GPSTest's GLOBAL_LOCKED_* fields and
 * queues the user's answer as comma-separated text messages in GPSTest.tbl_upd_pos. Three buttons
 * can be pressed by touch or chosen with the D-pad through three mutually exclusive flags. Each
 * one calls confirm1, confirm2 or confirm3, which build messages from the locked latitude,
 * longitude and an angle, clear GPSTest.Confirm_Dialog_Isopen and GPSTest.GLOBAL_AFFICHE_CONFIRM,
 * then finish. A speed sign with arrows lets the user step through seven speeds and send one
 * through transmit_speed. The Attente countdown, started in onCreate, clears the same two flags
 * and closes the screen when nobody answers.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConfirmActivity extends Activity implements OnClickListener,Runnable  {

	public final static String PREFS_NAME = "Mobbyway";// nom du fichier de préférences


	TextView Confirm_TextType;
	TextView TextView01;
	View imageViewSpeed;
	
	private ProgressBar Confirm_progressBar;
	
    private Handler mHandler = new Handler();
	/**
	 * Countdown counter for Attente: it ticks from 16 down to 0, one step per second, and the
	 * screen closes on the tick after 0.
	 */
	private int boucle_confirmation = 16;
	/**
	 * Exactly one of these three flags is true at a time, because every D-pad transition sets one
	 * flag and clears the other two; it marks the highlighted button. Button 1 starts selected,
	 * matching the backgrounds set in onCreate.
	 */
	private boolean GLOBAL_BUTTON1_CONFIRM_ENABLE = true;
	private boolean GLOBAL_BUTTON2_CONFIRM_ENABLE = false;
	private boolean GLOBAL_BUTTON3_CONFIRM_ENABLE = false;

	
	/**
	 * Index 0 is the blank sign and 1 to 7 map to 30, 50, 70, 90, 110, 120 and 130 in
	 * AffichePanneau. SelectedSpeed is only changed there and stays 0 while no numbered sign has
	 * been shown.
	 */
	private int IndexPanneau = 0;
	private int SelectedSpeed = 0;


	
	/**
	 * Views are looked up on each click because the arrows and sign are changed here. The buttons
	 * hand off to the confirm methods, and the arrows and sign drive the speed selector.
	 */
	@Override
	public void onClick(View v) {
		Log.e("CLICK", "CLICK");
		 final View imageViewLarrow;
		 final View imageViewSpeed; 
		 final View imageViewRarrow;
		 imageViewLarrow = findViewById(R.id.imageViewLarrow);
		 imageViewSpeed = findViewById(R.id.imageViewSpeed); 
		 imageViewRarrow = findViewById(R.id.imageViewRarrow);

		switch (v.getId()) {
		case R.id.Confirm_Button01:
			confirm1();
			break;
		case R.id.Confirm_Button02:
			confirm2();
			break;
		
		case R.id.Confirm_Button03:
			confirm3();
			break;

		case R.id.imageViewLarrow:
			Log.e("CLICK", "imageViewLarrow");
			GPSTest.vibration();
			
			// Stepping down is refused at 30 (index 1), so the index never drops back to 0 once a
			// speed is chosen. From the initial state (index 0, speed 0) the left arrow does
			// nothing, because 0 is not above 30.
			if(SelectedSpeed> 30){
				IndexPanneau = IndexPanneau -1;
				AffichePanneau(IndexPanneau);
			}
			break;
			
		case R.id.imageViewSpeed:
			Log.e("CLICK", "imageViewSpeed");
			
			imageViewLarrow.setVisibility(View.INVISIBLE);
			imageViewRarrow.setVisibility(View.INVISIBLE);
			imageViewSpeed.setBackgroundResource(R.drawable.valid);
			// Tapping the sign hides both arrows, so no further changes can be made, and shows the
			// valid image. A speed is queued only when a numbered sign was reached; each later tap
			// on the sign queues another message.
			if(IndexPanneau > 0){
				try{
					transmit_speed(String.valueOf(SelectedSpeed));
				}catch(Exception e){}
			}
			break;
		case R.id.imageViewRarrow:
			Log.e("CLICK", "imageViewRarrow");
			GPSTest.vibration();
			
			// Stepping up is refused at 130 (index 7). Example: from index 0 and speed 0, one tap
			// gives index 1, and AffichePanneau sets speed 30.
			if(SelectedSpeed < 130){
				IndexPanneau = IndexPanneau + 1;
				AffichePanneau(IndexPanneau);
			}
			break;
		}

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// The countdown ends with this screen; it would otherwise clear a newer screen's flags.
		mHandler.removeCallbacks(Attente);
	}

	/**
	 * Builds the screen, preselects the sign from the locked maximum speed, labels the buttons
	 * from the type letters, and starts the countdown last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.confirmation_tng);
		 // If any view lookup or cast fails here, the remaining listeners and backgrounds are
		 // skipped without notice, because the catch is empty.
		 try{
		 final View Confirm_Button01 = findViewById(R.id.Confirm_Button01);
		 Confirm_Button01.setOnClickListener(this);
		 final View Confirm_Button02 = findViewById(R.id.Confirm_Button02);
		 Confirm_Button02.setOnClickListener(this);
		 final View Confirm_Button03 = findViewById(R.id.Confirm_Button03);
		 Confirm_Button03.setOnClickListener(this);
		 final View imageViewLarrow = findViewById(R.id.imageViewLarrow);
		 imageViewLarrow.setOnClickListener(this);
		 final View imageViewSpeed = findViewById(R.id.imageViewSpeed);
		 imageViewSpeed.setOnClickListener(this);
		 final View imageViewRarrow = findViewById(R.id.imageViewRarrow);
		 imageViewRarrow.setOnClickListener(this);     
		 
		 
		 
		 Confirm_Button01.setBackgroundResource(R.drawable.button_valid_on);
		 Confirm_Button02.setBackgroundResource(R.drawable.boutontng2);
		 Confirm_Button03.setBackgroundResource(R.drawable.boutontng2);
		 }catch (Exception e) {
		}
		 
		 
		 //gestion des panneaux de vitesse.
		 try{
			 // Only the seven exact values 30, 50, 70, 90, 110, 120 and 130 preselect a sign; for
			 // example, 90.0 gives index 4 and speed 90. Any other value leaves both at 0, and a
			 // value that cannot be parsed is caught and has the same effect.
			 IndexPanneau = 0;
			 SelectedSpeed = 0;
			 
			 if(Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==30.0){
				 IndexPanneau = 1;
				 AffichePanneau(IndexPanneau);
			 }
			 if(Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==50.0){
				 IndexPanneau = 2;
				 AffichePanneau(IndexPanneau);
			 }
			 if(Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==70.0){
				 IndexPanneau = 3;
				 AffichePanneau(IndexPanneau);
			 }
			 if(Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==90.0){
				 IndexPanneau = 4;
				 AffichePanneau(IndexPanneau);
			 }
			 if(Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==110.0){
				 IndexPanneau = 5;
				 AffichePanneau(IndexPanneau);
			 }
			 if(Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==120.0){
				 IndexPanneau = 6;
				 AffichePanneau(IndexPanneau);
			 }
			 if(Double.valueOf(GPSTest.GLOBAL_LOCKED_RADAR_VITESSE_MAX)==130.0){
				 IndexPanneau = 7;
				 AffichePanneau(IndexPanneau);
			 }
		 }catch(Exception e){}
		 
		 
		 
		 
		 Confirm_TextType = (TextView)findViewById(R.id.Confirm_TextType);
		 try{
		 Button Button01 = (Button)findViewById(R.id.Confirm_Button01);
		 Button Button02 = (Button)findViewById(R.id.Confirm_Button02);
		 Button Button03 = (Button)findViewById(R.id.Confirm_Button03);
			// A type containing "R" gets literal French labels. Every other type gets "Danger" and
			// the string resources.
			if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("R")){
				Button01.setText("D'accord");	
				Button02.setText("Pas d'accord");
				Button03.setText("Confirmer présence");
				Confirm_TextType.setText("Zone à risques");
				
			}else{
				Confirm_TextType.setText("Danger");	
				Button01.setText(R.string.Txt_Avert_Present);
				Button02.setText(R.string.Txt_Avert_Absent);
				Button03.setText(R.string.Txt_Avert_tardif);
			}
			// This check runs after the R/else choice, so a type containing both "R" and "T" ends
			// up with the T labels and heading.
			if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("T")){
				Button01.setText(R.string.Txt_Avert_Present);	
				Button02.setText(R.string.Txt_Avert_Absent);
				
				Button03.setText("Agrandir Tronçon");
				Confirm_TextType.setText("Zone Tronçon");
			}

		 Button01.requestFocus();
		 }catch (Exception e) {
		 }
		 Confirm_progressBar = (ProgressBar)findViewById(R.id.Confirm_ProgressBar01);
		 
		 
	      // Full brightness is forced only when GLOBAL_PARAM_ECO is exactly 0.0.
	      if(GPSTest.GLOBAL_PARAM_ECO==0.0){
	    	  setBrightness(100);
	      }
		 
		// Removing any pending tick first keeps a single countdown chain. A delay of 0 makes the
		// first tick run as soon as the main looper gets to it.
		mHandler.removeCallbacks(Attente);     
		mHandler.postDelayed(Attente, 0);
		
	}

 /**
  * The value is clamped to 10..100 and divided by 100 to give the window's 0..1 brightness, so 5
  * becomes 0.1f and 100 becomes 1.0f. The window is also kept on while this screen shows.
  */
 public void setBrightness(int value) {

	   if (value < 10) value = 10;
	   if (value > 100) value = 100;
	   WindowManager.LayoutParams lp = getWindow().getAttributes();
	   lp.screenBrightness = value/100.0f;
	   lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	   getWindow().setAttributes(lp);
	}
 
  
	/**
	 * Sets the sign image and SelectedSpeed for the given index. The parameter shadows the field
	 * of the same name, so callers must update the field themselves; the arrows and onCreate do
	 * this before calling. Index 0 shows the blank sign and leaves SelectedSpeed unchanged.
	 */
	public void AffichePanneau(int IndexPanneau){
		try{
			final View imageViewSpeed; 
			imageViewSpeed = findViewById(R.id.imageViewSpeed); 
			imageViewSpeed.setVisibility(View.VISIBLE);
			if(IndexPanneau==0){imageViewSpeed.setBackgroundResource(R.drawable.panneau);} 
			if(IndexPanneau==1){imageViewSpeed.setBackgroundResource(R.drawable.p30);SelectedSpeed = 30;}
			if(IndexPanneau==2){imageViewSpeed.setBackgroundResource(R.drawable.p50);SelectedSpeed = 50;}
			if(IndexPanneau==3){imageViewSpeed.setBackgroundResource(R.drawable.p70);SelectedSpeed = 70;}
			if(IndexPanneau==4){imageViewSpeed.setBackgroundResource(R.drawable.p90);SelectedSpeed = 90;}
			if(IndexPanneau==5){imageViewSpeed.setBackgroundResource(R.drawable.p110);SelectedSpeed = 110;}
			if(IndexPanneau==6){imageViewSpeed.setBackgroundResource(R.drawable.p120);SelectedSpeed = 120;}
			if(IndexPanneau==7){imageViewSpeed.setBackgroundResource(R.drawable.p130);SelectedSpeed = 130;}
			Log.e("++++++++++++++++++++++++++IndexPanneau : ",String.valueOf(IndexPanneau));
			Log.e("++++++++++++++++++++++++++SelectedSpeed : ",String.valueOf(SelectedSpeed));
		}catch (Exception e) {}	
	}
	/**
	 * Queues one "UPD_SPEED_*" message for each type letter present among F, M, R and T, in the
	 * form prefix,lat,lon,locked angle,speed,time. For example, type "F" with speed 90 gives
	 * "UPD_SPEED_FIXE,<lat>,<lon>,<angle>,90,<time>". Unlike the confirm methods, it leaves the
	 * flags set and the screen open.
	 */
	public void transmit_speed(String vitesse){

		try{
			SimpleDateFormat my_format_date_du_message = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("F")){
				final String currentTimeString2 = my_format_date_du_message.format(new Date());
				final String Proposed_Speed = "UPD_SPEED_FIXE,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+","+vitesse+","+currentTimeString2 ;
				GPSTest.tbl_upd_pos.add(Proposed_Speed);
			}
			if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("M")){
				final String currentTimeString2 = my_format_date_du_message.format(new Date());
				final String Proposed_Speed = "UPD_SPEED_MOBILE,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+","+vitesse+","+currentTimeString2 ;
				GPSTest.tbl_upd_pos.add(Proposed_Speed);
			}
			if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("R")){
				final String currentTimeString2 = my_format_date_du_message.format(new Date());
				final String Proposed_Speed = "UPD_SPEED_RISK,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+","+vitesse+","+currentTimeString2 ;
				GPSTest.tbl_upd_pos.add(Proposed_Speed);
			}
			if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("T")){
				final String currentTimeString2 = my_format_date_du_message.format(new Date());
				final String Proposed_Speed = "UPD_SPEED_TRON,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+","+vitesse+","+currentTimeString2 ;
				GPSTest.tbl_upd_pos.add(Proposed_Speed);
			}
		}catch (Exception e) {
		}

	}

	public void fermeture(){
			finish();
	}

	/**
	 * Back closes the screen. Down and Up move the highlight between the three buttons without
	 * wrapping: Up on button 1 and Down on button 3 do nothing. Centre runs the confirm method of
	 * the highlighted button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try{


		
		int duration = Toast.LENGTH_LONG;
		final View button1 = findViewById(R.id.Confirm_Button01);
		final View button2 = findViewById(R.id.Confirm_Button02);
        final View button3 = findViewById(R.id.Confirm_Button03);
        final View vg = findViewById(R.id.ConfirmationLayout01);
        vg.invalidate();
		
		switch (keyCode) {
		// The two GPSTest flags are cleared here too, so closing with Back leaves the same state
		// as answering.
		case KeyEvent.KEYCODE_BACK:
			GPSTest.Confirm_Dialog_Isopen = false;
			GPSTest.GLOBAL_AFFICHE_CONFIRM = false;
			finish();
			break;
		// Only one branch runs per key press, so button 1 moves to 2, and 2 moves to 3.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if(GLOBAL_BUTTON1_CONFIRM_ENABLE){
				button1.setBackgroundResource(R.drawable.boutontng2);
				button2.setBackgroundResource(R.drawable.button_valid_on);
				button3.setBackgroundResource(R.drawable.boutontng2);
				GLOBAL_BUTTON1_CONFIRM_ENABLE = false;
				GLOBAL_BUTTON2_CONFIRM_ENABLE = true;
				GLOBAL_BUTTON3_CONFIRM_ENABLE = false;
			}else if(GLOBAL_BUTTON2_CONFIRM_ENABLE){
				button1.setBackgroundResource(R.drawable.boutontng2);
				button2.setBackgroundResource(R.drawable.boutontng2);
				button3.setBackgroundResource(R.drawable.button_valid_on);
				GLOBAL_BUTTON1_CONFIRM_ENABLE = false;
				GLOBAL_BUTTON2_CONFIRM_ENABLE = false;
				GLOBAL_BUTTON3_CONFIRM_ENABLE = true;
			}
			break;

		case KeyEvent.KEYCODE_DPAD_UP:
			if(GLOBAL_BUTTON2_CONFIRM_ENABLE){
				button1.setBackgroundResource(R.drawable.button_valid_on);
				button2.setBackgroundResource(R.drawable.boutontng2);
				button3.setBackgroundResource(R.drawable.boutontng2);
				GLOBAL_BUTTON1_CONFIRM_ENABLE = true;
				GLOBAL_BUTTON2_CONFIRM_ENABLE = false;
				GLOBAL_BUTTON3_CONFIRM_ENABLE = false;
			}else if(GLOBAL_BUTTON3_CONFIRM_ENABLE){
				button1.setBackgroundResource(R.drawable.boutontng2);
				button2.setBackgroundResource(R.drawable.button_valid_on);
				button3.setBackgroundResource(R.drawable.boutontng2);
				GLOBAL_BUTTON1_CONFIRM_ENABLE = false;
				GLOBAL_BUTTON2_CONFIRM_ENABLE = true;
				GLOBAL_BUTTON3_CONFIRM_ENABLE = false;
			}
			break;
		// Only one flag is true, so only one confirm method runs. finish() does not stop this
		// method, so the toast still appears after the call.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(GLOBAL_BUTTON1_CONFIRM_ENABLE){
				confirm1();
			}
			if(GLOBAL_BUTTON2_CONFIRM_ENABLE){
				confirm2();
			}
			if(GLOBAL_BUTTON3_CONFIRM_ENABLE){
				confirm3();
			}
			
			
			final Toast toast = Toast.makeText(getBaseContext(),"Envoi de vos informations..." , duration);
			toast.show();					
			break;
		
		}
		
		}catch (Exception e) {}
		// Returning false means the key is not consumed, so the default handling of each key runs
		// as well.
		return false;
	}
	
                            /**
                             * Sends the first button's answer: one "UPD_CONF_*_PRES" message for
                             * each type letter present, with 0 in the value field. M, R and T use
                             * GPSTest.angle, while F uses the locked angle. If anything throws,
                             * the flags stay set and finish is skipped, leaving the countdown to
                             * close the screen.
                             */
                            public void confirm1(){
                        	    final SimpleDateFormat my_format_date_du_message = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        	    final String currentTimeString2 = my_format_date_du_message.format(new Date());
                        	    
                            	try{
                                    if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("M")){
                                        final String mobile_Pres = "UPD_CONF_PRES,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.angle+",0,"+currentTimeString2 ;
                                    GPSTest.tbl_upd_pos.add(mobile_Pres);
                                    }			
                                    if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("F")){
                                        String fixe_Pres = "UPD_CONF_FIX_PRES,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+",0,"+currentTimeString2 ;
                                        // These checks run in order and each one overwrites the
                                        // last, so "Valid FEU" wins over "Valid FIXE", which wins
                                        // over "RADAR FEU". A lane text matching none of them
                                        // keeps the plain FIX prefix.
                                        if(GPSTest.GLOBAL_LOCKED_RADAR_VOIE.contains("RADAR FEU"))fixe_Pres = "UPD_CONF_FEU_PRES,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+",0,"+currentTimeString2 ;
                                        if(GPSTest.GLOBAL_LOCKED_RADAR_VOIE.contains("Valid FIXE"))fixe_Pres = "UPD_CONF_FIX_VAL_PRES,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+",0,"+currentTimeString2 ;
                                        if(GPSTest.GLOBAL_LOCKED_RADAR_VOIE.contains("Valid FEU"))fixe_Pres = "UPD_CONF_FEU_VAL_PRES,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+",0,"+currentTimeString2 ;
                                        GPSTest.tbl_upd_pos.add(fixe_Pres);
                                    }
                                    if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("R")){
                                                final String Rsk_Pres = "UPD_CONF_RSK_PRES,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.angle+",0,"+currentTimeString2 ;
                                            GPSTest.tbl_upd_pos.add(Rsk_Pres);
                                    }
                                            if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("T")){
                                                final String tron_Pres = "UPD_CONF_TRON_PRES,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.angle+",0,"+currentTimeString2 ;
                                                    GPSTest.tbl_upd_pos.add(tron_Pres);
                                            }			
                            		// The flags are cleared only after every message is queued.
                            		GPSTest.Confirm_Dialog_Isopen = false;
                                    GPSTest.GLOBAL_AFFICHE_CONFIRM = false;
                            finish();
                            }catch (Exception e) {
                    	}

                    }               
                    /**
                     * Same structure as confirm1 for the second button, but with "_ABS" prefixes.
                     * It follows the same letter checks, the same angle choice and the same
                     * lane-text override order.
                     */
                    public void confirm2(){
                		final SimpleDateFormat my_format_date_du_message = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                		final String currentTimeString2 = my_format_date_du_message.format(new Date());
                		try{
                                if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("M")){
                                        final String mobile_Abs = "UPD_CONF_ABS,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.angle+",0,"+currentTimeString2 ;
                                        GPSTest.tbl_upd_pos.add(mobile_Abs);
                                }			
                                if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("F")){
                                        String fixe_Abs = "UPD_CONF_FIX_ABS,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+",0,"+currentTimeString2 ;
                                        if(GPSTest.GLOBAL_LOCKED_RADAR_VOIE.contains("RADAR FEU"))fixe_Abs = "UPD_CONF_FEU_ABS,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+",0,"+currentTimeString2 ;
                                        if(GPSTest.GLOBAL_LOCKED_RADAR_VOIE.contains("Valid FIXE"))fixe_Abs = "UPD_CONF_FIX_VAL_ABS,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+",0,"+currentTimeString2 ;
                                        if(GPSTest.GLOBAL_LOCKED_RADAR_VOIE.contains("Valid FEU"))fixe_Abs = "UPD_CONF_FEU_VAL_ABS,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+",0,"+currentTimeString2 ;
                                        GPSTest.tbl_upd_pos.add(fixe_Abs);
                                }
                                if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("R")){
                                    final String Rsk_Abs = "UPD_CONF_RSK_ABS,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.angle+",0,"+currentTimeString2 ;
                                            GPSTest.tbl_upd_pos.add(Rsk_Abs);
                                    }
                                if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("T")){
                                        final String tron_Abs = "UPD_CONF_TRON_ABS,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.angle+",0,"+currentTimeString2 ;
                                            GPSTest.tbl_upd_pos.add(tron_Abs);
                                }
                                
                		GPSTest.Confirm_Dialog_Isopen = false;
                        GPSTest.GLOBAL_AFFICHE_CONFIRM = false;
                        finish();
				}catch (Exception e) {
				}



	}
			/**
			 * Unlike confirm1 and confirm2, this has no try block, and the flags are cleared and
			 * finish() runs on every path, including after the toast for a version without "1".
			 */
			public void confirm3(){
				int duration = Toast.LENGTH_LONG;
				String currentTimeString2 = "";
				SimpleDateFormat my_format_date_du_message = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				currentTimeString2 = my_format_date_du_message.format(new Date());

					// The R branch queues "UPD_RAD" with the current GPSTest.speed in the value
					// field, and it reformats the time just before building the message. A type
					// with neither R nor T queues nothing here and only closes.
					if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("R")){
						currentTimeString2 = my_format_date_du_message.format(new Date());
						final String Proposed_rad = "UPD_RAD,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+","+GPSTest.speed+","+currentTimeString2 ;


						GPSTest.tbl_upd_pos.add(Proposed_rad);
						GPSTest.Confirm_Dialog_Isopen = false;
						GPSTest.GLOBAL_AFFICHE_CONFIRM = false;
					}
					if(GPSTest.GLOBAL_LOCKED_TYPE_RADAR.contains("T")){
						// The T message is queued only when GLOBAL_TYPE_OF_VERSION contains "1".
						// Otherwise only the toast is shown.
						if(GPSTest.GLOBAL_TYPE_OF_VERSION.contains("1")){
							currentTimeString2 = my_format_date_du_message.format(new Date());
							final String proposed_tron = "UPD_TAILLE_TRON,"+GPSTest.GLOBAL_LOCKED_RADAR_LATITUDE+","+GPSTest.GLOBAL_LOCKED_RADAR_LONGITUDE+","+ GPSTest.GLOBAL_LOCKED_RADAR_ANGLE+","+GPSTest.speed+","+currentTimeString2 ;


							GPSTest.tbl_upd_pos.add(proposed_tron);
							GPSTest.Confirm_Dialog_Isopen = false;
							GPSTest.GLOBAL_AFFICHE_CONFIRM = false;
						}else{
							final Toast toast = Toast.makeText(getBaseContext(),"Fonction disponible en mode FULL uniquement" , duration);
							toast.show();
						}

					}

					GPSTest.Confirm_Dialog_Isopen = false;
					GPSTest.GLOBAL_AFFICHE_CONFIRM = false;
					finish();

			}


	    public void run() {
	    	
	    }
	    
	    // décompte de la barre de progression, puis fermeture de l'écran
	    private Runnable Attente = new Runnable() {
	        // Each tick sets the progress to counter times 6, so the values run 96, 90, … 6, 0
	        // over 17 ticks, then schedules itself one second later.
	        public void run() {	
	        	try{
	    	    if(boucle_confirmation>=0){
	    	    Confirm_progressBar.setProgress(boucle_confirmation*6);
	    	    boucle_confirmation = boucle_confirmation -1;
	    	    mHandler.postDelayed(this, 1000);
	    	    }else{
	    	    	GPSTest.Confirm_Dialog_Isopen=false;
	        		GPSTest.GLOBAL_AFFICHE_CONFIRM = false;
	        		fermeture();
	    	    }
	        	}catch (Exception e) {}
	        }
	    };
	
}
