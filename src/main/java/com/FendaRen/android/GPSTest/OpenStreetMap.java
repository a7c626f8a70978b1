/*
 * Shows a full-screen OpenStreetMap view with the device's own position, a speed readout, an info
 * banner, two top-corner buttons and layers of markers. The markers are built from comma-separated
 * text rows held in static lists of GPSTest. onCreate lays out the views, restores the map state
 * that onPause saved, holds a full wake lock until onDestroy and posts the activity itself as a
 * Runnable on mHandler. run then fires about once a second: it refreshes the labels on every call
 * and, on every 31st call, clears the marker lists, drops every overlay except the own-location
 * one and rebuilds the layers through the affiche_ methods. GPSTest static fields are the shared
 * state: they are read for speed, position, flags and rows, and written for the nearest user's
 * name and distance.
 */
package com.FendaRen.android.GPSTest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.andnav.osm.constants.OpenStreetMapConstants;
import org.andnav.osm.util.GeoPoint;
import org.andnav.osm.views.OpenStreetMapView;
import org.andnav.osm.views.overlay.MyLocationOverlay;
import org.andnav.osm.views.overlay.OpenStreetMapViewItemizedOverlay;
import org.andnav.osm.views.overlay.OpenStreetMapViewOverlayItem;
import org.andnav.osm.views.overlay.OpenStreetMapViewPathOverlay;
import org.andnav.osm.views.util.OpenStreetMapRendererInfo;

/**
 * The activity is its own Runnable, so run is the periodic refresh that mHandler reposts to
 * itself.
 */
public class OpenStreetMap extends Activity implements OpenStreetMapConstants,Runnable
{
	// ===========================================================
		// Constants
		// ===========================================================

		private static final int MENU_MY_LOCATION = Menu.FIRST;
		/**
		 * Option menu ids run upward from Menu.FIRST. Renderer entries in the map-mode submenu use
		 * 1000 plus the renderer ordinal, so they stay clear of these small ids.
		 */
		private static final int MENU_MAP_MODE = MENU_MY_LOCATION + 1;
		private static final int MENU_SAMPLES = MENU_MAP_MODE+ 1;
		private static final int MENU_ABOUT = MENU_SAMPLES + 1;
		private static final int MENU_FORUM = MENU_ABOUT + 1;

		/**
		 * Passed to showDialog by the About menu entry and matched in onCreateDialog.
		 */
		private static final int DIALOG_ABOUT_ID = 1;

		// ===========================================================
		// Fields
		// ===========================================================

		private SharedPreferences mPrefs;
		private ResourceProxy mResourceProxy;

		private MyLocationOverlay mLocationOverlay;
		/**
		 * Marker lists cleared together at each rebuild in run. affiche_mobbynautes fills items
		 * and affiche_radars fills items2 to items6. affiche_accidents, affiche_bouchons,
		 * affiche_risk, affiche_troncon and affiche_notes build local lists that reuse some of
		 * these names.
		 */
		final ArrayList<OpenStreetMapViewOverlayItem> items = new ArrayList<OpenStreetMapViewOverlayItem>();
		final ArrayList<OpenStreetMapViewOverlayItem> items2 = new ArrayList<OpenStreetMapViewOverlayItem>();
		final ArrayList<OpenStreetMapViewOverlayItem> items3 = new ArrayList<OpenStreetMapViewOverlayItem>();
		final ArrayList<OpenStreetMapViewOverlayItem> items4 = new ArrayList<OpenStreetMapViewOverlayItem>();
		final ArrayList<OpenStreetMapViewOverlayItem> items5 = new ArrayList<OpenStreetMapViewOverlayItem>();
		final ArrayList<OpenStreetMapViewOverlayItem> items6 = new ArrayList<OpenStreetMapViewOverlayItem>();
		final ArrayList<OpenStreetMapViewOverlayItem> items7 = new ArrayList<OpenStreetMapViewOverlayItem>();
		final ArrayList<OpenStreetMapViewOverlayItem> items8 = new ArrayList<OpenStreetMapViewOverlayItem>();

		private OpenStreetMapViewPathOverlay pathOverlay;

		private OpenStreetMapViewPathOverlay pathOverlay2;
		private OpenStreetMapView mOsmv;
		/**
		 * Reassigned by every affiche_ method, so it refers only to the overlay created last. The
		 * live overlays are the ones held in mOsmv's overlay list.
		 */
		private OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem> mItemizedOverlay;
		private Button osmbouton1,osmbouton2;

		private TextView speedlabel;
		private TextView zoomlabel,positions;
		private TextView osmspeedmax;
		private TextView infolabel;
		private ImageView osmpanneau;
		private AdView ad2;

		private PowerManager pm;

