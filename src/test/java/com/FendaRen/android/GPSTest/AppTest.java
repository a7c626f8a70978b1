/*
 * Robolectric tests that build each screen from its start, as a user reaches it, and check what it
 * shows or opens. Fixtures.reset runs before every test because GPSTest keeps its state in static
 * fields, which outlive each activity.
 */
package com.FendaRen.android.GPSTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start, menu, settings, donation and help, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void setUp() {
		Fixtures.reset();
	}

	@Test
	public void launcherIntentStartsMainScreenWithInfoDialog() {
		Intent launcher = Fixtures.context().getPackageManager().getLaunchIntentForPackage(Fixtures.context().getPackageName());
		// The launcher entry of the package must be GPSTest itself.
		assertEquals(GPSTest.class.getName(), launcher.getComponent().getClassName());
		GPSTest main = Robolectric.buildActivity(GPSTest.class, launcher).setup().get();
		assertNotNull(main.findViewById(R.id.Comment1));
		// onCreate shows the info dialog at once.
		assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialogActivity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Before any fix, one tick shows the default speed of 0.
		Fixtures.tick(1);
		assertEquals("0", ((TextView) main.findViewById(R.id.general_vitesse_moy)).getText().toString());
	}

	@Test
	public void menuOpensEachScreenAndExitStopsTheApp() {
		// Version 0 with no stars is the case where the menu disables four buttons.
		GPSTest.GLOBAL_TYPE_OF_VERSION = "0";
		GPSTest.global_mobbystars = "0";
		GPSTest main = Robolectric.buildActivity(GPSTest.class).setup().get();
		main.findViewById(R.id.mainview_button_menu).performClick();
		Intent menuIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();

		assertFalse(menu.findViewById(R.id.menu_carte_button).isEnabled());
		assertFalse(menu.findViewById(R.id.menu_message_button).isEnabled());
		assertFalse(menu.findViewById(R.id.menu_trafic_button).isEnabled());
		assertFalse(menu.findViewById(R.id.menu_carbu_button).isEnabled());

		int[] buttons = { R.id.menu_enregistrement_button, R.id.menu_parametre_button, R.id.menu_carte_button, R.id.menu_message_button,
				R.id.menu_trafic_button, R.id.menu_don_button, R.id.menu_aide };
		Class<?>[] screens = { EnregistrementActivity.class, Preferences.class, OpenStreetMap.class, MyCustomListView.class,
				Invitations.class, DonActivity.class, WebViewActivity.class };
		// onClick is called directly because performClick does nothing on the four disabled
		// buttons; each screen that opens must also build.
		for (int i = 0; i < buttons.length; i++) {
			menu.onClick(menu.findViewById(buttons[i]));
			Intent opened = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], opened).setup().get();
			assertNotNull(screen.getWindow().getDecorView());
		}

		// Exit clears global_run, and the main screen finishes only at its next tick, when run()
		// sees the flag.
		menu.findViewById(R.id.menu_exit_button).performClick();
		assertFalse(GPSTest.global_run);
		assertTrue(menu.isFinishing());
		Fixtures.tick(1);
		assertTrue(main.isFinishing());
	}

	@Test
	public void oneStarOpensMapAndInvitationsButNotMessagesInTheFreeVersion() {
		// One star enables the map and the invitations, while messages stay off.
		GPSTest.global_mobbystars = "1";
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertTrue(menu.findViewById(R.id.menu_carte_button).isEnabled());
		assertTrue(menu.findViewById(R.id.menu_trafic_button).isEnabled());
		assertFalse(menu.findViewById(R.id.menu_message_button).isEnabled());
	}

	@Test
	public void savedSettingsShowAgainAndReachTheGlobals() {
		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		// Checked before any save.
		assertTrue(((CheckBox) prefs.findViewById(R.id.CheckBox06)).isChecked());
		((CheckBox) prefs.findViewById(R.id.CheckBox06)).setChecked(false);
		((CheckBox) prefs.findViewById(R.id.CheckBox21)).setChecked(true);
		((EditText) prefs.findViewById(R.id.Pref_Vitesse_MAX)).setText("110");
		((Spinner) prefs.findViewById(R.id.Spinner01)).setSelection(2);
		((Spinner) prefs.findViewById(R.id.Spinner03)).setSelection(0);
		// Saving finishes the screen, and a fresh one must show the saved values.
		prefs.findViewById(R.id.Preferences_Save_Button).performClick();
		assertTrue(prefs.isFinishing());

		Preferences again = Robolectric.buildActivity(Preferences.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.CheckBox06)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.CheckBox21)).isChecked());
		assertEquals("110", ((EditText) again.findViewById(R.id.Pref_Vitesse_MAX)).getText().toString());
		assertEquals(2, ((Spinner) again.findViewById(R.id.Spinner01)).getSelectedItemPosition());

		// After a reset, a new main screen must load the saved settings into the globals: sound
		// off, GPX on, limit 110, radius 300 and the chime sound.
		Fixtures.reset();
		Robolectric.buildActivity(GPSTest.class).setup();
		assertEquals(0, GPSTest.GLOBAL_PARAM_SOUND, 0);
		assertEquals(1, GPSTest.GLOBAL_PARAM_GPX, 0);
		assertEquals(110, GPSTest.GLOBAL_VITESSE_MAX, 0);
		assertEquals(300, GPSTest.GLOBAL_PARAM_DISTANCE, 0);
		assertEquals("chime", GPSTest.GLOBAL_SOUND_NAME);

		((EditText) again.findViewById(R.id.Pref_Vitesse_MAX)).setText("-");
		// A non-numeric limit comes back as 999, the default of GLOBAL_VITESSE_MAX.
		again.findViewById(R.id.Preferences_Save_Button).performClick();
		Preferences third = Robolectric.buildActivity(Preferences.class).setup().get();
		assertEquals("999", ((EditText) third.findViewById(R.id.Pref_Vitesse_MAX)).getText().toString());
	}

	@Test
	public void donationButtonOpensTheDonationPage() {
		DonActivity don = Robolectric.buildActivity(DonActivity.class).setup().get();
		// The page goes to an external viewer, and this activity closes at once.
		Intent page = shadowOf(don).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getData().toString().startsWith("http://www.trafficapp.example/"));
		assertTrue(don.isFinishing());
	}

	@Test
	public void helpButtonShowsTheHelpPage() {
		WebViewActivity aide = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView web = (WebView) aide.findViewById(R.id.webview);
		// The help page comes from the assets, not from the network.
		assertEquals("file:///android_asset/aide.html", shadowOf(web).getLastLoadedUrl());
	}
}
