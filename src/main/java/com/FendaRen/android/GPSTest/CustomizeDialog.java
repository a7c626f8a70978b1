/*
 * Shows a declaration menu that plays a prompt sound, snapshots the current GPS position into a
 * comma-separated record and schedules that record to be sent ten seconds later. Touch clicks and
 * D-pad keys pick the declaration type through the push_ methods, which set type_upd, hide the
 * other category buttons and update the caption. When the delayed Attente runnable fires, it reads
 * global_update. If a back press or the exit choice cleared it, a cancellation sound plays;
 * otherwise type_upd is prefixed to the record, the matching sound plays and the record goes to
 * GPSTest.ajout_tab. Either way the dialog then dismisses itself.
 */
package com.FendaRen.android.GPSTest;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomizeDialog extends Dialog
implements android.view.View.OnClickListener {

	/**
	 * Created with no Looper argument, so it is bound to the looper of the thread that constructs
	 * the dialog, and Attente runs on that thread after the delay.
	 */
	private Handler mHandler = new Handler();
    public static final String PREFS_NAME = "Mobbyway";

	/**
	 * Focus flags for the six highlight rows button1 to button6. Every transition in onKeyDown
	 * sets exactly one of them true, starting from button1, and onKeyDown reads them to know which
	 * row the D-pad moves from.
	 */
	private boolean GLOBAL_BUTTON1_ENABLE=true;
	private boolean GLOBAL_BUTTON2_ENABLE=false;
	private boolean GLOBAL_BUTTON3_ENABLE=false;
	private boolean GLOBAL_BUTTON4_ENABLE=false;
	private boolean GLOBAL_BUTTON5_ENABLE=false;
	private boolean GLOBAL_BUTTON6_ENABLE=false;

	/**
	 * Cleared by the back key and by push_sortie, and never set true again. Attente reads it only
	 * when it fires, so clearing it at any point in the ten-second window cancels the send.
	 */
	public boolean global_update = true;

	/**
	 * Fires once, ten seconds after construction. By then type_upd holds whatever the last
	 * accepted selection made it, while item still holds the position and time captured in the
	 * constructor.
	 */
	private Runnable Attente = new Runnable() {
		public void run() {
			// Scales the shared volume setting into MediaPlayer's per-channel gain. For example,
			// GLOBAL_VOLUME 5 gives 1.0 and 3 gives 0.6.
			float Vol = (float) (( GPSTest.GLOBAL_VOLUME ) * 0.2);
			TextView01 = (TextView) findViewById(R.id.TextView01);
			Log.e("Custom Dialog","Dans void run");
			if (global_update == false){
				Log.e("Custom Dialog","---> ENVOI ANNULE");

				//------------------------------------------------------
				// SON ANNULATION
				//------------------------------------------------------

				final MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.annulation);
				mp.setVolume(Vol, Vol);
				mp.start();
				// Each player created in this runnable is started and handed GPSTest.RELEASE as
				// its completion listener; no reference to it is kept here.
				mp.setOnCompletionListener(GPSTest.RELEASE);

				quit_menu();

			}
			else
			{
				Log.e("Custom Dialog","---> ENVOI VALIDE");
				// Prefixes the type, so the record reads like "UPD_FIX,48.85,2.35,90.0,30.0,"
				// followed by the timestamp. It happens once per dialog, because the constructor
				// posts Attente only once.
				item = type_upd + item;

				//------------------------------------------------------
				// SON ENVOI
				//------------------------------------------------------

				if (type_upd=="UPD_FIX")
				{
					// At most one of these sound branches runs, since type_upd holds a single
					// value when the runnable fires.
					MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.upd_fix);
					mp.setVolume(Vol, Vol);
					mp.start();
					mp.setOnCompletionListener(GPSTest.RELEASE);
				}

				if (type_upd=="UPD_RAD")
				{
					MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.upd_rad);
					mp.setVolume(Vol, Vol);
					mp.start();
					mp.setOnCompletionListener(GPSTest.RELEASE);
				}

				if (type_upd=="UPD_ACC")
				{
					MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.upd_acc);
					mp.setVolume(Vol, Vol);
					mp.start();
					mp.setOnCompletionListener(GPSTest.RELEASE);
				}

				if (type_upd=="UPD_HAL")
				{
					MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.upd_hal);
					mp.setVolume(Vol, Vol);
					mp.start();
					mp.setOnCompletionListener(GPSTest.RELEASE);
				}

				if (type_upd=="UPD_RSK")
				{
					MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.upd_rsk);
					mp.setVolume(Vol, Vol);
					mp.start();
					mp.setOnCompletionListener(GPSTest.RELEASE);
				}

				if (type_upd=="UPD_FEU")
				{
					MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.upd_feu);
					mp.setVolume(Vol, Vol);
					mp.start();
					mp.setOnCompletionListener(GPSTest.RELEASE);
				}

				if (type_upd=="UPD_TRON")
				{
					MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.upd_tron);
					mp.setVolume(Vol, Vol);
					mp.start();
					mp.setOnCompletionListener(GPSTest.RELEASE);
				}
				// Hands the finished record to GPSTest before quit_menu closes the dialog.
				GPSTest.ajout_tab(item);

				quit_menu();
			}


			Log.e("Custom Dialog","Fin void run");
		}
	};

