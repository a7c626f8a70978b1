/*
 * Drives the map activity against globals seeded in setUp with one record per marker layer and one
 * member. It then checks overlay contents, the distance label and toast, menu actions, and that
 * the renderer is kept across restarts; it also checks the members list opened from the main
 * screen and the Detector helpers. The map reads the tables at start and again on its refresh
 * loop, so tests tick the looper before counting markers and again after changing the tables.
 */
package com.FendaRen.android.GPSTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andnav.osm.views.OpenStreetMapView;
import org.andnav.osm.views.overlay.MyLocationOverlay;
import org.andnav.osm.views.overlay.OpenStreetMapViewItemizedOverlay;
import org.andnav.osm.views.overlay.OpenStreetMapViewOverlay;
import org.andnav.osm.views.overlay.OpenStreetMapViewOverlayItem;
import org.andnav.osm.views.util.OpenStreetMapRendererInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map from the menu, the members list from the main screen, and Detector's calls. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void setUp() {
		Fixtures.reset();
		// The position is set first, and the member's distance is measured from here. From
		// 48.85,2.35 to 48.84,2.36 is about 1.112 km north-south and 0.732 km east-west, which
		// gives 1.33 km.
		GPSTest.lat = "48.85";
		GPSTest.lon = "2.35";
		// The zoom is stored before the activity is built, so the map starts at a fixed zoom,
		// which the tap position below depends on.
		Fixtures.context().getSharedPreferences("org.andnav.osm.prefs", 0).edit().putInt("zoomLevel", 16).commit();
		// Each record lands in a different layer, giving exactly one marker per layer; the records
		// are stacked 0.001 degree apart going north.
		GPSTest.tbl_radars.add("48.8510,2.3500,F,90,0,3,0,N,RN20,2,2012/05/01,0");
		GPSTest.tbl_radars.add("48.8520,2.3500,F,90,0,3,0,N,Valid FIXE,2,2012/05/01,0");
		GPSTest.tbl_radars.add("48.8530,2.3500,F,50,0,3,0,V,Valid FEU,2,2012/05/01,0");
		GPSTest.tbl_radars.add("48.8540,2.3500,F,666,0,3,0,V,RADAR FEU,2,2012/05/01,0");
		GPSTest.tbl_radars.add("48.8550,2.3500,M,50,0,3,0,V,Quai,2,4,0");
		GPSTest.tbl_radars.add("48.8560,2.3500,R,30,0,3,0,V,Ecole,2,2012/05/01,0");
		GPSTest.tbl_radars.add("48.8570,2.3500,T,110,0,3,0,A,A6,2,2012/05/01,4000");
		GPSTest.tbl_accidents2.add("48.8580,2.3500,A,999,0,1,0,N,RN1,0,2026/12/01,0");
		GPSTest.tbl_bouchons.add("48.8590,2.3500,B,999,0,1,0,A,A4,0,2026/12/01,0");
		GPSTest.tbl_mobbynautes.add("48.8400,2.3600,50,90,Quai,2026/12/16 08:00,1,Marie");
		GPSTest.tbl_notes.add("3,48.8600,2.3500,N,KEY-MARIE.3gp,Marie,Note vocale");
	}

	/**
	 * Relies on the map view being the first child of the activity's root layout; a layout change
	 * that moves it breaks every test here.
	 */
	private static OpenStreetMapView mapView(OpenStreetMap map) {
		ViewGroup root = (ViewGroup) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
		return (OpenStreetMapView) root.getChildAt(0);
	}

	/**
	 * Only itemized overlays are counted, so the location overlay at index 0 is skipped and list
	 * index n matches overlay n+1.
	 */
	private static List<Integer> layerSizes(OpenStreetMapView view) {
		List<Integer> sizes = new ArrayList<Integer>();
		for (OpenStreetMapViewOverlay overlay : view.getOverlays()) {
			if (overlay instanceof OpenStreetMapViewItemizedOverlay) {
				sizes.add(((OpenStreetMapViewItemizedOverlay<?>) overlay).getItems().size());
			}
		}
		return sizes;
	}

	@Test
	public void mapShowsOneMarkerPerLayerAndATapOnAMemberShowsItsDistance() {
		OpenStreetMap map = Robolectric.buildActivity(OpenStreetMap.class).setup().get();
		// Three seconds let the start-up loop fill the layers before they are counted.
		Fixtures.tick(3);
		OpenStreetMapView view = mapView(map);
		// risk, jams, members, fixed, mobile, valid fixed, valid red light, red light, accidents, sections, notes
		assertEquals(List.of(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1), layerSizes(view));
		// The fourth child of the map's parent is the label ending in the member's name and
		// distance.
		String label = ((TextView) ((ViewGroup) view.getParent()).getChildAt(3)).getText().toString();
		assertTrue(label, label.endsWith("Marie : 1.33 km"));
		boolean ad = false;
		for (int i = 0; i < ((ViewGroup) view.getParent()).getChildCount(); i++) {
			ad |= ((ViewGroup) view.getParent()).getChildAt(i) instanceof AdView;
		}
		assertTrue(ad);

		// Overlay 3 is the members layer, after the location overlay, the risk layer and the jams
		// layer.
		OpenStreetMapViewOverlayItem marie = ((OpenStreetMapViewItemizedOverlay<OpenStreetMapViewOverlayItem>) view.getOverlays().get(3)).getItems().get(0);
		Point p = view.toPixels(marie.mGeoPoint);
		long now = SystemClock.uptimeMillis();
		// The up event lands 10 px right of and above the marker's point, still inside its hit
		// area, and the toast repeats the 1.33 km.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x + 10, p.y - 10, 0));
		assertEquals("Marie à 1.33 km", ShadowToast.getTextOfLatestToast());

		GPSTest.tbl_bouchons.clear();
		GPSTest.tbl_accidents2.clear();
		// 31 seconds cover a refresh of the layers, after which the jams count (second) and the
		// accidents count (ninth) drop to 0.
		Fixtures.tick(31);
		assertEquals(List.of(1, 0, 1, 1, 1, 1, 1, 1, 0, 1, 1), layerSizes(view));
		assertTrue(view.getOverlays().get(0) instanceof MyLocationOverlay);
	}

	@Test
	public void layersWhoseSettingIsOffShowNoMarker() {
		// Set after reset and before the build, because the activity reads these settings when it
		// adds its layers. With them off, the jams and members layers are left out entirely, while
		// the mobile layer stays but is empty.
		GPSTest.GLOBAL_PARAM_MOBILES = 0;
		GPSTest.GLOBAL_PARAM_BOUCHONS = 0;
		GPSTest.GLOBAL_PARAM_MOBBY = 0;
		OpenStreetMap map = Robolectric.buildActivity(OpenStreetMap.class).setup().get();
		Fixtures.tick(3);
		// risk, fixed, mobile (empty), valid fixed, valid red light, red light, accidents, sections, notes
		assertEquals(List.of(1, 1, 0, 1, 1, 1, 1, 1, 1), layerSizes(mapView(map)));
	}

	@Test
	public void optionMenuCentresOnTheFixKeepsTheMapModeAndOpensAboutAndForum() {
		ActivityController<OpenStreetMap> controller = Robolectric.buildActivity(OpenStreetMap.class).setup();
		OpenStreetMap map = controller.get();
		// Simulates a fix at 48.9,2.4; centring the view on 0,0 first proves that menu item 1
		// moves the map to the fix.
		EngineTest.drive(48.9, 2.4);
		OpenStreetMapView view = mapView(map);
		view.getController().setCenter(new org.andnav.osm.util.GeoPoint(0, 0));
		assertTrue(shadowOf(map).clickMenuItem(1));
		assertEquals(48.9, view.getMapCenter().latitude, 1e-9);
		assertEquals(2.4, view.getMapCenter().longitude, 1e-9);

		// Renderer items are numbered 1000 plus the enum ordinal; the handler reports false yet
		// still switches the renderer.
		assertFalse(shadowOf(map).clickMenuItem(1000 + OpenStreetMapRendererInfo.CYCLEMAP.ordinal()));
		assertEquals(OpenStreetMapRendererInfo.CYCLEMAP, view.getRenderer());
		// Item 4 opens a dialog and item 5 starts the messages list.
		shadowOf(map).clickMenuItem(4);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(map).clickMenuItem(5);
		assertEquals(MyCustomListView.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		// The activity is torn down and a fresh one is built, so the renderer can only come back
		// from stored state.
		controller.pause().stop().destroy();

		OpenStreetMap again = Robolectric.buildActivity(OpenStreetMap.class).setup().get();
		assertEquals(OpenStreetMapRendererInfo.CYCLEMAP, mapView(again).getRenderer());
	}

	@Test
	public void membersListShowsRoadPseudoAndDistance() {
		HashMap<String, String> member = new HashMap<String, String>();
		member.put("lstroute", "Quai");
		member.put("lstpseudo", "Marie");
		member.put("lstdist", "1.33 km");
		// The row goes into the shared members table before the main screen starts, since the list
		// screen shows that table.
		GPSTest.tbl_sentinelV2.add(member);
		GPSTest main = Robolectric.buildActivity(GPSTest.class).setup().get();
		main.findViewById(R.id.general_mobile_around).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		// Robolectric only records the started intent, so the list screen is built from it by
		// hand.
		SentinelsActivity list = Robolectric.buildActivity(SentinelsActivity.class, opened).setup().get();
		ListView rows = list.getListView();
		assertEquals(1, rows.getAdapter().getCount());
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Quai", ((TextView) row.findViewById(R.id.lst_route)).getText().toString());
		assertEquals("Marie", ((TextView) row.findViewById(R.id.lst_pseudo)).getText().toString());
		assertEquals("1.33 km", ((TextView) row.findViewById(R.id.lst_dist)).getText().toString());
	}

	@Test
	public void detectorAnswersFromThePackageManagerAndTheNameLookup() {
		// With no launcher entry registered, the package manager resolves nothing and the check is
		// false; registering one for the exact intent it queries makes it true.
		assertFalse(Detector.isAdFreeInstalled(Fixtures.context()));
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.setClassName("com.bigtincan.android.adfree", "com.bigtincan.android.adfree.FreeMe");
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.bigtincan.android.adfree";
		info.activityInfo.name = "com.bigtincan.android.adfree.FreeMe";
		shadowOf(Fixtures.context().getPackageManager()).addResolveInfoForIntent(main, info);
		assertTrue(Detector.isAdFreeInstalled(Fixtures.context()));

		// The two hosts get opposite answers from the name lookup in this environment.
		assertTrue(Detector.isHostAltered(Fixtures.context(), "r.admob.com"));
		assertFalse(Detector.isHostAltered(Fixtures.context(), "www.trafficapp.example"));
	}
}
