/*
 * Robolectric tests for voice notes. Each test starts from Fixtures.reset() and a fresh
 * TrafficServer, drives the Notifications and GPSTest activities by clicks, and advances the app
 * with Fixtures.tick while Fixtures.waitFor polls for toasts or GPSTest's static tables. Because
 * that state is static and shared, setUp's reset and tearDown's cleanup keep one test's notes,
 * server and player hook out of the next.
 */
package com.FendaRen.android.GPSTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.TrafficServer;

/** Voice notes: list, play, record and upload over FTP to the notes host. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNotesTest {

	private TrafficServer server;

	@Before
	public void setUp() throws Exception {
		Fixtures.reset();
		server = Fixtures.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		// The create listener is static in ShadowMediaPlayer, so it must be cleared here, or later
		// tests would keep adding shadows to this test's list.
		ShadowMediaPlayer.setCreateListener(null);
	}

	@Test
	public void downloadedNotesShowInTheGridAndATapPlaysTheNote() {
		// The comma layout is the one the server's NOTES answer uses: number, lat, lon, N, file
		// name, pseudo, text. The grid shows the pseudo and text, and a tap plays the file.
		GPSTest.tbl_notes.add("7,48.85,2.35,N,KEY-MARIE.3gp,Marie,Note vocale");
		GPSTest.GLOBAL_MESSAGE_NUMBER = 1;
		List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();
		// Each MediaPlayer's shadow is collected when the player is created, so the test can read
		// the data source of the player that the tap made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		Notifications notes = Robolectric.buildActivity(Notifications.class).setup().get();
		GridView grid = (GridView) notes.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		HashMap<?, ?> row = (HashMap<?, ?>) grid.getAdapter().getItem(0);
		assertEquals("Marie", row.get("pseudo"));
		assertEquals("Note vocale", row.get("txt"));

		grid.performItemClick(null, 0, 0);
		// The played URL is the note's file name under /Process/ on the notes host, which the
		// server answers from its COT upload folder.
		assertEquals(DataSource.toDataSource(notes, Uri.parse("http://www.voicenotes.example/Process/KEY-MARIE.3gp")), played.get(0).getDataSource());
	}

	@Test
	public void recordedNoteIsUploadedAndComesBackInTheNextDownload() throws Exception {
		// The stored key names the upload KEY-PAUL.3gp. The server lists that note only while it
		// holds a position for KEY-PAUL, and takes the pseudo from the account with that key.
		Fixtures.context().getSharedPreferences("Mobbyway", 0).edit().putString("Key", "KEY-PAUL").commit();
		GPSTest.lat = "48.85";
		GPSTest.lon = "2.35";
		GPSTest main = Robolectric.buildActivity(GPSTest.class).setup().get();
		Fixtures.tick(1);
		Fixtures.waitFor(() -> !GPSTest.tbl_radars.isEmpty());

		main.findViewById(R.id.ImageViewMail).performClick();
		// Robolectric records the started activity instead of launching it, so the captured intent
		// is built into the Notifications activity by hand.
		Intent opened = shadowOf(main).getNextStartedActivity();
		Notifications notes = Robolectric.buildActivity(Notifications.class, opened).setup().get();
		notes.findViewById(R.id.recorder).performClick();
		Fixtures.tick(2);
		// the microphone: what the recorder would have written
		File recorded = new File(Environment.getExternalStorageDirectory(), "audio_test4.3gp");
		Files.write(recorded.toPath(), new byte[] { 1, 2, 3, 4 });
		Fixtures.tick(10);
		Fixtures.waitFor(() -> "Transfert du message vocal termin\u00e9.".equals(ShadowToast.getTextOfLatestToast()));

		// Further ticks bring the next notes download, which sets the count to the one uploaded
		// note.
		Fixtures.tick(48);
		Fixtures.waitFor(() -> GPSTest.GLOBAL_MESSAGE_NUMBER == 1);
		// The leading 1 is the file's position in the server's folder listing, and lat and lon
		// come from the member's last position.
		assertEquals("1,48.85,2.35,N,KEY-PAUL.3gp,Paul,Note vocale", GPSTest.tbl_notes.get(0));
		Fixtures.tick(1);
		assertEquals("1", ((TextView) main.findViewById(R.id.TextViewMail)).getText().toString());
	}

	@Test
	public void aRecordingLeftWithBackOrNeverWrittenIsNotReportedAsSent() throws Exception {
		ActivityController<Notifications> left = Robolectric.buildActivity(Notifications.class).setup();
		left.get().findViewById(R.id.recorder).performClick();
		Fixtures.tick(3);
		// Back is pressed mid-recording and the activity is destroyed. The later check shows that
		// the new screen still reports a recording in progress, not a sent note.
		left.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
		left.pause().stop().destroy();
		Notifications notes = Robolectric.buildActivity(Notifications.class).setup().get();
		Fixtures.tick(12);
		assertEquals("Enregistrement d'un message vocal en cours ...", ShadowToast.getTextOfLatestToast());

		// This recording's file is never written, so the transfer must end with the failure toast.
		notes.findViewById(R.id.recorder).performClick();
		Fixtures.tick(12);
		Fixtures.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("\u00c9chec"));
		assertEquals("\u00c9chec du transfert du message vocal.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ftpRefusesAWrongPasswordAndUploadsIntoAFolderOnceConnected() throws Exception {
		// The relative path resolves against the test's working directory.
		File source = new File("mnt/sdcard/note_test.3gp");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), new byte[] { 9, 8, 7 });
		try {
			assertFalse(new FileTransfert().ftpConnectAndSend("www.voicenotes.example", "FTP_USER", "wrong", 21, source.getPath(), "a.3gp", "COT"));

			// The credentials are correct here, so this false comes from the missing local file
			// alone.
			assertFalse(new FileTransfert().ftpConnectAndSend("www.voicenotes.example", "FTP_USER", "FTP_PASSWORD", 21, "mnt/sdcard/none.3gp", "a.3gp", "COT"));

			FileTransfert ft = new FileTransfert();
			assertTrue(ft.ftpConnectAndSend("www.voicenotes.example", "FTP_USER", "FTP_PASSWORD", 21, source.getPath(), "b.3gp", "COT"));
			// The server's FTP home is the notes folder, so a successful send leaves the client in
			// /COT with only b.3gp listed.
			assertEquals("/COT", ft.mFTPClient.printWorkingDirectory());
			assertEquals(List.of("b.3gp"), List.of(ft.mFTPClient.listNames()));
			// This creates COT inside the current /COT, so the folder name handed to ftpUpload
			// exists relative to where the client stands.
			ft.mFTPClient.makeDirectory("COT");
			assertTrue(ft.ftpUpload("note_test.3gp", "c.3gp", "COT"));
			assertEquals(3, ft.mFTPClient.mlistFile("c.3gp").getSize());
			assertFalse(ft.ftpChangeDirectory("MISSING"));
		} finally {
			// Deletion goes innermost first, because File.delete removes a directory only when it
			// is empty.
			source.delete();
			new File("mnt/sdcard").delete();
			new File("mnt").delete();
		}
	}
}