/**
 * Caption view, looked up again in most methods before use. push_declare_accident and
 * push_declare_feu write to it directly and rely on the constructor's earlier lookup.
 */
TextView TextView01;
/**
 * Declaration type prefix. It starts as UPD_RAD and is overwritten by each push_ method that
 * passes its star check.
 */
private String type_upd;
/**
 * Position record built once in the constructor. Its leading comma lets Attente prepend type_upd
 * directly.
 */
private String item;

/**
 * setContentView must come before every findViewById below. The timer starts at the end of this
 * constructor, so the ten-second window counts from when the dialog object is created, not from
 * when it is shown.
 */
public CustomizeDialog(Context context) {
super(context);
requestWindowFeature(Window.FEATURE_NO_TITLE);
 
		
				setContentView(R.layout.declaration_tng);
	
View v4 = findViewById(R.id.ExitButton);
v4.setOnClickListener(this);
View v5 = findViewById(R.id.ImageButton02);
v5.setOnClickListener(this);
View v6 = findViewById(R.id.ImageButton01);
v6.setOnClickListener(this);
View v7 = findViewById(R.id.ImageButton03);
v7.setOnClickListener(this);
View v8 = findViewById(R.id.ImageButton06);
v8.setOnClickListener(this);
View v9 = findViewById(R.id.ImageButton04);
v9.setOnClickListener(this);
View v10 = findViewById(R.id.ImageButton05);
v10.setOnClickListener(this);

// On phone models whose name contains rnb, the highlight rows get their starting look: button1 at
// alpha 100 and the rest at 45, matching GLOBAL_BUTTON1_ENABLE.
if(GPSTest.GLOBAL_PHONE_MODEL.contains("rnb")){


	View bg1 = findViewById(R.id.button1);
	View bg2 = findViewById(R.id.button2);
	View bg3 = findViewById(R.id.button3);
	View bg4 = findViewById(R.id.button4);
	View bg5 = findViewById(R.id.button5);
	View bg6 = findViewById(R.id.button6);
	
	bg1.getBackground().setAlpha(100);
	bg2.getBackground().setAlpha(45);
	bg3.getBackground().setAlpha(45);
	bg4.getBackground().setAlpha(45);
	bg5.getBackground().setAlpha(45);
	bg6.getBackground().setAlpha(45);

}


	//------------------------------------------------------
	// ACTIVATION TRONCONS
	//------------------------------------------------------

	try
	{
		// ImageButton06 starts hidden. When global_mobbystars parses, the star test alone decides
		// visibility, whatever the version test set: 4.5 shows the button and 3 hides it. If
		// parsing or the version check throws, the catch keeps the visibility already set.
		v8.setVisibility(Button.INVISIBLE);

			
			if (GPSTest.GLOBAL_TYPE_OF_VERSION.contains("1"))
			{
				v8.setVisibility(Button.VISIBLE);
			}
			else
			{
				v8.setVisibility(Button.INVISIBLE);
			}

			if (Double.parseDouble(GPSTest.global_mobbystars)>=4)
			{
				v8.setVisibility(Button.VISIBLE);
			}
			else
			{
				v8.setVisibility(Button.INVISIBLE);
			}

	}
	catch (Exception e){};

// The timestamp uses the device's default time zone and a 24-hour clock. It is taken once here,
// not when the record is sent.
DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
Date date = new Date();
String currentTimeString = dateFormat.format(date);

// Reads position, heading and speed from GPSTest's static fields at this moment; later location
// changes do not reach the record.
item = "," + GPSTest.lat + "," + GPSTest.lon + "," + GPSTest.angle_modify + "," + GPSTest.speed + "," + currentTimeString;
type_upd="UPD_RAD";

TextView01 = (TextView) findViewById(R.id.TextView01);
TextView01.setText(context.getString(R.string.Txt_Declare_mobile));


// Plays the opening prompt at the same scaled volume that Attente uses.
float Vol = (float) (( GPSTest.GLOBAL_VOLUME ) * 0.2);
final MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.curium);
mp.setVolume(Vol, Vol);
mp.start();
mp.setOnCompletionListener(GPSTest.RELEASE);