		/**
		 * Full wake lock acquired in onCreate and released in onDestroy, so it is held for the
		 * whole life of the activity, paused or not.
		 */
		private PowerManager.WakeLock wl;

		/**
		 * Starts at 29 so that the first rebuild comes early. The first run sees 29 and the second
		 * sees 30, so neither rebuilds. The third sees 31, rebuilds, resets the counter to 0 and
		 * increments it to 1. After that, runs 1 to 30 skip, so a rebuild happens once every 31
		 * calls.
		 */
		private int GLOBAL_COMPTEUR = 29;

		private final Matrix MyRotater = new Matrix();

		/** Called when the activity is first created. */
		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			this.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mResourceProxy = new ResourceProxyImpl(getApplicationContext());

			// Holds the renderer, scroll, zoom and location flags that onPause writes and that
			// onCreate and onResume read back.
			mPrefs = this.getSharedPreferences("org.andnav.osm.prefs", Context.MODE_PRIVATE);

				final RelativeLayout rl 								= new RelativeLayout(this);

				// The saved renderer ordinal indexes the enum directly. MAPNIK is used when
				// nothing has been saved yet.
				mOsmv = new OpenStreetMapView(this,OpenStreetMapRendererInfo.values()[mPrefs.getInt("renderer", OpenStreetMapRendererInfo.MAPNIK.ordinal())]);
				
				mOsmv.setResourceProxy(mResourceProxy);

				// The own-location overlay is added first. It is the one overlay that run keeps
				// when it strips the marker layers.
				this.mLocationOverlay = new MyLocationOverlay(this.getBaseContext(), mOsmv,mResourceProxy);
				mOsmv.setBuiltInZoomControls(true);			
				mOsmv.setMultiTouchControls(true);
				mOsmv.getOverlays().add(this.mLocationOverlay);


