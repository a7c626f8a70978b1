/*
 * Settings screen that keeps options in a private SharedPreferences store as strings, copies them
 * into static GPSTest fields, and lets the user change them through checkboxes, spinners and a
 * text field. onCreate loads the store through the static chargement_parametres, then sets each
 * widget from the GPSTest fields it filled, so loading must come first. onClick sends Save to
 * effectue_enregistrement, which writes every key, commits and closes the screen; Quit closes it
 * without writing. setBrightness is a separate helper that changes this window's brightness.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


public class Preferences extends Activity implements View.OnClickListener
{
	/**
	 * Store name used for both reading in onCreate and writing in effectue_enregistrement, so
	 * saved keys are found again on the next load.
	 */
	public static final String PREFS_NAME = "Mobbyway";
	
   private View Preferences_Quit_Button;
   private View Preferences_Save_Button;

   private PowerManager pm;
   private PowerManager.WakeLock wl;
   
   /**
    * Each spinner is paired with the adapter of the same suffix and one stored key: Spinner01
    * Distance, Spinner02 Sound_Count, Spinner03 Sound_Name, Spinner04 Volume, Spinner51
    * TickerSpeed, SpinnerAngleRad Angle_Radar, SpinnerAngleApproche Angle_Approche.
    */
   private Spinner Spinner01;
   private Spinner Spinner02;
   private Spinner Spinner03;
   private Spinner Spinner04;
   private Spinner Spinner51;
   private Spinner SpinnerAngleRad;
   private Spinner SpinnerAngleApproche;
   
    /**
     * Each checkbox maps to one stored key that effectue_enregistrement writes as "1" when the box
     * is checked and "0" otherwise.
     */
    private CheckBox CheckBox_moto;
    private CheckBox CheckBox_sound;
    private CheckBox CheckBox_mobby;
    private CheckBox CheckBox_mobiles;
    private CheckBox CheckBox_fixes;
    private CheckBox CheckBox_accidents;
    private CheckBox Checkbox_visible;
    private CheckBox CheckBox_risk;
    private CheckBox CheckBox_filtre_annonces;
    private CheckBox CheckBox_bouchons;
    private CheckBox CheckBox_ecomode;
    private CheckBox CheckBox_GPX;
    private CheckBox CheckBox_survitesse;
    private CheckBox CheckBox_notes_vocales;
    
    private ArrayAdapter<CharSequence>  m_adapterForSpinner;
	private ArrayAdapter<CharSequence>  m_adapterForSpinner2;
	private ArrayAdapter<CharSequence>  m_adapterForSpinner3;
	private ArrayAdapter<CharSequence>  m_adapterForSpinner4;
	private ArrayAdapter<CharSequence>  m_adapterForSpinner51;
	private ArrayAdapter<CharSequence>  m_adapterForSpinnerAngleRad;
	private ArrayAdapter<CharSequence>  m_adapterForSpinnerAngleApproche;
	     
	
	/**
	 * Shows the raw Vitesse_MAX text; on save it is checked and stored under that key.
	 */
	private TextView TV_Vitesse_MAX;
    
    /**
     * Clamps the requested level to the range 10 to 100 and turns it into the window's 0.0 to 1.0
     * brightness scale; it also keeps the screen on while this window shows.
     */
    public void setBrightness(int progress)
    {
    	// Holding the value as a float makes the division below fractional: 55 gives 0.55 rather
    	// than 0 from integer division.
    	float curBrightnessValue=progress;
        // Worked examples: 5 is raised to 10, giving brightness 0.1; 150 is lowered to 100, giving
        // 1.0; 40 stays and gives 0.4.
        if (curBrightnessValue<10) {
        	curBrightnessValue=10;
        } else if  (curBrightnessValue>100) {
        	curBrightnessValue=100;
        }
        
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = curBrightnessValue / 100;
        lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The changed attributes take effect only once they are set back on the window.
        getWindow().setAttributes(lp);
    }
    
    /**
     * Loads every stored setting into the GPSTest globals; the settings screen and the main
     * activity both call it.
     */
    public static void chargement_parametres(SharedPreferences settings)
    {
    	// Loading the globals here refreshes them from storage when the app starts and each
    	// time the settings screen opens. The second argument is the default used when a key has
    	// never been saved.
    	GPSTest.GLOBAL_PARAM_MOTO=Double.valueOf(settings.getString("Moto", "0")).doubleValue();
    	// Each numeric key goes through Double.valueOf, so a stored value that is not a number
    	// makes this throw NumberFormatException and stops loading the rest.
    	GPSTest.GLOBAL_PARAM_SOUND=Double.valueOf(settings.getString("Sound", "1")).doubleValue();
    	GPSTest.GLOBAL_PARAM_MOBBY=Double.valueOf(settings.getString("Aff_mobby", "1")).doubleValue();
    	GPSTest.GLOBAL_PARAM_FIXES=Double.valueOf(settings.getString("Aff_fixes", "1")).doubleValue();
    	GPSTest.GLOBAL_PARAM_MOBILES=Double.valueOf(settings.getString("Aff_mobiles", "1")).doubleValue();
    	GPSTest.GLOBAL_PARAM_ACCIDENTS=Double.valueOf(settings.getString("Aff_accidents", "1")).doubleValue();
    	
    	// Distance defaults to 800, which matches one of the Spinner01 options, so a first run
    	// shows 800 selected.
    	GPSTest.GLOBAL_PARAM_DISTANCE=Double.valueOf(settings.getString("Distance", "800")).doubleValue();
    	GPSTest.GLOBAL_SOUND_COUNT=Double.valueOf(settings.getString("Sound_Count", "2")).doubleValue();
    	GPSTest.GLOBAL_SOUND_NAME=settings.getString("Sound_Name", "Vocal");
    	GPSTest.GLOBAL_VISIBLE=Double.valueOf(settings.getString("Map_Visible", "1")).doubleValue();
    	// This one is kept as a String and is parsed only where the settings screen decides
    	// its checkbox state.
    	GPSTest.GLOBAL_FILTRE_ANNONCES=settings.getString("Filtre_Annonces", "0");
    	
    	GPSTest.GLOBAL_ANGLE_VALUE=Double.valueOf(settings.getString("Angle_Radar", "15")).doubleValue();
    	GPSTest.GLOBAL_ANGLE_APPROCHE_VALUE=Double.valueOf(settings.getString("Angle_Approche", "30")).doubleValue();
    	
    	// 999 is also what effectue_enregistrement stores when the speed field is empty or not a
    	// number.
    	GPSTest.GLOBAL_VITESSE_MAX=Double.valueOf(settings.getString("Vitesse_MAX", "999")).doubleValue();
    	GPSTest.GLOBAL_VOLUME=Double.valueOf(settings.getString("Volume", "2")).doubleValue();
       	GPSTest.GLOBAL_VITESSE_TICKER=Double.valueOf(settings.getString("TickerSpeed", "2")).doubleValue();
       	GPSTest.GLOBAL_PARAM_GPX=Double.valueOf(settings.getString("GPX", "0")).doubleValue();
       	GPSTest.GLOBAL_PARAM_SURVITESSE=Double.valueOf(settings.getString("OverSpeed", "1")).doubleValue();
       	GPSTest.GLOBAL_PARAM_NOTES=Double.valueOf(settings.getString("Notes", "1")).doubleValue();
       	GPSTest.GLOBAL_PARAM_RISK=Double.valueOf(settings.getString("Risk", "1")).doubleValue();
       	GPSTest.GLOBAL_PARAM_BOUCHONS=Double.valueOf(settings.getString("Aff_bouchons", "1")).doubleValue();
       	GPSTest.GLOBAL_PARAM_ECO=Double.valueOf(settings.getString("ECOMODE", "0")).doubleValue();
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.preferences);
        
        // All values are stored as strings, so each numeric key below must
        // hold text that Double.valueOf can parse.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	settings.edit();
    	
		Preferences_Quit_Button = findViewById(R.id.Preferences_Quit_Button);
		Preferences_Quit_Button.setOnClickListener(this);
        
		Preferences_Save_Button = findViewById(R.id.Preferences_Save_Button);
		Preferences_Save_Button.setOnClickListener(this);
		
		TV_Vitesse_MAX = (EditText)findViewById(R.id.Pref_Vitesse_MAX);
		
	    CheckBox_moto = (CheckBox)findViewById(R.id.CheckBox05);
	    CheckBox_sound = (CheckBox)findViewById(R.id.CheckBox06);
	    CheckBox_mobby = (CheckBox)findViewById(R.id.CheckBox01);
	    CheckBox_fixes = (CheckBox)findViewById(R.id.CheckBox02);
	    CheckBox_mobiles = (CheckBox)findViewById(R.id.CheckBox03);
	    CheckBox_accidents = (CheckBox)findViewById(R.id.CheckBox04);
	    Checkbox_visible = (CheckBox)findViewById(R.id.CheckBox07);
	    CheckBox_filtre_annonces = (CheckBox)findViewById(R.id.CheckBox08);
	    CheckBox_bouchons = (CheckBox)findViewById(R.id.CheckBox09);
	    CheckBox_ecomode = (CheckBox)findViewById(R.id.CheckBox10);
	    CheckBox_risk = (CheckBox)findViewById(R.id.CheckBox11);
	    CheckBox_GPX = (CheckBox)findViewById(R.id.CheckBox21);
	    CheckBox_survitesse = (CheckBox)findViewById(R.id.CheckBox22);
	    CheckBox_notes_vocales = (CheckBox)findViewById(R.id.CheckBox_notes_vocales);
	    
		
    	// Must run before the widget setup below, since every checkbox and spinner is set from the
    	// GPSTest fields this call fills.
    	chargement_parametres(settings);
       	
       	// Reads the stored string directly instead of the parsed field so the text appears as
       	// saved, for example "130" rather than "130.0".
       	TV_Vitesse_MAX.setText(settings.getString("Vitesse_MAX", "999"));
       	
       	
       	// Only a value of exactly 1 checks the box; 0 or any other number leaves it unchecked.
       	// Save writes only "0" or "1", so in practice the two states round-trip. The blocks below
       	// follow the same rule.
       	if (GPSTest.GLOBAL_PARAM_BOUCHONS==1) {
             CheckBox_bouchons.setChecked(true);
       	} else {
       		 CheckBox_bouchons.setChecked(false);
       	}
       	
       	if (GPSTest.GLOBAL_PARAM_ECO==1) {
             CheckBox_ecomode.setChecked(true);
       	} else {
       		 CheckBox_ecomode.setChecked(false);
       	}
       	
       	// Parsing happens here, so a non-numeric Filtre_Annonces value throws at this point while
       	// the screen is being built.
       	if (Double.valueOf(GPSTest.GLOBAL_FILTRE_ANNONCES).doubleValue()==1) {
             CheckBox_filtre_annonces.setChecked(true);
       	} else {
       		 CheckBox_filtre_annonces.setChecked(false);
       	}
       	
       	if (GPSTest.GLOBAL_VISIBLE==1) {
             Checkbox_visible.setChecked(true);
       	} else {
       		Checkbox_visible.setChecked(false);
       	}
       	
       	if (GPSTest.GLOBAL_PARAM_MOTO==1) {
             CheckBox_moto.setChecked(true);
       	} else {
       		 CheckBox_moto.setChecked(false);
       	}
         
       	if (GPSTest.GLOBAL_PARAM_SOUND==1) {
	    	 CheckBox_sound.setChecked(true);
	    } else {
	    	 CheckBox_sound.setChecked(false);
	    }
       	
       	if (GPSTest.GLOBAL_PARAM_MOBBY==1) {
	    	 CheckBox_mobby.setChecked(true);
	    } else {
	    	 CheckBox_mobby.setChecked(false);
	    }
       	
       	if (GPSTest.GLOBAL_PARAM_FIXES==1) {
	    	 CheckBox_fixes.setChecked(true);
	    } else {
	    	 CheckBox_fixes.setChecked(false);
	    }
       	
       	if (GPSTest.GLOBAL_PARAM_MOBILES==1) {
	    	 CheckBox_mobiles.setChecked(true);
	    } else {
	    	 CheckBox_mobiles.setChecked(false);
	    }
       	
       	if (GPSTest.GLOBAL_PARAM_ACCIDENTS==1) {
	    	 CheckBox_accidents.setChecked(true);
	    } else {
	    	 CheckBox_accidents.setChecked(false);
	    }
       	
       	if (GPSTest.GLOBAL_PARAM_RISK==1) {
	    	 CheckBox_risk.setChecked(true);
	    } else {
	    	 CheckBox_risk.setChecked(false);
	    }
       	
       	if (GPSTest.GLOBAL_PARAM_GPX==1) {
	    	 CheckBox_GPX.setChecked(true);
	    } else {
	    	 CheckBox_GPX.setChecked(false);
	    }
       	
       	if (GPSTest.GLOBAL_PARAM_SURVITESSE==1) {
	    	 CheckBox_survitesse.setChecked(true);
	    } else {
	    	 CheckBox_survitesse.setChecked(false);
	    }
       	
       	if (GPSTest.GLOBAL_PARAM_NOTES==1) {
	    	 CheckBox_notes_vocales.setChecked(true);
	    } else {
	    	 CheckBox_notes_vocales.setChecked(false);
	    }
		Spinner51 = (Spinner)findViewById(R.id.Spinner51);
		
		// The adapter is attached first and filled afterwards; setSelection below must still come
		// after the items are added, because the index refers to a position in this list.
		m_adapterForSpinner51 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		m_adapterForSpinner51.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner51.setAdapter(m_adapterForSpinner51);

		m_adapterForSpinner51.add("1");
		m_adapterForSpinner51.add("2");
		m_adapterForSpinner51.add("3");
		m_adapterForSpinner51.add("4");
		m_adapterForSpinner51.add("5");
		// Stored value picks a position by its place in the list: TickerSpeed 2 selects index 1,
		// which shows "2". A value with no matching option sets nothing, so the spinner keeps its
		// first item and Save would store "1".
		if (GPSTest.GLOBAL_VITESSE_TICKER==1) {
			Spinner51.setSelection(0);
		} 

		if (GPSTest.GLOBAL_VITESSE_TICKER==2) {
			Spinner51.setSelection(1);
		} 
		
		if (GPSTest.GLOBAL_VITESSE_TICKER==3) {
			Spinner51.setSelection(2);
		} 
		
		if (GPSTest.GLOBAL_VITESSE_TICKER==4) {
			Spinner51.setSelection(3);
		} 
		
		if (GPSTest.GLOBAL_VITESSE_TICKER==5) {
			Spinner51.setSelection(4);
		} 
		
		Spinner04 = (Spinner)findViewById(R.id.Spinner04);
		
		m_adapterForSpinner4 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		m_adapterForSpinner4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner04.setAdapter(m_adapterForSpinner4);

		m_adapterForSpinner4.add("1");
		m_adapterForSpinner4.add("2");
		m_adapterForSpinner4.add("3");
		m_adapterForSpinner4.add("4");
		m_adapterForSpinner4.add("5");
		// Same value-to-position mapping as the ticker spinner: Volume 3 selects index 2, which
		// shows "3".
		if (GPSTest.GLOBAL_VOLUME==1) {
			Spinner04.setSelection(0);
		} 

		if (GPSTest.GLOBAL_VOLUME==2) {
			Spinner04.setSelection(1);
		} 
		if (GPSTest.GLOBAL_VOLUME==3) {
			Spinner04.setSelection(2);
		} 

		if (GPSTest.GLOBAL_VOLUME==4) {
			Spinner04.setSelection(3);
		} 
		if (GPSTest.GLOBAL_VOLUME==5) {
			Spinner04.setSelection(4);
		} 		

		SpinnerAngleApproche = (Spinner)findViewById(R.id.SpinnerAngleApproche);
		
		m_adapterForSpinnerAngleApproche = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		m_adapterForSpinnerAngleApproche.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SpinnerAngleApproche.setAdapter(m_adapterForSpinnerAngleApproche);

		m_adapterForSpinnerAngleApproche.add("10");
		m_adapterForSpinnerAngleApproche.add("20");
		m_adapterForSpinnerAngleApproche.add("30");
		m_adapterForSpinnerAngleApproche.add("40");
		m_adapterForSpinnerAngleApproche.add("50");

		// Options go up in steps of 10, so a stored Angle_Approche of 30 selects index 2; a value
		// such as 35 matches no branch and the spinner stays on "10".
		if (GPSTest.GLOBAL_ANGLE_APPROCHE_VALUE==10) {
			SpinnerAngleApproche.setSelection(0);
		} 

		if (GPSTest.GLOBAL_ANGLE_APPROCHE_VALUE==20) {
			SpinnerAngleApproche.setSelection(1);
		} 
		
		if (GPSTest.GLOBAL_ANGLE_APPROCHE_VALUE==30) {
			SpinnerAngleApproche.setSelection(2);
		} 

		if (GPSTest.GLOBAL_ANGLE_APPROCHE_VALUE==40) {
			SpinnerAngleApproche.setSelection(3);
		} 
		
		if (GPSTest.GLOBAL_ANGLE_APPROCHE_VALUE==50) {
			SpinnerAngleApproche.setSelection(4);
		} 

		SpinnerAngleRad = (Spinner)findViewById(R.id.SpinnerAngleRad);
		
		m_adapterForSpinnerAngleRad = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		m_adapterForSpinnerAngleRad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SpinnerAngleRad.setAdapter(m_adapterForSpinnerAngleRad);

		m_adapterForSpinnerAngleRad.add("5");
		m_adapterForSpinnerAngleRad.add("10");
		m_adapterForSpinnerAngleRad.add("15");
		m_adapterForSpinnerAngleRad.add("20");
		m_adapterForSpinnerAngleRad.add("25");

		// Angle_Radar maps 5, 10, 15, 20 and 25 to indices 0 through 4; the default 15 selects
		// index 2.
		if (GPSTest.GLOBAL_ANGLE_VALUE==5) {
			SpinnerAngleRad.setSelection(0);
		} 

		if (GPSTest.GLOBAL_ANGLE_VALUE==10) {
			SpinnerAngleRad.setSelection(1);
		} 
		
		if (GPSTest.GLOBAL_ANGLE_VALUE==15) {
			SpinnerAngleRad.setSelection(2);
		} 

		if (GPSTest.GLOBAL_ANGLE_VALUE==20) {
			SpinnerAngleRad.setSelection(3);
		} 
		
		if (GPSTest.GLOBAL_ANGLE_VALUE==25) {
			SpinnerAngleRad.setSelection(4);
		} 

		if (GPSTest.GLOBAL_ANGLE_VALUE==30) {
			SpinnerAngleRad.setSelection(5);
		} 

		Spinner01 = (Spinner)findViewById(R.id.Spinner01);
		
		m_adapterForSpinner = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		m_adapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner01.setAdapter(m_adapterForSpinner);

		m_adapterForSpinner.add("100");
		m_adapterForSpinner.add("200");
		m_adapterForSpinner.add("300");
		m_adapterForSpinner.add("400");
		m_adapterForSpinner.add("500");
		m_adapterForSpinner.add("600");
		m_adapterForSpinner.add("700");
		m_adapterForSpinner.add("800");
		m_adapterForSpinner.add("900");
		// Nine options from 100 to 900 step by 100, so the position is value / 100 - 1: the
		// default 800 gives index 7.
		if (GPSTest.GLOBAL_PARAM_DISTANCE==100) {
			Spinner01.setSelection(0);
		} 

		if (GPSTest.GLOBAL_PARAM_DISTANCE==200) {
			Spinner01.setSelection(1);
		} 
		
		if (GPSTest.GLOBAL_PARAM_DISTANCE==300) {
			Spinner01.setSelection(2);
		} 

		if (GPSTest.GLOBAL_PARAM_DISTANCE==400) {
			Spinner01.setSelection(3);
		} 
		
		if (GPSTest.GLOBAL_PARAM_DISTANCE==500) {
			Spinner01.setSelection(4);
		} 

		if (GPSTest.GLOBAL_PARAM_DISTANCE==600) {
			Spinner01.setSelection(5);
		} 
		if (GPSTest.GLOBAL_PARAM_DISTANCE==700) {
			Spinner01.setSelection(6);
		} 
		
		if (GPSTest.GLOBAL_PARAM_DISTANCE==800) {
			Spinner01.setSelection(7);
		} 
		
		if (GPSTest.GLOBAL_PARAM_DISTANCE==900) {
			Spinner01.setSelection(8);
		} 
    	Spinner02 = (Spinner)findViewById(R.id.Spinner02);
		
		m_adapterForSpinner2 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		m_adapterForSpinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner02.setAdapter(m_adapterForSpinner2);

		// The list skips 3, 5, 7 and 9, so position is not value minus one: Sound_Count 4 selects
		// index 2 and 10 selects index 5.
		m_adapterForSpinner2.add("1");
		m_adapterForSpinner2.add("2");
		m_adapterForSpinner2.add("4");
		m_adapterForSpinner2.add("6");
		m_adapterForSpinner2.add("8");
		m_adapterForSpinner2.add("10");
		
		if (GPSTest.GLOBAL_SOUND_COUNT==1) {
			Spinner02.setSelection(0);
		} 

		if (GPSTest.GLOBAL_SOUND_COUNT==2) {
			Spinner02.setSelection(1);
		} 
		
		if (GPSTest.GLOBAL_SOUND_COUNT==4) {
			Spinner02.setSelection(2);
		} 

		if (GPSTest.GLOBAL_SOUND_COUNT==6) {
			Spinner02.setSelection(3);
		} 
		
		if (GPSTest.GLOBAL_SOUND_COUNT==8) {
			Spinner02.setSelection(4);
		} 

		if (GPSTest.GLOBAL_SOUND_COUNT==10) {
			Spinner02.setSelection(5);
		} 
    	Spinner03 = (Spinner)findViewById(R.id.Spinner03);
		
		m_adapterForSpinner3 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item);
		m_adapterForSpinner3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner03.setAdapter(m_adapterForSpinner3);

		m_adapterForSpinner3.add("chime");
		m_adapterForSpinner3.add("Vocal");

		// Any name containing "chime" selects the first option; every other name, including the
		// default "Vocal", selects "Vocal".
		if (GPSTest.GLOBAL_SOUND_NAME.indexOf("chime") >=0) {
			Spinner03.setSelection(0);
		} else {
			Spinner03.setSelection(1);
		}
	}
	
	@Override
	public void onClick(View src)
	{
		// Buttons are told apart by view id; clicks from any other view fall into default and do
		// nothing.
		switch (src.getId()) {
			case R.id.Preferences_Save_Button:
				effectue_enregistrement();
				break;
                
			case R.id.Preferences_Quit_Button:
				quit();
				break;
				
			default:
				break;
        }
    }
	
	
	/**
	 * Builds a full set of key writes in one editor, commits them together and closes the screen,
	 * so leaving through Quit or Back discards widget changes.
	 */
	private void effectue_enregistrement()
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    
   
        // Each spinner's stored value is the text of its selected item, so the saved string is
        // exactly one of the options added in onCreate, such as "800" or "chime".
        int iIndex = Spinner01.getSelectedItemPosition();
        String strDistance = Spinner01.getAdapter().getItem(iIndex).toString();
        
        int iIndex2 = Spinner02.getSelectedItemPosition();
        String strAvertissement = Spinner02.getAdapter().getItem(iIndex2).toString();
       
        int iIndex3 = Spinner03.getSelectedItemPosition();
        String strSound_Name = Spinner03.getAdapter().getItem(iIndex3).toString();
        
        int iIndex4 = SpinnerAngleRad.getSelectedItemPosition();
        String strAngle_Radar = SpinnerAngleRad.getAdapter().getItem(iIndex4).toString();
        
        int iIndex5 = SpinnerAngleApproche.getSelectedItemPosition();
        String strAngle_Approche = SpinnerAngleApproche.getAdapter().getItem(iIndex5).toString();
        
        int iIndex6 = Spinner04.getSelectedItemPosition();
        String strVolume = Spinner04.getAdapter().getItem(iIndex6).toString();
        
        
        int iIndex7 = Spinner51.getSelectedItemPosition();
        String strVitesseTicker = Spinner51.getAdapter().getItem(iIndex7).toString();
        
        
       
	    // Every key first gets a fallback value; puts to the same key in one editor keep only the
	    // last, so the checkbox tests below overwrite a flag with "1" when checked and leave "0"
	    // when not.
	    editor.putString("Moto", "0");
	    editor.putString("Sound", "0");
	    editor.putString("Sound_Name", "Vocal");
	    editor.putString("Aff_mobby", "0");
	    editor.putString("Aff_mobiles", "0");
	    editor.putString("Aff_fixes", "0");
	    editor.putString("Aff_accidents", "0");
	    editor.putString("Map_Visible", "0");
	    editor.putString("Filtre_Annonces", "0");
	    // These fallback values are overwritten further down by the spinner and text-field writes,
	    // so the spinner choice is what gets stored.
	    editor.putString("Angle_Radar", "15");
	    editor.putString("Angle_Approche", "30");
	    
	    editor.putString("Vitesse_MAX", "999");
	    editor.putString("TickerSpeed", "2");
	    editor.putString("GPX", "0");
	    editor.putString("OverSpeed", "0");
	    editor.putString("Notes", "0");
	    editor.putString("Aff_bouchons", "0");
	    editor.putString("ECOMODE", "0");
	    
        // Risk follows the same reset-then-set pattern as the other flags, written just before its
        // test.
        editor.putString("Risk", "0");
	    if (CheckBox_risk.isChecked()) {
	    	editor.putString("Risk", "1");
	    } 
	    
	    if (CheckBox_bouchons.isChecked()) {
	    	editor.putString("Aff_bouchons", "1");
	    } 
	    
	    if (CheckBox_ecomode.isChecked()) {
	    	editor.putString("ECOMODE", "1");
	    } 
	    
	    
	    if (CheckBox_filtre_annonces.isChecked()) {
	    	editor.putString("Filtre_Annonces", "1");
	    } 
	    
	    if (CheckBox_moto.isChecked()) {
	    	editor.putString("Moto", "1");
	    } 

	    if (CheckBox_sound.isChecked()) {
	    	editor.putString("Sound", "1");
	    } 
	    
	    if (CheckBox_mobby.isChecked()) {
	    	editor.putString("Aff_mobby", "1");
	    } 
	    
	    if (CheckBox_mobiles.isChecked()) {
	    	editor.putString("Aff_mobiles", "1");
	    } 
	    
	    if (CheckBox_fixes.isChecked()) {
	    	editor.putString("Aff_fixes", "1");
	    } 
	    
	    if (CheckBox_accidents.isChecked()) {
	    	editor.putString("Aff_accidents", "1");
	    } 
	    
	    if (Checkbox_visible.isChecked()) {
	    	editor.putString("Map_Visible", "1");
	    } 
	    
	    if (CheckBox_GPX.isChecked()) {
	    	editor.putString("GPX", "1");
	    } 
	    
	    if (CheckBox_survitesse.isChecked()) {
	    	editor.putString("OverSpeed", "1");
	    } 
	    
	    // Besides writing the key, this updates the GPSTest field right away; the other flags
	    // reach their GPSTest fields only when chargement_parametres next runs.
	    if (CheckBox_notes_vocales.isChecked()) {
	    	editor.putString("Notes", "1");
	    	GPSTest.GLOBAL_PARAM_NOTES = 1;
	    } else {
	    	GPSTest.GLOBAL_PARAM_NOTES = 0;
	    }
	   
	    // These writes come after the fallbacks above, so the selected spinner values win for
	    // Angle_Radar, Angle_Approche, Sound_Name and TickerSpeed.
	    editor.putString("Distance", strDistance);
	    editor.putString("Sound_Count", strAvertissement); 
	    editor.putString("Sound_Name", strSound_Name); 
	    editor.putString("Angle_Radar", strAngle_Radar); 
	    editor.putString("Angle_Approche", strAngle_Approche); 
	    editor.putString("Volume", strVolume); 
	    editor.putString("TickerSpeed", strVitesseTicker); 
	    
	    // Parses the selected ticker text into the shared field at once, for example "3" becomes
	    // 3.0; the spinner only holds numeric items, so this cannot fail.
	    GPSTest.GLOBAL_VITESSE_TICKER=Double.valueOf(strVitesseTicker).doubleValue();
	    
	    // Empty, whitespace-only or non-numeric input stores "999", the same as the load default.
	    // Any other input is stored exactly as typed, untrimmed, and onCreate parses it with
	    // Double.valueOf the next time the screen opens.
	    if (TV_Vitesse_MAX.getText().toString().trim().contentEquals("")) {
	    	editor.putString("Vitesse_MAX", "999"); 
	    } else {
	    	try {
	    		// The parsed result is discarded; the call only decides whether the exception path
	    		// runs. Text such as "1e2" passes and is stored as typed, later loading as 100.
	    		Double.valueOf(TV_Vitesse_MAX.getText().toString());
	    		editor.putString("Vitesse_MAX", TV_Vitesse_MAX.getText().toString()); 
	    	} catch (NumberFormatException e) {
	    		editor.putString("Vitesse_MAX", "999");
	    	}
	    }
	    
	    // Nothing written through the editor reaches the store until this call, which writes all
	    // keys at once.
	    editor.commit();
	    
	    // Closing after the commit returns to the previous screen with the new values already
	    // stored.
	    finish();
	}
	
	/**
	 * Closes the screen without touching the editor, so any widget changes are dropped.
	 */
	public void quit()
	{
        finish();
    }
}