// The declaration is sent after 10 seconds unless it was cancelled meanwhile
mHandler.removeCallbacks(Attente);
mHandler.postDelayed(Attente, 10000);



}

/**
 * Moves a single highlight through six rows with the D-pad, and each move also applies that row's
 * selection, so stepping onto a row changes type_upd at once. Pressing down on row 6 or up on row
 * 1 matches no branch and does nothing. Any exception, such as a missing view or an unparsable
 * star count, is swallowed.
 */
public boolean onKeyDown(int keyCode, KeyEvent event) {
	try {

		View bg1 = findViewById(R.id.button1);
		View bg2 = findViewById(R.id.button2);
		View bg3 = findViewById(R.id.button3);
		View bg4 = findViewById(R.id.button4);
		View bg5 = findViewById(R.id.button5);
		View bg6 = findViewById(R.id.button6);

		
		// Requests a redraw of the whole layout so the new highlight alphas appear.
		View root = findViewById(R.id.AbsoluteLayout25);
		root.invalidate();

		switch(keyCode)
		{
		// Down path: 1→2 calls push_declare_fixe, 2→3 push_declare_troncon, 3→4
		// push_declare_accident, 4→5 push_declare_feu, and 5→6 push_sortie, which cancels the
		// send. The highlight and flags move even when a push_ method refuses for lack of stars,
		// so the highlighted row and type_upd can disagree.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (GLOBAL_BUTTON1_ENABLE==true)
			{
				bg1.getBackground().setAlpha(45);
				bg2.getBackground().setAlpha(100);
				bg3.getBackground().setAlpha(45);
				bg4.getBackground().setAlpha(45);
				bg5.getBackground().setAlpha(45);
				bg6.getBackground().setAlpha(45);

				GLOBAL_BUTTON1_ENABLE=false;
				GLOBAL_BUTTON2_ENABLE=true;
				GLOBAL_BUTTON3_ENABLE=false;
				GLOBAL_BUTTON4_ENABLE=false;
				GLOBAL_BUTTON5_ENABLE=false;
				GLOBAL_BUTTON6_ENABLE=false;

				push_declare_fixe();
			}
			else{

				if (GLOBAL_BUTTON2_ENABLE==true)
				{
					bg1.getBackground().setAlpha(45);
					bg2.getBackground().setAlpha(45);
					bg3.getBackground().setAlpha(100);
					bg4.getBackground().setAlpha(45);
					bg5.getBackground().setAlpha(45);
					bg6.getBackground().setAlpha(45);
					GLOBAL_BUTTON1_ENABLE=false;
					GLOBAL_BUTTON2_ENABLE=false;
					GLOBAL_BUTTON3_ENABLE=true;
					GLOBAL_BUTTON4_ENABLE=false;
					GLOBAL_BUTTON5_ENABLE=false;
					GLOBAL_BUTTON6_ENABLE=false;

					push_declare_troncon();
				}

				else{

					if (GLOBAL_BUTTON3_ENABLE==true)
					{

						bg1.getBackground().setAlpha(45);
						bg2.getBackground().setAlpha(45);
						bg3.getBackground().setAlpha(45);
						bg4.getBackground().setAlpha(100);
						bg5.getBackground().setAlpha(45);
						bg6.getBackground().setAlpha(45);
						
						
						GLOBAL_BUTTON1_ENABLE=false;
						GLOBAL_BUTTON2_ENABLE=false;
						GLOBAL_BUTTON3_ENABLE=false;
						GLOBAL_BUTTON4_ENABLE=true;
						GLOBAL_BUTTON5_ENABLE=false;
						GLOBAL_BUTTON6_ENABLE=false;

						push_declare_accident();
					}
				
				else{

					if (GLOBAL_BUTTON4_ENABLE==true)
					{

						bg1.getBackground().setAlpha(45);
						bg2.getBackground().setAlpha(45);
						bg3.getBackground().setAlpha(45);
						bg4.getBackground().setAlpha(45);
						bg5.getBackground().setAlpha(100);
						bg6.getBackground().setAlpha(45);
						GLOBAL_BUTTON1_ENABLE=false;
						GLOBAL_BUTTON2_ENABLE=false;
						GLOBAL_BUTTON3_ENABLE=false;
						GLOBAL_BUTTON4_ENABLE=false;
						GLOBAL_BUTTON5_ENABLE=true;
						GLOBAL_BUTTON6_ENABLE=false;

						push_declare_feu();
						
					}
					else
					{

					if (GLOBAL_BUTTON5_ENABLE==true)
					{

						bg1.getBackground().setAlpha(45);
						bg2.getBackground().setAlpha(45);
						bg3.getBackground().setAlpha(45);
						bg4.getBackground().setAlpha(45);
						bg5.getBackground().setAlpha(45);
						bg6.getBackground().setAlpha(100);
						GLOBAL_BUTTON1_ENABLE=false;
						GLOBAL_BUTTON2_ENABLE=false;
						GLOBAL_BUTTON3_ENABLE=false;
						GLOBAL_BUTTON4_ENABLE=false;
						GLOBAL_BUTTON5_ENABLE=false;
						GLOBAL_BUTTON6_ENABLE=true;

						push_sortie();
					}

				}

					}

				}
			}
			


			break;
		// Up path mirrors it: 2→1 calls push_declare_mobile, 3→2 fixe, 4→3 troncon, 5→4 accident
		// and 6→5 feu. Moving up from row 6 changes the selection again, but global_update stays
		// false once push_sortie has cleared it.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (GLOBAL_BUTTON2_ENABLE==true)
			{
				bg1.getBackground().setAlpha(100);
				bg2.getBackground().setAlpha(45);
				bg3.getBackground().setAlpha(45);
				bg4.getBackground().setAlpha(45);
				bg5.getBackground().setAlpha(45);
				bg6.getBackground().setAlpha(45);
					
				GLOBAL_BUTTON1_ENABLE=true;
				GLOBAL_BUTTON2_ENABLE=false;
				GLOBAL_BUTTON3_ENABLE=false;
				GLOBAL_BUTTON4_ENABLE=false;
				GLOBAL_BUTTON5_ENABLE=false;
				GLOBAL_BUTTON6_ENABLE=false;

				push_declare_mobile();
			}
			else{

				if (GLOBAL_BUTTON3_ENABLE==true)
				{
					bg1.getBackground().setAlpha(45);
					bg2.getBackground().setAlpha(100);
					bg3.getBackground().setAlpha(45);
					bg4.getBackground().setAlpha(45);
					bg5.getBackground().setAlpha(45);
					bg6.getBackground().setAlpha(45);
					GLOBAL_BUTTON1_ENABLE=false;
					GLOBAL_BUTTON2_ENABLE=true;
					GLOBAL_BUTTON3_ENABLE=false;
					GLOBAL_BUTTON4_ENABLE=false;
					GLOBAL_BUTTON5_ENABLE=false;
					GLOBAL_BUTTON6_ENABLE=false;

					push_declare_fixe();
				}

				else{

					if (GLOBAL_BUTTON4_ENABLE==true)
					{
						bg1.getBackground().setAlpha(45);
						bg2.getBackground().setAlpha(45);
						bg3.getBackground().setAlpha(100);
						bg4.getBackground().setAlpha(45);
						bg5.getBackground().setAlpha(45);
						bg6.getBackground().setAlpha(45);
						
						
						GLOBAL_BUTTON1_ENABLE=false;
						GLOBAL_BUTTON2_ENABLE=false;
						GLOBAL_BUTTON3_ENABLE=true;
						GLOBAL_BUTTON4_ENABLE=false;
						GLOBAL_BUTTON5_ENABLE=false;
						GLOBAL_BUTTON6_ENABLE=false;

						push_declare_troncon();
					}

					else{

					if (GLOBAL_BUTTON5_ENABLE==true)
					{
						bg1.getBackground().setAlpha(45);
						bg2.getBackground().setAlpha(45);
						bg3.getBackground().setAlpha(45);
						bg4.getBackground().setAlpha(100);
						bg5.getBackground().setAlpha(45);
						bg6.getBackground().setAlpha(45);
			
						GLOBAL_BUTTON1_ENABLE=false;
						GLOBAL_BUTTON2_ENABLE=false;
						GLOBAL_BUTTON3_ENABLE=false;
						GLOBAL_BUTTON4_ENABLE=true;
						GLOBAL_BUTTON5_ENABLE=false;
						GLOBAL_BUTTON6_ENABLE=false;

						push_declare_accident();
					}
					else
					{
					if (GLOBAL_BUTTON6_ENABLE==true)
					{
						bg1.getBackground().setAlpha(45);
						bg2.getBackground().setAlpha(45);
						bg3.getBackground().setAlpha(45);
						bg4.getBackground().setAlpha(45);
						bg5.getBackground().setAlpha(100);
						bg6.getBackground().setAlpha(45);
						
						
						GLOBAL_BUTTON1_ENABLE=false;
						GLOBAL_BUTTON2_ENABLE=false;
						GLOBAL_BUTTON3_ENABLE=false;
						GLOBAL_BUTTON4_ENABLE=false;
						GLOBAL_BUTTON5_ENABLE=true;
						GLOBAL_BUTTON6_ENABLE=false;

						push_declare_feu();

					}
					}
					}
				}
		}

			break;
		// Back only hides the dialog and marks the send cancelled. The dialog stays alive until
		// Attente fires, plays the cancellation sound and dismisses it.
		case KeyEvent.KEYCODE_BACK:
			Log.i("------> BTN BACK", "SORTIE PAR BOUTON BACK ");
			global_update = false;
			hide();
			break;
		}
	}catch (Exception e) {};
// Returns false for every key, including the ones handled above.
return false;
}

