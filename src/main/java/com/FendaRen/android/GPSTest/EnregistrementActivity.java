/*
 * An Android screen that either creates an account or links the device to an existing one. It
 * sends the username, password, email and country in a GET request, then stores the returned key
 * and the credentials in private SharedPreferences. onCreate clears the stored preferences and
 * fills the country spinner. onClick validates the fields and calls effectue_enregistrement403 or
 * update_enregistrement403, which build an encoded URL and hand it to an AsyncTask. The background
 * method reads only the first response line and turns it into a short status code, which
 * onPostExecute maps to a message, colour, button state and toast. The fields uid, Country and
 * conn are shared between the UI-thread starters and the tasks, so uid and Country are set before
 * a task is executed.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Implements OnClickListener itself, so the three buttons share one onClick that dispatches on the
 * view id.
 */
public class EnregistrementActivity extends Activity implements View.OnClickListener{

	 /**
	  * Name of the single preference file that every method reads and writes; onCreate empties it
	  * each time the screen is created.
	  */
	 public static final String PREFS_NAME = "Mobbyway";

	//TextView 
	private TextView txtMail,txtUserName,txtPassword,TextView02,TextView03;;
	
	/**
	 * Built fresh for each registration attempt as the device id, a dash and a random UUID; stored
	 * under "Key" only when the server answers with a line containing "OK".
	 */
	public String uid;
	
	/**
	 * Written by effectue_enregistrement403 before the task starts and read later by
	 * SendRequestEnregistrementTask.onPostExecute to save "Country"; effectue_enregistrement uses
	 * a local of the same name instead.
	 */
	private String Country;
	
	private Spinner Spinner01;
    /**
     * Holds the six country names in insertion order, so a spinner position maps directly to one
     * of them.
     */
    private ArrayAdapter<CharSequence> m_adapterForSpinner;
    
	//Connexion HTTP
	private static HttpURLConnection conn=null;

	//CallBack Classe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that every findViewById call in this class depends on; it must run
        // before any view lookup.
        setContentView(R.layout.login);

