/*
 * Runs each screen that talks to the server against a local TrafficServer, started fresh for each
 * test and reached through the proxy that Fixtures installs. Each test types into or ticks a real
 * activity, then uses Fixtures.waitFor until the background task's visible result shows before
 * asserting. That result may be a status text, a filled adapter or a changed global. Input errors
 * are checked without waiting, since they are refused before any request. tearDown stops the
 * server, so the next test's port and notes directory start clean.
 */
package com.FendaRen.android.GPSTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.TrafficServer;

/** Every job that talks to the server, run from its screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	private TrafficServer server;

	@Before
	public void setUp() throws Exception {
		Fixtures.reset();
		// Must follow reset, which clears the proxy properties that startServer then sets.
		server = Fixtures.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(android.app.Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	@Test
	public void registrationCreatesTheAccountOnceAndChecksItsInput() throws Exception {
		EnregistrementActivity form = Robolectric.buildActivity(EnregistrementActivity.class).setup().get();
		type(form, R.id.txtUserName, "Zoe");
		// The password holds & and +; the later link with the same password only succeeds if they
		// reach the server unchanged.
		type(form, R.id.txtPassword, "p&w+1");
		type(form, R.id.txtMail, "zoe@example.org");
		form.findViewById(R.id.enregistrement_enregistrement_Button).performClick();
		String ok = form.getString(R.string.Txt_Enregistrement_Message_OK);
		// waitFor returns silently on timeout, so the assertion below reports the text actually
		// shown.
		Fixtures.waitFor(() -> text(form, R.id.TextView02).equals(ok));
		assertEquals(ok, text(form, R.id.TextView02));
		String key = form.getSharedPreferences("Mobbyway", 0).getString("Key", "");
		// Registration stores both a key and a country in the app's preference file.
		assertEquals("France", form.getSharedPreferences("Mobbyway", 0).getString("Country", ""));
		form.findViewById(R.id.enregistrement_update_Button).performClick();
		String linked = form.getString(R.string.Txt_Enregistrement_Message_Raccordement_OK);
		Fixtures.waitFor(() -> text(form, R.id.TextView02).equals(linked));
		assertEquals(linked, text(form, R.id.TextView02));
		// Linking with the same credentials returns the same key, so the stored key is unchanged.
		assertEquals(key, form.getSharedPreferences("Mobbyway", 0).getString("Key", ""));

		EnregistrementActivity again = Robolectric.buildActivity(EnregistrementActivity.class).setup().get();
		type(again, R.id.txtUserName, "Zoe");
		type(again, R.id.txtPassword, "other");
		type(again, R.id.txtMail, "zoe2@example.org");
		// A second account under a name already taken is refused, and the button is enabled again
		// for another try.
		again.findViewById(R.id.enregistrement_enregistrement_Button).performClick();
		String taken = again.getString(R.string.Txt_Enregistrement_Message_Compte_Existant);
		Fixtures.waitFor(() -> text(again, R.id.TextView02).equals(taken));
		assertEquals(taken, text(again, R.id.TextView02));
		assertTrue(again.findViewById(R.id.enregistrement_enregistrement_Button).isEnabled());

		// An empty name and a mail without an at sign are refused at once, before any request, so
		// no wait is needed.
		type(again, R.id.txtUserName, "");
		again.findViewById(R.id.enregistrement_enregistrement_Button).performClick();
		assertEquals(again.getString(R.string.Txt_Enregistrement_Message_pseudo_vide), text(again, R.id.TextView02));
		type(again, R.id.txtUserName, "Zed");
		type(again, R.id.txtMail, "zed.example.org");
		again.findViewById(R.id.enregistrement_enregistrement_Button).performClick();
		assertEquals(again.getString(R.string.Txt_Enregistrement_Message_mail_invalide), text(again, R.id.TextView02));
	}

	@Test
	public void linkingAnAccountStoresItsKeyAndAnUnknownOneIsRefused() throws Exception {
		EnregistrementActivity form = Robolectric.buildActivity(EnregistrementActivity.class).setup().get();
		type(form, R.id.txtMail, "nobody@example.org");
		type(form, R.id.txtPassword, "x");
		form.findViewById(R.id.enregistrement_update_Button).performClick();
		String unknown = form.getString(R.string.Txt_Enregistrement_Message_Compte_inexistant);
		Fixtures.waitFor(() -> text(form, R.id.TextView02).equals(unknown));
		assertEquals(unknown, text(form, R.id.TextView02));

		type(form, R.id.txtMail, "paul@example.org");
		type(form, R.id.txtPassword, "se&cret+1");
		form.findViewById(R.id.enregistrement_update_Button).performClick();
		String linked = form.getString(R.string.Txt_Enregistrement_Message_Raccordement_OK);
		Fixtures.waitFor(() -> text(form, R.id.TextView02).equals(linked));
		// The stored key is the one the seed holds for that account.
		assertEquals("KEY-PAUL", form.getSharedPreferences("Mobbyway", 0).getString("Key", ""));
	}

	private static int messages(String filtre) throws Exception {
		// The filter is a global the list reads when it fetches, so it is set before the activity
		// is built.
		GPSTest.GLOBAL_FILTRE_ANNONCES = filtre;
		// The counter is static and carries over from the previous screen, so it is set again
		// before every build.
		MyCustomListView.LOCAL_COMPTEUR = 44;
		ActivityController<MyCustomListView> controller = Robolectric.buildActivity(MyCustomListView.class).setup();
		Fixtures.tick(1);
		Fixtures.waitFor(() -> controller.get().getListAdapter() != null);
		// The count is read after destroy, from the adapter still attached to the destroyed
		// activity.
		controller.destroy();
		return controller.get().getListAdapter().getCount();
	}

	@Test
	public void messagesListAndTheFilterKeepsNearOnes() throws Exception {
		GPSTest.lat = "48.85";
		GPSTest.lon = "2.35";
		// With no filter both seeded messages show; filter 1 keeps only the near one, and the
		// list's first entry names its author.
		assertEquals(2, messages("0"));
		assertEquals(1, messages("1"));
		assertEquals("Marie", MyCustomListView.list.get(0).get("pseudo"));

		// the network is lost: the next fetch fails and the shown list stays whole
		MyCustomListView.LOCAL_COMPTEUR = 44;
		MyCustomListView screen = Robolectric.buildActivity(MyCustomListView.class).setup().get();
		Fixtures.tick(1);
		Fixtures.waitFor(() -> screen.getListAdapter() != null);
		// From here every proxied request goes to port 1 on the loopback address, so the next
		// fetch fails.
		System.setProperty("http.proxyPort", "1");
		// 45 ticks pass the next scheduled fetch, and the sleep lets its background thread fail
		// before the list is laid out again and counted.
		Fixtures.tick(45);
		Thread.sleep(500);
		screen.getListView().requestLayout();
		Fixtures.tick(1);
		// GLOBAL_FILTRE_ANNONCES is still 1 from the last call, so the list shows one message and
		// keeps it after the failed fetch.
		assertEquals(1, screen.getListView().getCount());
	}

	@Test
	public void fuelStationsListAndTickingAFuelUpdatesTheStation() throws Exception {
		GPSTest.lat = "48.85";
		GPSTest.lon = "2.35";
		carburant screen = Robolectric.buildActivity(carburant.class).setup().get();
		Fixtures.tick(1);
		Fixtures.waitFor(() -> screen.getListAdapter() != null);
		ListView list = screen.getListView();
		assertEquals(1, list.getAdapter().getCount());
		// The station's fuels are joined into one text, each preceded by " - ".
		assertEquals(" - GASOIL - SP98", carburant.list.get(0).get("message"));

		// Tapping the row opens an edit dialog whose first box is already ticked from the
		// station's data; the second box is ticked here.
		shadowOf(list).performItemClick(0);
		CarburantDialog dialog = (CarburantDialog) ShadowDialog.getLatestDialog();
		assertTrue(((CheckBox) dialog.findViewById(R.id.edit_carbu_CheckBox01)).isChecked());
		((CheckBox) dialog.findViewById(R.id.edit_carbu_CheckBox02)).setChecked(true);
		dialog.findViewById(R.id.edit_carbu_Button01).performClick();
		// Saving sends the update in the background and closes the dialog; one more tick then
		// reloads the list, which now shows SP95 between GASOIL and SP98.
		Fixtures.waitFor(() -> !dialog.isShowing());
		assertFalse(dialog.isShowing());
		Fixtures.tick(1);
		Fixtures.waitFor(() -> carburant.list.get(0).get("message").contains("SP95"));
		assertEquals(" - GASOIL - SP95 - SP98", carburant.list.get(0).get("message"));
		// No request was made on the UI thread at any point in the flow.
		assertEquals(Arrays.asList(), Fixtures.askedOnUiThread);
	}

	@Test
	public void invitationIsSentAndAnEmptyAddressRefused() throws Exception {
		// The invitation is sent under the seeded account's key.
		GPSTest.uid = "KEY-PAUL";
		Invitations screen = Robolectric.buildActivity(Invitations.class).setup().get();
		screen.findViewById(R.id.invitations_enregistrement_Button).performClick();
		// An empty address is refused at once with this literal text, not with a string resource.
		assertEquals("Le mail est vide", text(screen, R.id.invitations_msg));

		type(screen, R.id.txtDestinataire, "ami@example.org");
		screen.findViewById(R.id.invitations_enregistrement_Button).performClick();
		String sent = screen.getString(R.string.Txt_Invitation_envoyee);
		Fixtures.waitFor(() -> text(screen, R.id.invitations_msg).equals(sent));
		assertEquals(sent, text(screen, R.id.invitations_msg));
	}

	@Test
	public void synchronisationSendsReportsAndDownloadsTheTablesIntoSqlite() throws Exception {
		// The key is stored before the main screen starts, so its first synchronisation runs as
		// the seeded account.
		Fixtures.context().getSharedPreferences("Mobbyway", 0).edit().putString("Key", "KEY-PAUL").commit();
		GPSTest.lat = "48.855";
		GPSTest.lon = "2.35";
		// Two pending reports: after one synchronisation only the first has left the queue and the
		// second remains, as checked below.
		GPSTest.tbl_upd_pos.add("UPD_RAD,48.8580,2.3500,90.0,50,2026/12/16 08:00:00");
		GPSTest.tbl_upd_pos.add("UPD_CONF_FIX_ABS,10.0,10.0,0,0,2026/12/16 08:00:00");
		GPSTest main = Robolectric.buildActivity(GPSTest.class).setup().get();
		Fixtures.tick(1);
		// Downloaded dangers arriving marks the first synchronisation as finished.
		Fixtures.waitFor(() -> !GPSTest.tbl_radars.isEmpty());

		assertEquals(Arrays.asList("UPD_CONF_FIX_ABS,10.0,10.0,0,0,2026/12/16 08:00:00"), GPSTest.tbl_upd_pos);
		assertEquals("1", GPSTest.global_mobbystars);
		assertEquals(2, GPSTest.tbl_radars.size());
		// The reported position comes back as a new danger record placed after the seeded one.
		assertTrue(GPSTest.tbl_radars.get(1).startsWith("48.8580,2.3500,M,999,90.0,0,0,V,,0,0,"));
		assertEquals(1, GPSTest.tbl_accidents2.size());
		assertEquals(1, GPSTest.tbl_bouchons.size());
		assertEquals("Marie", GPSTest.tbl_sentinelV2.get(0).get("lstpseudo"));
		assertEquals("0.34 km", GPSTest.tbl_sentinelV2.get(0).get("lstdist"));
		// The ticker's texts are private, so they are read by reflection; each downloaded jam and
		// accident gives one line.
		Field texts = Ticker.class.getDeclaredField("mTexts");
		texts.setAccessible(true);
		assertEquals(Arrays.asList("Bouchon : A6", "Accident : RN1"), Arrays.asList((String[]) texts.get(main.findViewById(R.id.Comment1))));

		// The download is also written to SQLite; ordering by road puts the row with an empty road
		// first.
		SQLiteDatabase db = new MySQLiteHelper(Fixtures.context()).getReadableDatabase();
		Cursor c = db.rawQuery("select road, speedlimit, libelle from localisations order by road", null);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("", c.getString(0));
		c.moveToNext();
		assertEquals("Rue de Rivoli", c.getString(0));
		assertEquals("50", c.getString(1));
		assertEquals("F", c.getString(2));
		c.close();

		// far from the jam and the accident: the next download has none, and the ticker scrolls nothing
		GPSTest.lat = "48.30";
		Fixtures.tick(60);
		Fixtures.waitFor(() -> GPSTest.tbl_bouchons.isEmpty());
		// With no jam or accident left, the ticker holds an empty array.
		assertEquals(0, ((String[]) texts.get(main.findViewById(R.id.Comment1))).length);
	}
}