/**
 * With global_mobbystars at least 1, selects UPD_FIX and leaves ImageButton01 as the only visible
 * category button. Below 1 it shows a toast and changes nothing. A non-numeric star value makes
 * parseDouble throw NumberFormatException out of this method.
 */
void push_declare_fixe()
{


	int duration = Toast.LENGTH_LONG;

	if (Double.parseDouble(GPSTest.global_mobbystars)>=1)
	{	
		View v5 = findViewById(R.id.ImageButton02);
		View v6 = findViewById(R.id.ImageButton01);
		View v7 = findViewById(R.id.ImageButton03);
		View v9 = findViewById(R.id.ImageButton04);
		View v10 = findViewById(R.id.ImageButton05);
		View v8 = findViewById(R.id.ImageButton06);
		TextView01 = (TextView) findViewById(R.id.TextView01);

		type_upd="UPD_FIX";
		v9.setVisibility(Button.INVISIBLE);
		v5.setVisibility(Button.INVISIBLE);
		v10.setVisibility(Button.INVISIBLE);
		v7.setVisibility(Button.INVISIBLE);
		v8.setVisibility(Button.INVISIBLE);

		TextView01.setText(getContext().getString(R.string.Txt_Declare_fixe));

	}
	else
	{
		CharSequence text = "Fonctionnalité disponible a partir de 1 Mobbystar";
		
		Toast toast = Toast.makeText(this.getContext(), text, duration);
		toast.show();
	}

}