        //efface le fichier XML de configuration
        try{
        	// Clearing the file means any key and credentials saved earlier are gone until a new
        	// registration or link succeeds; any exception is ignored so the view setup below
        	// still runs.
        	SharedPreferences settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);	
    	SharedPreferences.Editor editor=settings.edit();
    	editor.clear();
        // commit writes synchronously, so the file is already empty before the user can press a
        // button.
        editor.commit();
        }catch(Exception e){
        	
        }
        //Initialiser les composants de la vue
		  View enregistrement_quitter_Button = findViewById(R.id.enregistrement_quitter_Button);
		  // All three buttons use this activity as their listener; onClick tells them apart by
		  // getId.
		  enregistrement_quitter_Button.setOnClickListener(this);
		  View enregistrement_update_Button = findViewById(R.id.enregistrement_update_Button);
		  enregistrement_update_Button.setOnClickListener(this);
		  View enregistrement_enregistrement_Button = findViewById(R.id.enregistrement_enregistrement_Button);
		  enregistrement_enregistrement_Button.setOnClickListener(this);

		  //TxtMail
			txtMail=(EditText)findViewById(R.id.txtMail);
			
	         //TxtUserName
		  	txtUserName=(EditText)findViewById(R.id.txtUserName);
		  	
	         //TxtPassword
		  	txtPassword=(EditText)findViewById(R.id.txtPassword);
		  
		  //Spinner01
		  Spinner01 = (Spinner) findViewById(R.id.Spinner01);
		  // The adapter starts empty; items added after setAdapter still show, because
		  // ArrayAdapter notifies its views on add by default.
		  m_adapterForSpinner = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item);
		  m_adapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  Spinner01.setAdapter(m_adapterForSpinner);
		  // The displayed names are sent unchanged as the country parameter and saved as
		  // "Country".
		  m_adapterForSpinner.add("France");
		  m_adapterForSpinner.add("Belgique");
		  m_adapterForSpinner.add("Italie");
		  m_adapterForSpinner.add("Suisse");
		  m_adapterForSpinner.add("Espagne");
		  m_adapterForSpinner.add("Allemagne");		  
	  }
	//CallBack Action
	public void onClick(View v) {
		// Looked up on every click because all validation messages are written into this TextView.
		TextView02 = (TextView) findViewById(R.id.TextView02);
        switch (v.getId()) {
        case R.id.enregistrement_quitter_Button:
        quit_enregistrement();
        break;   
    	// Checks run in order: username empty, password empty, trimmed email empty, no '@', no
    	// '.', contains ','. The first failure writes its message and breaks out of the switch, so
    	// no request is sent. For example, "a@b" passes the '@' check but fails the dot check.
    	case R.id.enregistrement_enregistrement_Button:
    	//Vérifier si les champs username, password et email ont été complétés
    		if (txtUserName.getText().toString().contentEquals("")) {
    			// Le TextBox User_name est vide:
    		  TextView02.setText(getString(R.string.Txt_Enregistrement_Message_pseudo_vide));
    		  // This break leaves the whole switch, which skips effectue_enregistrement403 below.
    		  break;  			
    		} else if(txtPassword.getText().toString().contentEquals("")) {
    		//password vide
    		  TextView02.setText(getString(R.string.Txt_Enregistrement_Message_password_vide));
    		  break;    		  
    		} else if(txtMail.getText().toString().trim().contentEquals("")) {
      			    //Le TextBox Mail est vide: 
    		        TextView02.setText(getString(R.string.Txt_Enregistrement_Message_mail_vide));
    		        break;
    		} else if(txtMail.getText().toString().trim().contains("@")==false) {
    		//champs mail invalide
    		        TextView02.setText(getString(R.string.Txt_Enregistrement_Message_mail_invalide));
    		        break;  	
    		} else if(txtMail.getText().toString().trim().contains(".")==false) {	    
    		//Le mail n'a pas de point
    		TextView02.setText(getString(R.string.Txt_Enregistrement_Message_mail_invalide));
    		break;         
    		} else if(txtMail.getText().toString().trim().contains(",")==true) {	    
        		//Le mail contient une virgule
        		TextView02.setText(getString(R.string.Txt_Enregistrement_Message_mail_invalide));
        		break;         
        		}
    		
    		// Reached only when all six checks pass.
    		effectue_enregistrement403();
        break;
        // Linking checks only the password, an empty email and a missing '@'. The username is not
        // checked, so "a@b" or an empty username is accepted here even though registration would
        // reject it.
        case R.id.enregistrement_update_Button:
        	//Vérifier si les champs password et email ont été complétés
        	//Password vide?
        	if(txtPassword.getText().toString().contentEquals("")) {
        	//password vide
    		  TextView02.setText(getString(R.string.Txt_Enregistrement_Message_password_vide));
        		break;    		  
        	}else if(txtMail.getText().toString().trim().contentEquals("")) {
      			    //Le TextBox Mail est vide: 
    		        TextView02.setText(getString(R.string.Txt_Enregistrement_Message_mail_vide));
    		        break;
    		} else if(txtMail.getText().toString().trim().contains("@")==false) {
    		//champs mail invalide
    		        TextView02.setText(getString(R.string.Txt_Enregistrement_Message_mail_invalide));
    		        break;  	    		
    		}         
        	// Starts the asynchronous link request; the status text and button are updated later
        	// in SendRequestUpdateTask.
        	update_enregistrement403();
        break;           
        default:
            break;
        }
	}
	
	//Action effectue_enregistrement
	private void effectue_enregistrement() {
		//Récupération de l'IMEI, c'est le 1er numéro UUID
        
        TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        //Génération d'un UUID aléatoire, combiné avec l'IMEI pour former l'uid
        UUID idOne=UUID.randomUUID();
        //Construction du champ uid
        uid = tManager.getDeviceId() + "-" + idOne.toString();
        // Logs the generated identifier at error level so it shows in the log under the "OnLoad"
        // tag.
        Log.e("OnLoad","UID:" + uid); 
      //TextView02
    	TextView02=(TextView)findViewById(R.id.TextView02);
        TextView02.setText(getString(R.string.Txt_Enregistrement_Message_En_cours));  	
        TextView02.setTextColor(Color.BLUE);		 
		//Désactiver le bouton pendant l'enregistrement
        View enregistrement_enregistrement_Button = findViewById(R.id.enregistrement_enregistrement_Button); 
    	enregistrement_enregistrement_Button.setEnabled(false);
    	 
    	//Récupérer le pays du spinner
    	int index = Spinner01.getSelectedItemPosition();
    	// This local final shadows the Country field, so the field stays unchanged on this path.
    	final String Country = Spinner01.getAdapter().getItem(index).toString();
    	
    	 // Builds the URL from the raw text without URLEncoder; the prefix httplink11 must end
    	 // just before the username value, since the other parameters are appended after it.
    	 try { 
         	//Initialisation du lien pour réaliser la connection
  		  	URL url= new URL(GPSTest.httplink11 + txtUserName.getText().toString().trim() + "&password=" + txtPassword.getText().toString().trim() 
  		  			+ "&email=" + txtMail.getText().toString().trim() + "&key=" + uid + "&country=" + Country);
         	// A 10-second timeout applies only to connecting through conn; the response below is
         	// read from url.openStream(), a separate stream.
         	conn = (HttpURLConnection) url.openConnection();
         	// Sets the process-wide http.agent property, which affects every later connection in
         	// the app, not just this one.
         	System.setProperty("http.agent","Mobbyway");
         	conn.setConnectTimeout(10000);
         	conn.connect();
         	 
         	//Récupérer le contenu de la connection
         	BufferedReader rd = new BufferedReader(new InputStreamReader(url.openStream())); 
    	    String line; 
    	        // Every response line is examined. Each line containing "OK" saves the preferences
    	        // and shows a toast; any other line shows the existing-account message and
    	        // re-enables the button.
    	        while ((line = rd.readLine())!=null) { 
    	        Log.e("Enregistrement","RETOUR DU UPDATE=" + line);
           		  //Enregistrement sans doublon
        	      if ((line.indexOf("OK") >=0)) {	 
                	 TextView02 = (TextView)findViewById(R.id.TextView02);
                  	 TextView02.setText(getString(R.string.Txt_Enregistrement_Message_OK));  	
                  	 TextView02.setTextColor(Color.GREEN);
                  	 Log.e("Enregistrement","Enregistrement OK");

                  	//Enregistrement du fichier config dans l'enregistreur des préférences
                    SharedPreferences settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);	
                	SharedPreferences.Editor editor=settings.edit();
                	editor.putString("Key",uid);
                    editor.putString("UserName", txtUserName.getText().toString());
                    editor.putString("Password",txtPassword.getText().toString());
                    editor.putString("Mail",txtMail.getText().toString());
                	editor.putString("Country",Country);
                	editor.commit();

      		       // getBaseContext supplies the Context for the long toast; the message repeats
      		       // the status text.
      		       Toast toast= Toast.makeText(getBaseContext(), getString(R.string.Txt_Enregistrement_Message_OK), Toast.LENGTH_LONG); 
      		       toast.show();	
      		      } else {	 
                	TextView02 = (TextView)findViewById(R.id.TextView02);
                  	TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Compte_Existant));  	
                	TextView02.setTextColor(Color.RED);
                	Log.e("Enregistrement","Enregistrement KO");
        			//Activer le bouton                  	
                  	enregistrement_enregistrement_Button.setEnabled(true);

       		    }    			
    	        }
    	    	      
         } catch(Exception e) { 
                 // Any exception, including a malformed URL, a timeout or a read error, lands
                 // here: it shows the creation-impossible message and re-enables the button.
                 TextView02 = (TextView)findViewById(R.id.TextView02);
                 TextView02.setText(getString(R.string.Txt_Enregistrement_Message_creation_Impossible));    	
                 TextView02.setTextColor(Color.RED);

     			//Activer le bouton								
                View button = findViewById(R.id.enregistrement_enregistrement_Button);
                button.setEnabled(true);
    	 } 		
	}
	
	
	
	/**
	 * Does the same setup as effectue_enregistrement, but sends the request through
	 * SendRequestEnregistrementTask so the network call runs off the UI thread.
	 */
	private void effectue_enregistrement403() {
		//Récupération de l'IMEI, c'est le 1er numéro UUID
        
        TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        //Génération d'un UUID aléatoire, combiné avec l'IMEI pour former l'uid
        UUID idOne=UUID.randomUUID();
        //Construction du champ uid
        uid = tManager.getDeviceId() + "-" + idOne.toString();
        // The uid is assigned before the task starts, because onPostExecute saves this field when
        // the result is "OK".
        Log.e("OnLoad","UID:" + uid); 
      //TextView02
    	TextView02=(TextView)findViewById(R.id.TextView02);
        TextView02.setText(getString(R.string.Txt_Enregistrement_Message_En_cours));  	
        TextView02.setTextColor(Color.BLUE);		 
		//Désactiver le bouton pendant l'enregistrement
        View enregistrement_enregistrement_Button = findViewById(R.id.enregistrement_enregistrement_Button); 
    	// The button stays disabled until onPostExecute; it is re-enabled for "KO" and "ERR" but
    	// stays disabled after "OK".
    	enregistrement_enregistrement_Button.setEnabled(false);
    	 
    	//Récupérer le pays du spinner
    	int index = Spinner01.getSelectedItemPosition();
    	// Writes the Country field rather than a local, so onPostExecute can save the same value
    	// later.
    	Country = Spinner01.getAdapter().getItem(index).toString();
    	
    	 try { 
         	//Initialisation du lien pour réaliser la connection
    		 String temp=GPSTest.httplink11 + URLEncoder.encode(txtUserName.getText().toString().trim(), "UTF-8") + "&password=" + URLEncoder.encode(txtPassword.getText().toString().trim(), "UTF-8") 
  		  			+ "&email=" + URLEncoder.encode(txtMail.getText().toString().trim(), "UTF-8") + "&key=" + uid + "&country=" + Country;
    		 
    		 // execute returns at once; the result string is delivered to onPostExecute on the UI
    		 // thread.
    		 new SendRequestEnregistrementTask().execute(temp);
    		 
    		 
    	 } catch(Exception e) { 
                 // Reached only if encoding or starting the task throws; network errors are
                 // handled inside SendRequestEnregistrement.
                 TextView02 = (TextView)findViewById(R.id.TextView02);
                 TextView02.setText(getString(R.string.Txt_Enregistrement_Message_creation_Impossible));    	
                 TextView02.setTextColor(Color.RED);

     			//Activer le bouton								
                View button = findViewById(R.id.enregistrement_enregistrement_Button);
                button.setEnabled(true);
    	 } 	
	}
    
	
	//Action update_enregistrement
	private void update_enregistrement() {
        
         // Logs whatever uid currently holds; before any registration attempt in this activity it
         // is null.
         Log.e("OnLoad","UID:" + uid); 
         
         TextView03=(TextView)findViewById(R.id.TextView03);        
         //TextView02
    	TextView02=(TextView)findViewById(R.id.TextView02);
        TextView02.setText(getString(R.string.Txt_Enregistrement_Message_En_cours));  	
        TextView02.setTextColor(Color.BLUE);		 
		//Désactiver le bouton pendant le raccordement
        View enregistrement_update_Button = findViewById(R.id.enregistrement_update_Button); 
    	// Disabled here and re-enabled on every outcome below, including success.
    	enregistrement_update_Button.setEnabled(false);
    	
    	final String lecture =  txtMail.getText().toString().trim() +"&password=" +txtPassword.getText().toString().trim();
    	
    	 try { 
         	//Initialisation du lien pour réaliser la connection
   		  	URL url= new URL(GPSTest.httplink12 + txtMail.getText().toString().trim() +"&password=" +txtPassword.getText().toString().trim());
   		  	// The regex replaces everything from "password=" up to the next '&' or the end, so
   		  	// "...&password=abc" is logged as "...&password=***".
   		  	Log.e("Test d'update","Requete=" + url.toString().replaceAll("password=[^&]*", "password=***"));
   		  	// The connect timeout applies to conn; the response is read through url.openStream()
   		  	// below.
   		  	conn = (HttpURLConnection) url.openConnection();
         	System.setProperty("http.agent","Mobbyway");
         	conn.setConnectTimeout(10000);
         	conn.connect();
         	 
         	//Récupérer le contenu de la connection
         	BufferedReader rd = new BufferedReader(new InputStreamReader(url.openStream())); 
    	    String line; 
    	    	       	       
            // Every line is checked. A line containing "Compte inexistant" or "ERROR_UPD" shows
            // its error and returns at once; any other line counts as a successful link and is
            // saved.
            while ((line = rd.readLine())!=null) { 
           	Log.e("Enregistrement","RETOUR DU UPDATE=" + line);
           	       	
    	       // This check comes before "ERROR_UPD", so a line containing both is treated as an
    	       // unknown account.
    	       if ((line.indexOf("Compte inexistant") >=0)) {
    	        	    TextView02 = (TextView)findViewById(R.id.TextView02);
    	        	  	TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Compte_inexistant));  	
    	        		TextView02.setTextColor(Color.RED);
    	        		Log.e("Update Enregistrement","raccordement KO");
    	        		
    	        		//Activer le bouton                  	
    	                 enregistrement_update_Button.setEnabled(true);
    	                 
    				      Toast toast= Toast.makeText(getBaseContext(), getString(R.string.Txt_Enregistrement_Message_Compte_inexistant), Toast.LENGTH_LONG); 
    				      toast.show();	
    	        		return;
    	        }else if ((line.indexOf("ERROR_UPD") >=0)) {
    		        TextView02 = (TextView)findViewById(R.id.TextView02);
    	        	  	TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Raccordement_Impossible));  	
    	        		TextView02.setTextColor(Color.RED);
    	        		Log.e("Enregistrement","Raccordement KO");
    	        		
    	        		//Activer le bouton                  	
                     enregistrement_update_Button.setEnabled(true);
                     
       				      Toast toast= Toast.makeText(getBaseContext(), getString(R.string.Txt_Enregistrement_Message_Raccordement_Impossible), Toast.LENGTH_LONG); 
       				      toast.show();	
       				      return;
    	       }else{	
    	     	 TextView02 = (TextView)findViewById(R.id.TextView02);
    	      	 TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Raccordement_OK));  	
    	      	 TextView02.setTextColor(Color.GREEN);
    	      	 Log.e("Enregistrement","Raccordement OK");
    	      	 
    	    
         		 //Activer le bouton                  	
                 enregistrement_update_Button.setEnabled(true);
                 
                 //Enregistrement du fichier config dans l'enregistreur des préférences
                 SharedPreferences settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);	
             	 SharedPreferences.Editor editor=settings.edit();
             	 // The key is the text before the first comma: "K1,x" gives "K1", and a line with
             	 // no comma is stored whole.
             	 String[] witems = line.split(",");
                 editor.putString("Key",witems[0]);
                 Log.e("Raccordement","clé recuperée :" + witems[0]);
                 // Saves whatever the username box holds, which may be empty, because the link
                 // path never validates it.
                 editor.putString("UserName", txtUserName.getText().toString());
                 editor.putString("Password",txtPassword.getText().toString());
                 editor.putString("Mail",txtMail.getText().toString());
             	
             	 editor.commit();
                 
 				      Toast toast= Toast.makeText(getBaseContext(), getString(R.string.Txt_Enregistrement_Message_Raccordement_OK), Toast.LENGTH_LONG); 
 				      toast.show();	
   		       }    			
    	    }
    	  
    	      
         } catch(Exception e) { 
                // Any connection or read failure shows the generic error message and re-enables
                // the button.
                TextView02 = (TextView)findViewById(R.id.TextView02);
                TextView03 = (TextView)findViewById(R.id.TextView03);
                TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Error));    	
                TextView02.setTextColor(Color.RED);

    			//Activer le bouton								
                View button = findViewById(R.id.enregistrement_update_Button);
                button.setEnabled(true);
    	 } 					
	}
	
	//Action update_enregistrement403
	private void update_enregistrement403() {
        
        Log.e("OnLoad","UID:" + uid); 
        
        // Plain mail and password text, used only in the catch block below to show what was being
        // sent next to the exception.
        final String temporaire =  txtMail.getText().toString().trim() +"&password=" +txtPassword.getText().toString().trim();
        
        TextView03=(TextView)findViewById(R.id.TextView03);        
        //TextView02
   	TextView02=(TextView)findViewById(R.id.TextView02);
       TextView02.setText(getString(R.string.Txt_Enregistrement_Message_En_cours));  	
       TextView02.setTextColor(Color.BLUE);		 
		//Désactiver le bouton pendant le raccordement
       View enregistrement_update_Button = findViewById(R.id.enregistrement_update_Button); 
   	// Disabled until SendRequestUpdateTask.onPostExecute, which re-enables it for every result.
   	enregistrement_update_Button.setEnabled(false);
   	
   	 try {
   		// httplink12 must end just before the email value; both values are URL-encoded with UTF-8.
   		final String link= GPSTest.httplink12 + URLEncoder.encode(txtMail.getText().toString().trim(), "UTF-8") +"&password=" +URLEncoder.encode(txtPassword.getText().toString().trim(), "UTF-8");
   		 
   		// Hands the finished link to the background task; this method returns before any response
   		// arrives.
   		new SendRequestUpdateTask().execute(link);
    		 
    	 } catch(Exception e) { 
               TextView02 = (TextView)findViewById(R.id.TextView02);
               TextView03 = (TextView)findViewById(R.id.TextView03);
               TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Error)); 
               // Shows the unencoded mail and password text plus the exception text in TextView03.
               TextView03.setText(temporaire + ":" + e.toString() + "-");   	
               TextView02.setTextColor(Color.RED);

   			//Activer le bouton								
               View button = findViewById(R.id.enregistrement_update_Button);
               button.setEnabled(true);
   	 } 	
	}
	
	
	/**
	 * Runs on the background thread of SendRequestUpdateTask and returns one of three codes:
	 * "INE", "KO" or "OK". On success it also saves the key and credentials to preferences before
	 * returning.
	 */
	public String SendRequestUpdate(String link){
		 try {
			  	String response = null;
	                    
			  	URL url= new URL(link);
   		  	Log.e("Test d'update","Requete=" + link.replaceAll("password=[^&]*", "password=***"));
   		  	conn = (HttpURLConnection) url.openConnection();
         	System.setProperty("http.agent","Mobbyway");
         	conn.setConnectTimeout(10000);
         	conn.connect();
         	 
         	//Récupérer le contenu de la connection
         	BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream())); 
    	    String line;
    	    
    	    line = rd.readLine();
    	    // Only the first line is read; any further lines of the response are ignored.
    	    rd.close();
    	    
    	    if ( line != null) {
    	    	
	           	Log.e("Enregistrement","RETOUR DU UPDATE=" + line);
	           	
	    	       // The order of checks matters: "Compte inexistant" maps to "INE", then
	    	       // "ERROR_UPD" maps to "KO", and any other non-null line is treated as success.
	    	       if ((line.indexOf("Compte inexistant") >=0)) {
	        	    	response="INE"; 
	    	       } else if ((line.indexOf("ERROR_UPD") >=0)) {
	    	        response="KO";
	    	        } else {	
	    	    	    	       
	    	         	Log.e("------------","ENREGISTREMENT DU FICHIER CONFIG");
	    	    		
	    		    //Enregistrement du fichier config dans l'enregistreur des préférences
	    		    SharedPreferences settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);	
	    			SharedPreferences.Editor editor=settings.edit();
	    			// As in update_enregistrement, the key is the text before the first comma, or
	    			// the whole line when there is none.
	    			String[] witems = line.split(",");
	                editor.putString("Key",witems[0]);
	                Log.e("Raccordement","clé recuperée :" + witems[0]);
	                editor.putString("UserName", txtUserName.getText().toString());
	                editor.putString("Password",txtPassword.getText().toString());
	                editor.putString("Mail",txtMail.getText().toString());
	    			// commit writes synchronously on the background thread, so the preferences are
	    			// saved before onPostExecute runs.
	    			editor.commit(); 
	    			
	    		    response="OK";
	    		    
	    		      } 			
	    	        }else{
    	       // An empty response body, where readLine returns null at once, is reported as "KO",
    	       // the same as a server error.
    	       response="KO";
    	    }
	    	return response;	
	               
		}catch(Exception exception) { 
			Log.e("---",exception.toString());		
  		    // Any exception maps to "KO", so onPostExecute shows the link-impossible message.
  		    return "KO";
	         }
		
	}
	
	//Action SendRequestEnregistrement
	public String SendRequestEnregistrement(String link){
		// Called from SendRequestEnregistrementTask.doInBackground. It returns "OK" when the first
		// line contains "OK" anywhere (for example "OK;12"), "KO" for any other line, and "ERR"
		// for an empty body or an exception.
		try {
		  	String response = null;

		  	//Initialisation du lien pour réaliser la connection
		  	URL url= new URL(link);
			conn = (HttpURLConnection) url.openConnection();
			System.setProperty("http.agent","Mobbyway");
			conn.setConnectTimeout(10000);
			conn.connect();
			 
			//Récupérer le contenu de la connection
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream())); 
		    String line;  	
		    
		    line = rd.readLine();
		    // Closes the reader after reading the first line; the rest of the response is
		    // discarded.
		    rd.close();
		    
		    if ( line != null) {
		    	
	        Log.e("Enregistrement","RETOUR DU UPDATE=" + line);
		      if ((line.indexOf("OK") >=0)) {		      						  						  	         	
	        	response="OK"; 
		      } else {	 
	        	response="KO";
		       }	     
		    }else{
		      // "ERR" is kept apart from "KO" so that an empty reply shows creation-impossible
		      // instead of the existing-account message.
		      response="ERR";
		    }
		return response;	
		
	    } catch(Exception exception) { 
	    	Log.e("---",exception.toString());		
	        // Network failures also give "ERR", not "KO".
	        return "ERR";
	        }
	}
	
	
	//Action quitter
	private void quit_enregistrement() {
		// Closes this screen; the preferences were already cleared in onCreate and are not
		// restored here.
		finish();    
	}

	/**
	 * Carries a single URL string into the background and returns the status code from
	 * SendRequestEnregistrement.
	 */
	private class SendRequestEnregistrementTask extends AsyncTask<String, Void, String> 
	 {
	   @Override
	   protected String doInBackground(String... url){
		   // Only the first argument is used; execute is always called with exactly one link.
		   return SendRequestEnregistrement(url[0]);  
	   }
	   
	   
	   /**
	    * Runs on the UI thread after doInBackground, so it may update views and preferences here.
	    */
	   @Override
	   // Comportement de l'objet quand la requête est terminée
	   protected void onPostExecute(String result) {
          
    	    TextView03=(TextView)findViewById(R.id.TextView03);    
			TextView02=(TextView)findViewById(R.id.TextView02);
			View enregistrement_enregistrement_Button = findViewById(R.id.enregistrement_enregistrement_Button);			
		  
		 // Compares with == and matches because SendRequestEnregistrement returns these same
		 // string literals, which Java interns; a code built at run time would not match.
		 if (result == "KO") {
             Log.e("Enregistrement","Enregistrement KO");
			 TextView02=(TextView)findViewById(R.id.TextView02);
 	      	 TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Compte_Existant));  	
 	      	 TextView02.setTextColor(Color.RED);

 			// Activer le bouton                  	
 			enregistrement_enregistrement_Button.setEnabled(true);          
			 
		 }
		 
		 // For "ERR", shows the creation-impossible message and re-enables the button so the user
		 // can try again.
		 if (result == "ERR") {
			 //Pas de reponse du serveur
			 TextView02.setText(getString(R.string.Txt_Enregistrement_Message_creation_Impossible));
			 TextView02.setTextColor(Color.RED);
			 enregistrement_enregistrement_Button.setEnabled(true);
		 }
					
		 // On success the button stays disabled. The uid and Country set in
		 // effectue_enregistrement403 are saved with the current text of the three fields.
		 if (result == "OK") {
			 TextView02=(TextView)findViewById(R.id.TextView02);
 	      	 TextView02.setText(getString(R.string.Txt_Enregistrement_Message_OK));  	
 	      	 TextView02.setTextColor(Color.GREEN);
 	      	 Log.e("Enregistrement","Enregistrement OK");
 	      	 
 	     	//Enregistrement du fichier config dans l'enregistreur des préférences
            SharedPreferences settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);	
        	SharedPreferences.Editor editor=settings.edit();
        	// Saves the client-generated uid as the key, unlike the link path, which saves the key
        	// returned by the server.
        	editor.putString("Key",uid);
            editor.putString("UserName", txtUserName.getText().toString());
            editor.putString("Password",txtPassword.getText().toString());
            editor.putString("Mail",txtMail.getText().toString());
        	editor.putString("Country",Country);        	
        	editor.commit();
        	
  		       Toast toast= Toast.makeText(getBaseContext(), getString(R.string.Txt_Enregistrement_Message_OK), Toast.LENGTH_LONG); 
  		       toast.show();
	     }
		 
 		}
	 }
	
	
	
	/**
	 * Runs SendRequestUpdate in the background; the preferences are saved there, so onPostExecute
	 * only updates the UI.
	 */
	private class SendRequestUpdateTask extends AsyncTask<String, Void, String> 
	 {
	   @Override
	   protected String doInBackground(String... url){
		   return SendRequestUpdate(url[0]);  
	   }
	   
	   
	   /**
	    * Re-enables the update button for each of the three codes and shows a matching toast; like
	    * the registration task, it relies on interned literals for == to match.
	    */
	   @Override
	   // Comportement de l'objet quand la requête est terminée
	   protected void onPostExecute(String result) {
          
    	    TextView03=(TextView)findViewById(R.id.TextView03);    
			TextView02=(TextView)findViewById(R.id.TextView02);
			View button = findViewById(R.id.enregistrement_update_Button); 
		  
		 if (result == "KO") {
             //Raccordement impossible
  	        TextView02 = (TextView)findViewById(R.id.TextView02);
    	  	TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Raccordement_Impossible));  	
        	TextView02.setTextColor(Color.RED);
        	Log.e("Enregistrement","Raccordement KO");

		    //Activer le bouton                  	
            button.setEnabled(true);
      
			      Toast toast= Toast.makeText(getBaseContext(), getString(R.string.Txt_Enregistrement_Message_Raccordement_Impossible), Toast.LENGTH_LONG); 
			      toast.show();    
		 }
		 
		 // "INE" comes only from a first line containing "Compte inexistant".
		 if (result == "INE") {
			//Compte inexistant
      	   TextView02 = (TextView)findViewById(R.id.TextView02);
    	  	TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Compte_inexistant));  	
        	TextView02.setTextColor(Color.RED);
        	Log.e("Update Enregistrement","raccordement KO");
        		
        	//Activer le bouton                  	
             button.setEnabled(true);
             
 			      Toast toast= Toast.makeText(getBaseContext(), getString(R.string.Txt_Enregistrement_Message_Compte_inexistant), Toast.LENGTH_LONG); 
 			      toast.show();  
	    }
					
		 // Nothing is saved here, because SendRequestUpdate already committed the key and
		 // credentials before returning "OK".
		 if (result == "OK") {
 	
     	        TextView02 = (TextView)findViewById(R.id.TextView02);
   	      	 TextView02.setText(getString(R.string.Txt_Enregistrement_Message_Raccordement_OK));  	
   	      	 TextView02.setTextColor(Color.GREEN);
   	      	 Log.e("Enregistrement","Raccordement OK");
   	
        		 //Activer le bouton                  	
                button.setEnabled(true);
                
				      Toast toast= Toast.makeText(getBaseContext(), getString(R.string.Txt_Enregistrement_Message_Raccordement_OK), Toast.LENGTH_LONG); 
				      toast.show();	
				      
	     }
 		}
	 }
	
	
 }