			rl.addView(mOsmv, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			setContentView(rl);

	 		// Restores the zoom and scroll saved by onPause. Defaults are zoom 1 and scroll 0,0 on
	 		// a first launch.
	 		mOsmv.getController().setZoom(mPrefs.getInt("zoomLevel", 1));
			mOsmv.scrollTo(mPrefs.getInt("scrollX", 0), mPrefs.getInt("scrollY", 0));

			this.mLocationOverlay.followLocation(true);
			this.mLocationOverlay.enableMyLocation();
			//centre la map
			final Location myLocation = this.mLocationOverlay.getLastFix();
			// getLastFix can return null before any fix arrives, and then the restored scroll
			// position is kept.
			if(		myLocation != null) {
				mOsmv.getController().setCenter(new GeoPoint(myLocation));
			}

 			this.mLocationOverlay.followLocation(true);
			pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

			// FULL_WAKE_LOCK keeps the screen on while the map is shown.
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			wl.acquire();



			// Initial look only. Each run call resets the text and changes the colour to green and
			// the size to 30.
			speedlabel = new TextView(this);
			speedlabel.setText(GPSTest.speed+" km/h");
			speedlabel.setTextSize(40);
			speedlabel.setTextColor(0xffffffff);
			speedlabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape));
			RelativeLayout.LayoutParams speedlabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			speedlabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			speedlabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rl.addView(speedlabel, speedlabelParams);

			// Uses the same top-centre anchor as speedlabel, so the two labels share that spot.
			zoomlabel = new TextView(this);
			zoomlabel.setText("Zoom:"+String.valueOf(mOsmv.getZoomLevel()));
			zoomlabel.setTextSize(15);
			zoomlabel.setTextColor(0xffffffff);
			
			RelativeLayout.LayoutParams zoomlabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			zoomlabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			zoomlabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rl.addView(zoomlabel, zoomlabelParams);

			infolabel = new TextView(this);
			// This placeholder text is also what run looks for in memory_mobbynaute_prox to decide
			// whether to keep showing it.
			infolabel.setText("Mise à jour en cours...");
			infolabel.setTextColor(0xffffffff);
			infolabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape));
			RelativeLayout.LayoutParams infolabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			infolabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			infolabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			rl.addView(infolabel, infolabelParams);

			osmbouton1 = new Button(this);
			osmbouton2 = new Button(this);

			
			osmbouton1.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {

							Context context = getApplicationContext();
							CharSequence text = "Push 1";
							int duration = Toast.LENGTH_LONG;
							Toast toast = Toast.makeText(context, text, duration);
							toast.show();
							
							// on inverse l'angle
							try {
							// Turns the heading around by 180 degrees. For example, "200" gives
							// "20.0" and "90" gives "270.0". If angle does not parse, the
							// exception is swallowed and angle_modify keeps its old value.
							if (Double.parseDouble(GPSTest.angle)>180)
								{
								GPSTest.angle_modify=Double.toString(Double.parseDouble(GPSTest.angle)-180);
								}
								else
								{
								GPSTest.angle_modify=Double.toString(Double.parseDouble(GPSTest.angle)+180);
								}
							} catch (Exception ex) {
					
										
							}
							// The dialog opens even when the parse above failed.
							new CustomizeDialog(OpenStreetMap.this).show();
							
						}
					});

			
			osmbouton2.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {

							Context context = getApplicationContext();
							CharSequence text = "Push 2";
							int duration = Toast.LENGTH_LONG;
							Toast toast = Toast.makeText(context, text, duration);
							toast.show();
							// Passes the heading through unchanged, in contrast to the reversed
							// heading set by the other button.
							GPSTest.angle_modify=GPSTest.angle;
							new CustomizeDialog(OpenStreetMap.this).show();
						}
					});

			RelativeLayout.LayoutParams osmbouton1Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			osmbouton1Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			osmbouton1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			osmbouton1.setBackgroundResource(R.drawable.notifyr);
			rl.addView(osmbouton1, osmbouton1Params);
			

			RelativeLayout.LayoutParams osmbouton2Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			osmbouton2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			osmbouton2Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			osmbouton2.setBackgroundResource(R.drawable.notifyl);
			rl.addView(osmbouton2, osmbouton2Params);
			
			//publicité pour les visiteurs
			if ((GPSTest.GLOBAL_TYPE_OF_VERSION.contains("0")) && (GPSTest.GLOBAL_NOPUB==0)){
			 // Create the adView
		    AdView ad2 = new AdView(this,
		    		  AdSize.BANNER,
		    		  "YOUR_ADMOB_PUBLISHER_ID");												//Insert a valid publisherId
		                                                                         
				// Initiate a generic request to load it with an ad
		   ad2.loadAd(new AdRequest());

		   // Reached only when the version string contains "0" and GLOBAL_NOPUB is 0. The banner
		   // takes the same top-centre anchor as the speed and zoom labels, and bringToFront draws
		   // it over them.
		   RelativeLayout.LayoutParams AdviewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		   AdviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		   AdviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		   rl.addView(ad2,AdviewParams);
		   ad2.setBackgroundColor(Color.BLACK);
		   ad2.bringToFront();
			}


			// on mets en place le rafraichissement automatique
			// --------------------------------------------------
			mHandler.removeCallbacks(this);
			// Together with the removeCallbacks just above, this leaves one pending run. The
			// Handler was created on the thread that built the activity, so run executes there and
			// may update the views.
			mHandler.postDelayed(this, 1000);
		}
			@Override
		protected void onPause() {

			// Persists the map state under the keys that onCreate and onResume read back. commit
			// writes it before the activity goes to the background.
			final SharedPreferences.Editor edit = mPrefs.edit();
			edit.putInt("renderer", mOsmv.getRenderer().ordinal());
			edit.putInt("scrollX", mOsmv.getScrollX());
			edit.putInt("scrollY", mOsmv.getScrollY());
			edit.putInt("zoomLevel", mOsmv.getZoomLevel());
			edit.putBoolean("showLocation", this.mLocationOverlay.isMyLocationEnabled());
			edit.putBoolean("followLocation", this.mLocationOverlay.isLocationFollowEnabled());
			edit.commit();
			// Stops location updates while paused. onResume turns them back on only if
			// showLocation was saved as true.
			this.mLocationOverlay.disableMyLocation();

			super.onPause();
		}

			// ===========================================================
			// Methods from SuperClass/Interfaces
			// ===========================================================
	   @Override
		protected void onResume() {
			super.onResume(); 
		// Applied after onCreate on every resume, so the saved renderer wins over the one onCreate
		// chose. Location is only ever enabled here, never disabled.
		this.mOsmv.setRenderer(OpenStreetMapRendererInfo.values()[mPrefs.getInt("renderer", OpenStreetMapRendererInfo.MAPNIK.ordinal())]);
			if(mPrefs.getBoolean("showLocation", false)){
				this.mLocationOverlay.enableMyLocation();
		}
			// Defaults to following when the key has not been saved yet.
			this.mLocationOverlay.followLocation(mPrefs.getBoolean("followLocation", true));
		}

		@Override
		public boolean onCreateOptionsMenu(final Menu pMenu) {
			SubMenu mSubMenu;
			pMenu.add(Menu.NONE, MENU_MY_LOCATION, Menu.NONE, R.string.Txt_LiveTracking_menu_live		).setIcon(android.R.drawable.ic_menu_mylocation);
			 mSubMenu = pMenu.addSubMenu(Menu.NONE, MENU_MAP_MODE, Menu.NONE, R.string.Txt_LiveTracking_menu_Carte		).setIcon(android.R.drawable.ic_menu_mapmode);
			
			/** Add MapMode items. */
			int base = 1000;
			// base increments once per renderer, so each submenu id is 1000 plus the renderer's
			// ordinal. onPrepareOptionsMenu and onMenuItemSelected both depend on this mapping.
			for (final OpenStreetMapRendererInfo renderer : OpenStreetMapRendererInfo.values()) {
				mSubMenu.add(MENU_MAP_MODE, base++, Menu.NONE, mResourceProxy.getString(renderer.NAME));
			}
			// Makes the renderer entries a single-choice group, so checking one entry unchecks the
			// others.
			mSubMenu.setGroupCheckable(MENU_MAP_MODE, true, true);

			pMenu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.Txt_LiveTracking_menu_About).setIcon(android.R.drawable.ic_menu_info_details);
			pMenu.add(Menu.NONE, MENU_FORUM, Menu.NONE, R.string.Txt_LiveTracking_menu_Message).setIcon(android.R.drawable.ic_dialog_email);

			return true;
		}

		@Override
		public boolean onPrepareOptionsMenu(final Menu menu) {
			final int active = this.mOsmv.getRenderer().ordinal();
			// Runs every time the menu opens, so the check mark tracks the renderer that is active
			// now, including one restored in onResume.
			menu.findItem(active + 1000).setChecked(true);
			return true;
	}

	   @Override
		public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
			switch (item.getItemId()) {

			case MENU_MY_LOCATION:
	             
				// Follows the same steps as onCreate: follow, enable, then centre on the last fix
				// if there is one.
				this.mLocationOverlay.followLocation(true);
				this.mLocationOverlay.enableMyLocation();
				final Location myLocation = this.mLocationOverlay.getLastFix();
				if(myLocation != null) {
					mOsmv.getController().setCenter(new GeoPoint(myLocation));
				}
				
				return true;
			
			// This id belongs to the submenu header. Choosing it only redraws the map, and the
			// renderer entries inside carry their own ids.
			case MENU_MAP_MODE:

				mOsmv.invalidate();
				return true;

			case MENU_ABOUT:
				showDialog(DIALOG_ABOUT_ID);
				return true;

			case MENU_FORUM:
				final Intent i = new Intent(this, MyCustomListView.class);
				
				startActivity(i);
				return true;
			}
			// Any id not matched above is treated as a renderer entry. For example, id 1002
			// selects values()[2].
			OpenStreetMapRendererInfo r = OpenStreetMapRendererInfo.values()[item.getItemId()-1000];
			mOsmv.setRenderer(r);

			return false;
		}

		@Override
		protected Dialog onCreateDialog(final int pId) {
			Dialog dialog;
			AlertDialog.Builder builder;
			switch(pId) {
			case (DIALOG_ABOUT_ID):
				builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.applicationicon);
				builder.setTitle(R.string.app_name);
				builder.setMessage(R.string.about_message);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int whichButton) {
					}
				});
				dialog = builder.create();
				break;

			default:
				// Only the About dialog is built here. Every other id gives null.
				dialog = null;
			}
			return dialog;
		}

		@Override
		public boolean onKeyDown(final int keyCode, final KeyEvent event) {
			final Context context = getApplicationContext();
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				
				// Back closes the activity. onDestroy then stops run and releases the wake lock.
				finish();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// D-pad up zooms out and D-pad down zooms in.
				mOsmv.zoomOut();

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mOsmv.zoomIn();
				

				break;
			}

			// Returns false for every key, including the keys handled above.
			return false;

		}

	public void affiche_mobbynautes()

	{		
	// Does nothing unless the GPSTest flag equals 1, apart from the log line at the end.
	if (GPSTest.GLOBAL_PARAM_MOBBY==1)
	{		
	Log.e("--------------->","GLOBAL_PARAM_MOBBY=1");
	Log.e("--------------->","GLOBAL_PARAM_MOBBY=1");
	Log.e("--------------->","GLOBAL_PARAM_MOBBY=1");
	Log.e("--------------->","GLOBAL_PARAM_MOBBY=1");
	Log.e("--------------->","GLOBAL_PARAM_MOBBY=1");

	double distance=999999;
	// Resets the nearest-user record before the scan. Because the start value is 999, only entries
	// closer than 999 can become the nearest.
	GPSTest.memory_distance =999;
	GPSTest.memory_mobbynaute_prox="";
	Integer NB_MOBBY = 0;

	//Déterminer le nb de mobbynautes à afficher sur la carte
	//=======================================================
	//--------------------------------------
	for (int k = 0; k < GPSTest.tbl_mobbynautes.size(); k++)
	{
		distance=999;
		String chaine = GPSTest.tbl_mobbynautes.get(k);
		String[] witems = chaine.split(",");
		// Only rows containing ",1," are considered. Field 0 is taken as latitude, field 1 as
		// longitude and field 7 as the name.
		if (chaine.indexOf(",1,") >= 0)
		{
			try
			{
				// If any coordinate fails to parse, distance stays at 999. That row then neither
				// becomes the nearest nor passes the 20 limit below.
				distance=GPSTest.distance(Double.parseDouble(GPSTest.lat),Double.parseDouble(GPSTest.lon), Double.parseDouble(witems[0]),Double.parseDouble(witems[1]));
				// Keeps the smallest distance seen. With rows at 3.2 and 15.7, memory_distance
				// ends at 3.2 and the name comes from field 7 of that row, or "Anonyme" when the
				// row has no field 7.
				if (distance<GPSTest.memory_distance)
				{
					GPSTest.memory_distance=distance;
					try {
						GPSTest.memory_mobbynaute_prox=witems[7];
						} catch (Exception ex) {
						GPSTest.memory_mobbynaute_prox="Anonyme";}

				}
			}
	   		catch (Exception ex) {
				
			}
				// Only users within 20 get a marker. With "#.##" formatting, 3.14159 shows as
				// "3.14 km" and 15.7 shows as "15.7 km".
				if (distance<=20)
				{
				DecimalFormat twoDForm = new DecimalFormat("#.##");
				String AFF_DIST_MOB=twoDForm.format(distance)+ " km";	
				// An entry with fewer than eight fields is shown as "Anonyme", as above.
				items.add(new OpenStreetMapViewOverlayItem(witems.length > 7 ? witems[7] : "Anonyme", AFF_DIST_MOB, new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));
				
				
				}
			}
			}	

	//Afficher
	//--------------------------------------
	mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items,this.getResources().getDrawable(R.drawable.map_mobbyway),new Point(8,16),new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

		@Override
		public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
			// Tapping a user marker shows its name and formatted distance, joined by " à ".
			Toast.makeText(
					OpenStreetMap.this,
					item.mTitle + " à " + item.mDescription, Toast.LENGTH_LONG).show();
			return true; // We 'handled' this event.
		}

	}, mResourceProxy);

	mOsmv.getOverlays().add(mItemizedOverlay);
	//--------------------------------------

	}
	// Logged on every call, whether or not the flag allowed the scan.
	Log.e("Affiche_Mobbynautes","Dans affiche");
	}


	public void affiche_accidents()

	{

	// A fresh local list on each call, separate from the items4 field that affiche_radars fills.
	ArrayList<OpenStreetMapViewOverlayItem> items4 = new ArrayList<OpenStreetMapViewOverlayItem>();

	if (GPSTest.GLOBAL_PARAM_ACCIDENTS==1)
	{		
		for (int h = 0; h < GPSTest.tbl_accidents2.size(); h++)
		{
		String chaine = GPSTest.tbl_accidents2.get(h);
		String[] witems = chaine.split(",");	
		// Fields 0 and 1 are latitude and longitude. A row with a bad number throws out of the
		// loop, so none of this call's accidents are shown.
		items4.add(new OpenStreetMapViewOverlayItem("Accident", "Accident ", new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));
		}

		mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items4,this.getResources().getDrawable(R.drawable.accidents),new Point(13,47),
				new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {
	
			@Override
			public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
				Toast.makeText(
						OpenStreetMap.this,
						item.mTitle + " à " + item.mDescription, Toast.LENGTH_LONG).show();
				return true; // We 'handled' this event.
			}
	
		}, mResourceProxy);
	
			
		//Affiche
		mOsmv.getOverlays().add(mItemizedOverlay);
		}
	}


	public void affiche_bouchons()

	{		
		// Local list built anew on each rebuild. The field of the same name is left to
		// affiche_radars.
		ArrayList<OpenStreetMapViewOverlayItem> items5 = new ArrayList<OpenStreetMapViewOverlayItem>();

	if (GPSTest.GLOBAL_PARAM_BOUCHONS==1)
	{		
		for (int i = 0; i < GPSTest.tbl_bouchons.size(); i++)
		{
		String chaine = GPSTest.tbl_bouchons.get(i);
		String[] witems = chaine.split(",");
		// Same row layout and failure behaviour as in affiche_accidents: latitude in field 0 and
		// longitude in field 1.
		items5.add(new OpenStreetMapViewOverlayItem("Bouchons", "Bouchons ", new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));
		}

		//Afficher 
		mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items5,this.getResources().getDrawable(R.drawable.map_circle_noir),new Point(6,12),
				new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {
	
			@Override
			public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
				Toast.makeText(
						OpenStreetMap.this,
						item.mTitle + " à " + item.mDescription, Toast.LENGTH_LONG).show();
				return true; // We 'handled' this event.
			}
	
		}, mResourceProxy);
	

		mOsmv.getOverlays().add(mItemizedOverlay);
		}
	}


	public void affiche_radars()


	{
	String chaine="";
	String tempo="";

		for (int j = 0; j < GPSTest.tbl_radars.size(); j++)
		{
				// The distance text is reset for each row, so a value from the previous row cannot
				// carry over.
				tempo="200";
				chaine = GPSTest.tbl_radars.get(j);

				String[] witems = chaine.split(",");		
				
				
				//definir interdiction de distance en fonction du type radar
				//-----------------------------------------------------------------
		 	 		 	
		 	 		 	try {
		 	 		 	// Field 7 sets the distance text: "D" or "N" gives "500", and "A" gives
		 	 		 	// "1000". "A" is checked second, so "DA" ends at "1000". A row without
		 	 		 	// field 7 keeps "200".
		 	 		 	if ((witems[7].contains("D"))||(witems[7].contains("N")))
		 	 		 		{tempo = "500";}
				
		 	 		 	if ((witems[7].contains("A")))
		 	 		 		{tempo = "1000";}
		 	 		 	} catch (Exception ex) {
		 	 		 		
		 	 		 			
		 	 		 	}
				
		 	 		 	// Below 60 the text falls back to "200" whatever the type. If speed does
		 	 		 	// not parse, the exception leaves the method before any overlay is added,
		 	 		 	// and run carries on with the next layer.
		 	 		 	if (Double.valueOf(GPSTest.speed) < 60)
		 	 		 		{tempo = "200";}
  				//-----------------------------------------------------------------
				
				
				

				if ((chaine.indexOf(",F")>0) && (GPSTest.GLOBAL_PARAM_FIXES==1))			
				{
					Log.e("openStreetMAP","chaine="+chaine);	
					// A row matching ",F" anywhere after its first character is sorted into one
					// list. "Valid FIXE" goes to items4 (green). "Valid FEU" goes to items6.
					// Otherwise ",666," goes to items5, and any other row goes to items2 (red).
					if (chaine.contains("Valid FIXE"))
					{items4.add(new OpenStreetMapViewOverlayItem("DAS", tempo, new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));}


					else if (chaine.contains("Valid FEU"))
					{items6.add(new OpenStreetMapViewOverlayItem("FEU", tempo, new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));}

					else {
						if ((chaine.indexOf(",666,")>0))
							{items5.add(new OpenStreetMapViewOverlayItem("FEU", tempo, new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));
							}
						else
							{items2.add(new OpenStreetMapViewOverlayItem("DAS", tempo, new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));}
						}
					
					
					}

				// Checked independently of the ",F" test, so a row matching both tests gets a
				// marker in two lists.
				if ((chaine.indexOf(",M")>0) && (GPSTest.GLOBAL_PARAM_MOBILES==1))
					{
						items3.add(new OpenStreetMapViewOverlayItem("DAP", tempo, new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));
				}
		}

		// Five overlays are appended on every call, even when a list is empty or its flag is off.
		// Each tap listener consumes the tap without showing anything.
		mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items2, this.getResources().getDrawable(R.drawable.map_circle_rouge),new Point(9,18),
				new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

			@Override
			public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
				return true; // We 'handled' this event.
			}

		}, mResourceProxy);

		//Afficher sur la map
		mOsmv.getOverlays().add(mItemizedOverlay);

		mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items3, this.getResources().getDrawable(R.drawable.map_circle_bleu),new Point(9,18),
				new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

			@Override
			public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
				return true; // We 'handled' this event.
			}

		}, mResourceProxy);

		//Afficher sur la map
		mOsmv.getOverlays().add(mItemizedOverlay);


		mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items4, this.getResources().getDrawable(R.drawable.map_circle_vert),new Point(9,18),
				new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

			@Override
			public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
				return true;
			}

		}, mResourceProxy);
		//Afficher sur la map
		mOsmv.getOverlays().add(mItemizedOverlay);



		mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items6, this.getResources().getDrawable(R.drawable.map_circle_vert_feu),new Point(9,18),
				new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

			@Override
			public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
				return true;
			}

		}, mResourceProxy);
		//Afficher sur la map
		mOsmv.getOverlays().add(mItemizedOverlay);



		// Uses the small marker and its own offset for the ",666," rows.
		mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items5, this.getResources().getDrawable(R.drawable.feu_mini), new Point(4,16),
				new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

			@Override
			public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
				return true;
			}

		}, mResourceProxy);
		//Afficher sur la map
		mOsmv.getOverlays().add(mItemizedOverlay);
	}


	public void affiche_risk()

	{		
	// Local list, distinct from the items6 field filled by affiche_radars.
	ArrayList<OpenStreetMapViewOverlayItem> items6 = new ArrayList<OpenStreetMapViewOverlayItem>();
	
	for (int l = 0; l < GPSTest.tbl_radars.size(); l++)
	{
			String chaine = GPSTest.tbl_radars.get(l);

			String[] witems = chaine.split(",");		

	// Only ",R," rows, and only when fixed radars are enabled. The distance text follows the same
	// rule as in affiche_radars.
	if ((chaine.indexOf(",R,")>0)&&(GPSTest.GLOBAL_PARAM_FIXES==1))			
			{
			String tempo="200";
			
			//definir interdiction de distance en fonction du type radar
			//-----------------------------------------------------------------
	 	 		 	
	 	 		 	try {
	 	 		 	if ((witems[7].contains("D"))||(witems[7].contains("N")))
	 	 		 		{tempo = "500";}
			
	 	 		 	if ((witems[7].contains("A")))
	 	 		 		{tempo = "1000";}
	 	 		 	} catch (Exception ex) {
	 	 		 		
	 	 		 			
	 	 		 	}
			
	 	 		 	if (Double.valueOf(GPSTest.speed) < 60)
	 	 		 		{tempo = "200";}
			//-----------------------------------------------------------------

			items6.add(new OpenStreetMapViewOverlayItem("RISK", tempo, new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));
			}
	}

	mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items6, this.getResources().getDrawable(R.drawable.map_circle_orange),new Point(9,18),
			new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

		@Override
		public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
			return true; // We 'handled' this event.
		}

	}, mResourceProxy);

	//Afficher sur la map
	mOsmv.getOverlays().add(mItemizedOverlay);
	}


	public void affiche_troncon()

	{		
	ArrayList<OpenStreetMapViewOverlayItem> items7 = new ArrayList<OpenStreetMapViewOverlayItem>();
	
	for (int m = 0; m < GPSTest.tbl_radars.size(); m++)
	{
			String chaine = GPSTest.tbl_radars.get(m);

			String[] witems = chaine.split(",");		

			// Only ",T," rows, gated by the same fixes flag and given the same distance-text rule.
			if ((chaine.indexOf(",T,")>0)&&(GPSTest.GLOBAL_PARAM_FIXES==1))			
			{
			String tempo="200";

			//definir interdiction de distance en fonction du type radar
			//-----------------------------------------------------------------

			try {
				if ((witems[7].contains("D"))||(witems[7].contains("N")))
				{tempo = "500";}

				if ((witems[7].contains("A")))
				{tempo = "1000";}
			} catch (Exception ex) {


			}

			if (Double.valueOf(GPSTest.speed) < 60)
				{tempo = "200";}
			//-----------------------------------------------------------------

				items7.add(new OpenStreetMapViewOverlayItem("TRONCON", tempo, new GeoPoint(Double.valueOf(witems[0]), Double.valueOf(witems[1]))));
			}
		}

		mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items7, this.getResources().getDrawable(R.drawable.map_circle_troncon),new Point(9,18),
				new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

			@Override
			public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
				return true; // We 'handled' this event.
			}

		}, mResourceProxy);

		//Afficher sur la map
		mOsmv.getOverlays().add(mItemizedOverlay);
		}
		
		public void affiche_notes()

		{		
				ArrayList<OpenStreetMapViewOverlayItem> items8 = new ArrayList<OpenStreetMapViewOverlayItem>();
					
				for (int m = 0; m < GPSTest.tbl_notes.size(); m++)
				{
					String chaine = GPSTest.tbl_notes.get(m);

					String[] witems = chaine.split(",");		

					if ((chaine.indexOf(",N,")>0))			
					{
						// Note rows keep latitude and longitude in fields 1 and 2, one place later
						// than in the other row types.
						items8.add(new OpenStreetMapViewOverlayItem("Note", "Vocal", new GeoPoint(Double.valueOf(witems[1]), Double.valueOf(witems[2]))));
					}
				}
			
				mItemizedOverlay = new OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>(this, items8, this.getResources().getDrawable(R.drawable.map_circle_violet),new Point(9,18),
						new OpenStreetMapViewItemizedOverlay.OnItemTapListener<OpenStreetMapViewOverlayItem>() {

					@Override
					public boolean onItemTap(final int index, final OpenStreetMapViewOverlayItem item) {
						return true; // We 'handled' this event.
					}

				}, mResourceProxy);

				//Afficher sur la map
				mOsmv.getOverlays().add(mItemizedOverlay);
				}

	/**
	 * Created when the activity instance is built, so it posts to that thread's looper, which is
	 * the thread that updates the views.
	 */
	private Handler mHandler = new Handler();


	@Override
	public void run() {
	Log.e("DANS RUN","DANS RUN");	


	// True on every 31st call; the worked count is on the GLOBAL_COMPTEUR field.
	if(GLOBAL_COMPTEUR>30)
		{
			//AFFICHE LES RADARS,BOUCHONS ET ACCIDENTS
			items.clear();
			// The field lists are emptied before the affiche_ methods refill them, so markers from
			// the previous rebuild do not add up.
			items2.clear();
			items3.clear();
			items4.clear();
			items5.clear();
			items6.clear();
			items7.clear();
			items8.clear();
			GLOBAL_COMPTEUR=0;
			// the previous rebuild's layers go, the own-location overlay stays
			mOsmv.getOverlays().retainAll(Collections.singleton(this.mLocationOverlay));
			
			
			// Each layer has its own try, so a failing layer leaves the rest intact. Overlays are
			// appended in the order risk, traffic jams, users, radars, accidents, sections, notes.
			try{
				affiche_risk(); 
				} catch (Exception ex) {
									
									
				}
			try{
				affiche_bouchons(); 
				} catch (Exception ex) {
									
									
				}			
			try{
				affiche_mobbynautes(); 
				} catch (Exception ex) {
									
									
				}
			try{
			affiche_radars(); 
			} catch (Exception ex) {
								
								
			}
			
			try{
			affiche_accidents();
			} catch (Exception ex) {
								
								
			}
            try{
			affiche_troncon();
            } catch (Exception ex) {
    								
			}
            try{
                affiche_notes();
                } catch (Exception ex) {
                					
    		}

			
		}
		// Incremented on every call, including the call that reset the counter to 0.
		GLOBAL_COMPTEUR++;
		// The labels refresh on every tick, not only on rebuild ticks.
		speedlabel.setText(GPSTest.speed+" km/h");
		speedlabel.setTextColor(0xff00ff00);
		speedlabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape));
		speedlabel.setTextSize(30);
		zoomlabel.setText("Zoom:"+String.valueOf(mOsmv.getZoomLevel()));
		zoomlabel.setTextSize(15);
		zoomlabel.setTextColor(0xffffffff);
		// A radar alert takes priority over the nearest-user text in the banner.
		if (GPSTest.AFF_RADAR_OK)
		{
		infolabel.setText(getString(R.string.Txt_LiveTracking_message_Radar)+GPSTest.AFF_GENERAL_DISTANCE);
		infolabel.setTextColor(0xff00ff00);
		
		infolabel.setTextSize(25);
		
		infolabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape));
		infolabel.setVisibility(View.VISIBLE);
	
		}
		
		
		else
		{
		// Shows the placeholder when no user has been recorded yet or when the name holds the
		// placeholder. The == test matches the "" literal that affiche_mobbynautes assigns.
		boolean mise_a_jour_en_cours=GPSTest.memory_mobbynaute_prox.contains("Mise à jour en cours...");
		if((GPSTest.memory_mobbynaute_prox=="")|(mise_a_jour_en_cours))
		{
		infolabel.setText("Mise à jour en cours...");
		infolabel.setVisibility(View.VISIBLE);
		infolabel.setTextColor(0xffffffff);
		}
		else
		{
		DecimalFormat twoDForm = new DecimalFormat("#.##");
		// Uses the same "#.##" format as the markers. For example, 3.2 gives "3.2 km", placed
		// under the message and after the user's name.
		String AFF_DIST_MOB_CARTE=twoDForm.format(GPSTest.memory_distance)+ " km";
		infolabel.setText(getString(R.string.Txt_LiveTracking_message_Mobby)+"\n"+
                          GPSTest.memory_mobbynaute_prox+" : "+AFF_DIST_MOB_CARTE);
		infolabel.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_shape));
		infolabel.setTextColor(0xff00ff00);
		infolabel.setTextSize(18);
		infolabel.setGravity(Gravity.CENTER_HORIZONTAL);
		infolabel.setVisibility(View.VISIBLE);
		}
	}
		// on rappelle cette fonction dans 1 seconde
			// -----------------------------------------
			mHandler.postDelayed(this, 1000);
		}
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending run so the refresh loop stops with the activity.
        mHandler.removeCallbacks(this);
    	// Releases the lock acquired in onCreate, the only acquire in this activity.
    	wl.release();
        }

	@Override
	public boolean onTrackballEvent(final MotionEvent event) {
		// Trackball input goes straight to the map view and its result is returned as the
		// activity's.
		return this.mOsmv.onTrackballEvent(event);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Only move events reach this code. Each one turns following of the own position back on.
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			this.mLocationOverlay.followLocation(true);
		}
		return super.onTouchEvent(event);
	}
 
}