/**
 * Selects UPD_RAD with no star requirement and leaves only ImageButton02 visible. After
 * construction no method here makes a hidden button visible again, so each choice can only narrow
 * the menu.
 */
void push_declare_mobile()
{

	View v5 = findViewById(R.id.ImageButton02);
	View v6 = findViewById(R.id.ImageButton01);
	View v7 = findViewById(R.id.ImageButton03);
	View v9 = findViewById(R.id.ImageButton04);
	View v10 = findViewById(R.id.ImageButton05);
	View v8 = findViewById(R.id.ImageButton06);
	TextView01 = (TextView) findViewById(R.id.TextView01);

	type_upd="UPD_RAD";
	v9.setVisibility(Button.INVISIBLE);
	v6.setVisibility(Button.INVISIBLE);
	v10.setVisibility(Button.INVISIBLE);
	v7.setVisibility(Button.INVISIBLE);
	v8.setVisibility(Button.INVISIBLE);

	TextView01.setText(getContext().getString(R.string.Txt_Declare_mobile));
}

/**
 * Needs at least one star. On success it selects UPD_TRON and leaves ImageButton06 visible, even
 * though ImageButton03 also leads here, and shows the Txt_Declare_rsk caption.
 */
void push_declare_troncon()
{

	int duration = Toast.LENGTH_LONG;
	View v5 = findViewById(R.id.ImageButton02);
	View v6 = findViewById(R.id.ImageButton01);
	View v7 = findViewById(R.id.ImageButton03);
	View v9 = findViewById(R.id.ImageButton04);
	View v10 = findViewById(R.id.ImageButton05);
	View v8 = findViewById(R.id.ImageButton06);

	TextView01 = (TextView) findViewById(R.id.TextView01);


	if (Double.parseDouble(GPSTest.global_mobbystars)>=1)
	{
		type_upd="UPD_TRON";
		v7.setVisibility(Button.INVISIBLE);
		v5.setVisibility(Button.INVISIBLE);
		v6.setVisibility(Button.INVISIBLE);
		v9.setVisibility(Button.INVISIBLE);
		v10.setVisibility(Button.INVISIBLE);

		TextView01.setText(getContext().getString(R.string.Txt_Declare_rsk));


	}
	else
	{
		CharSequence text = "Fonctionnalité disponible a partir de 1 Mobbystar";
		Toast toast = Toast.makeText(this.getContext(), text, duration);
		toast.show();
	}


}

/**
 * Selects UPD_ACC with no star check and leaves ImageButton04 visible.
 */
void push_declare_accident()
{
	View v5 = findViewById(R.id.ImageButton02);
	View v6 = findViewById(R.id.ImageButton01);
	View v7 = findViewById(R.id.ImageButton03);
	View v9 = findViewById(R.id.ImageButton04);
	View v10 = findViewById(R.id.ImageButton05);
	View v8 = findViewById(R.id.ImageButton06);

	type_upd="UPD_ACC";
	v7.setVisibility(Button.INVISIBLE);
	v5.setVisibility(Button.INVISIBLE);
	v6.setVisibility(Button.INVISIBLE);
	v10.setVisibility(Button.INVISIBLE);
	v8.setVisibility(Button.INVISIBLE);

	TextView01.setText(getContext().getString(R.string.Txt_Declare_accident));


}

/**
 * Needs at least one star. On success it selects UPD_FEU, leaves ImageButton05 visible and shows
 * the Txt_Declare_sos caption.
 */
void push_declare_feu()
{
	int duration = Toast.LENGTH_LONG;
	View v5 = findViewById(R.id.ImageButton02);
	View v6 = findViewById(R.id.ImageButton01);
	View v7 = findViewById(R.id.ImageButton03);
	View v9 = findViewById(R.id.ImageButton04);
	View v10 = findViewById(R.id.ImageButton05);
	View v8 = findViewById(R.id.ImageButton06);

	if (Double.parseDouble(GPSTest.global_mobbystars)>=1)
	{
		type_upd="UPD_FEU";
		v7.setVisibility(Button.INVISIBLE);
		v5.setVisibility(Button.INVISIBLE);
		v6.setVisibility(Button.INVISIBLE);
		v9.setVisibility(Button.INVISIBLE);
		v8.setVisibility(Button.INVISIBLE);

		TextView01.setText(getContext().getString(R.string.Txt_Declare_sos));


	}
	else
	{
		CharSequence text = "Fonctionnalité disponible a partir de 1 Mobbystar";
		
		Toast toast = Toast.makeText(this.getContext(), text, duration);
		toast.show();
	}

}

/**
 * Cancels rather than closes. The dialog is only hidden, and the pending Attente later plays the
 * cancellation sound and dismisses it.
 */
void push_sortie()
{
	global_update = false;
	hide();

}

/**
 * Routes each button to its push_ method. ImageButton03 and ImageButton06 both select UPD_TRON,
 * and ExitButton cancels the send.
 */
public void onClick(View v)
{
	// A non-numeric "Result" value falls back to one Mobbystar
	if (GPSTest.global_mobbystars.contains("Result"))
	{
		GPSTest.global_mobbystars = "1";
	}

	TextView01 = (TextView) findViewById(R.id.TextView01);

	         		        if (v.getId() == R.id.ImageButton01)
	         		        {
	         		        	push_declare_fixe();
	         		        }
	         		        else if (v.getId() == R.id.ImageButton02)
	         		        {
	         		        	push_declare_mobile();
	         		        }	
	         		        
	         		        else if (v.getId() == R.id.ImageButton03)
	         		        {
	         		        	push_declare_troncon();
	         		        }	
	         		        else if (v.getId() == R.id.ExitButton)
	         		        {
	         		        	push_sortie();
	         		        }	
	         		        
	         		        else if (v.getId() == R.id.ImageButton04)
	         		        {
	         		    		push_declare_accident();
	         		        }	
	         		        else if (v.getId() == R.id.ImageButton05)
	         		        {
	         		        	push_declare_feu();
	         		        }	
	         		        else if (v.getId() == R.id.ImageButton06)
	         		        {
	         		    		push_declare_troncon();
	         		        }	

}

/**
 * Final step of both Attente outcomes. Any exception from dismiss is ignored, so the runnable
 * still reaches its closing log.
 */
private void quit_menu()
{
	
	
	try{
  	  dismiss();
    }
    catch(Exception e){}
	


}


}
