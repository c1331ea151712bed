/*
 * Scripts the Camera class per uid and drives the camera SD card screens from the TF card tab.
 * setAnswer pairs a request number with the answer number and the packets to return, setFile gives
 * the bytes a download yields, getSent returns the payloads the app sent under a number, and alarm
 * delivers a packet nobody asked for. Answer packets are built by hand as little-endian buffers
 * with fixed field offsets. Each test starts home, opens a camera's recordings, and either works
 * on them or moves through the title bar's menu to the alarm images.
 */
package com.garletro.camera.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.ui.HomeActivity;
import com.tutk.IOTC.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** The camera's SD card: its recordings (download, play, delete) and its alarm images. */
@RunWith(RobolectricTestRunner.class)
public class TFCardTest extends MediaTestBase {

	private static ByteBuffer packet(int size) {
		// allocate zero-fills, so any field left unwritten reads as zero and a text with no
		// terminator still ends in zero bytes.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void put(ByteBuffer b, int offset, String text) {
		// Absolute puts leave the buffer's position alone; the text must fit its field, since
		// nothing here checks its length.
		byte[] bytes = text.getBytes();
		for (int i = 0; i < bytes.length; i++)
			b.put(offset + i, bytes[i]);
	}

	/** one 61727 packet of one recording: count, last packet?, then type, name, start, end, size */
	private static byte[] recording(boolean last, String name, String start, String end, int size) {
		// 92 bytes: count at 0, last flag at 4, bytes 8 to 11 left zero, name at 12 (24 bytes),
		// start at 36 (20 bytes), end at 56 (32 bytes), size as an int at 88.
		ByteBuffer b = packet(92);
		b.putInt(0, 1).putInt(4, last ? 1 : 0).putInt(88, size);
		put(b, 12, name);
		put(b, 36, start);
		put(b, 56, end);
		return b.array();
	}

	private static ListView list(HomeActivity home) {
		return (ListView) home.findViewById(R.id.list);
	}

	private static void positive() {
		// Confirms the newest dialog, then idles so the confirmed action runs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Intent nextStarted(HomeActivity home) throws InterruptedException {
		Intent next = null;
		// Polls at most 100 times, 50 ms apart, about 5 s in all, idling each round because the
		// download finishes later; returns null if nothing started.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			next = shadowOf(home).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void recordingsAreListedNewestFirstDownloadedPlayedAndDeleted() throws Exception {
		// the camera sends its oldest recording first, over two packets
		Camera.setAnswer(UID1, 61726, 61727,
				recording(false, "rec_a.avi", "2024-01-01 10:00:00", "2024-01-01 10:05:00", 4096),
				recording(true, "rec_b.avi", "2024-01-02 10:00:00", "2024-01-02 10:05:00", 2048));
		// 2048 bytes, the same as the size in rec_b's packet, so the saved file can be compared
		// byte for byte.
		byte[] video = new byte[2048];
		Arrays.fill(video, (byte) 7);
		Camera.setFile(UID1, video);
		// Removes any copy from an earlier run, so that the first tap has to download.
		new File(AppConstants.TF_CARD_RECORD_DOWNLOAD_PATH, "rec_b.avi").delete();
		HomeActivity home = startHome(camera(UID1, "Garden"), camera(UID2, "Door"));

		tab(home, R.id.radio_tfcard);
		// Camera rows show the name and then the uid.
		assertEquals("Garden " + UID1 + "|Door " + UID2,
				rowText(list(home), 0) + "|" + rowText(list(home), 1));
		click(list(home), 0);
		ListView files = list(home);
		assertEquals(2, files.getCount());
		// There is no footer while the camera has files; the test for an empty card expects one.
		assertEquals(0, files.getFooterViewsCount());
		// rec_b is listed first although it came in the last packet: newest first.
		assertEquals("rec_b.avi 2024-01-02 10:00:00 - 2024-01-02 10:05:00  2048 Delete", rowText(files, 0));
		assertTrue(rowText(files, 1).startsWith("rec_a.avi"));

		// not on the phone yet: asked, downloaded with its progress, then played
		click(files, 0);
		positive();
		// Held after the dialog's confirm, so its progress and state can be checked once the
		// download is done.
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		Intent play = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		File local = new File(AppConstants.TF_CARD_RECORD_DOWNLOAD_PATH, "rec_b.avi");
		assertEquals(Uri.fromFile(local), play.getData());
		assertArrayEquals(video, Files.readAllBytes(local.toPath()));
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		assertEquals(1, Camera.getSent(UID1, 61736).size());
		// The first 9 bytes of the 61728 payload are the file name, as long as "rec_b.avi".
		assertEquals("rec_b.avi", new String(Camera.getSent(UID1, 61728).get(0), 0, 9));

		// on the phone now: played at once, nothing downloaded again
		click(files, 0);
		play = shadowOf(home).getNextStartedActivity();
		assertEquals(Uri.fromFile(local), play.getData());
		// Still one 61728 payload: the second tap sent no new download request.
		assertEquals(1, Camera.getSent(UID1, 61728).size());

		// a row's delete asks, then tells the camera
		files.getAdapter().getView(1, null, files).findViewById(R.id.eventLayout).performClick();
		assertTrue(Camera.getSent(UID1, 61730).isEmpty());
		positive();
		assertEquals("rec_a.avi", new String(Camera.getSent(UID1, 61730).get(0), 0, 9));
		// The row is removed from the list as well, leaving rec_b.
		assertEquals(1, files.getCount());
		assertTrue(rowText(files, 0).startsWith("rec_b.avi"));
	}

	@Test
	public void aCameraWithoutRecordingsShowsNoResult() throws Exception {
		// An all-zero 8-byte answer gives a count of zero.
		Camera.setAnswer(UID2, 61726, 61727, packet(8).array());
		HomeActivity home = startHome(camera(UID1, "Garden"), camera(UID2, "Door"));

		tab(home, R.id.radio_tfcard);
		click(list(home), 1);
		ListView files = list(home);
		// The adapter's count includes the footer, so 1 minus 1 leaves no file rows.
		assertEquals(0, files.getAdapter().getCount() - files.getFooterViewsCount());
		assertEquals(1, files.getFooterViewsCount());
		// The footer is position 0 of the adapter, and its first child holds the text.
		TextView footer = (TextView) ((android.view.ViewGroup) files.getAdapter().getView(0, null, files)).getChildAt(0);
		assertEquals(home.getString(R.string.no_files), footer.getText().toString());
		assertEquals(home.getString(R.string.no_files), ShadowToast.getTextOfLatestToast());
	}

	/** one 61529 packet (the last) of two alarm images, the older first */
	private static byte[] images() {
		// A 12-byte head plus two 84-byte entries, 180 in all; entry i starts at 12 + 84 × i, with
		// its name there and its time 40 bytes on (52, then 136).
		ByteBuffer images = packet(12 + 2 * 84);
		// Count 2 and last flag 1, so the list is complete in this one packet.
		images.putInt(0, 2).putInt(4, 1);
		put(images, 12, "alarm_1.jpg");
		put(images, 52, "2024-01-01 08:00:00");
		put(images, 96, "alarm_2.jpg");
		put(images, 136, "2024-01-02 08:00:00");
		return images.array();
	}

	/** from the camera's recordings to its alarm images, by the title bar's menu */
	private static void openImages(HomeActivity home) {
		home.findViewById(R.id.right_bt).performClick();
		// Item 1 of the menu dialog opens the alarm images.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
	}

	/** the alarm images' screen of a camera that lists two images and sends this one */
	private HomeActivity alarmImagesOfACameraAnswering(byte[] jpeg) throws Exception {
		Camera.setAnswer(UID1, 61528, 61529, images());
		// The 61526 answer carries the image's length as an int at offset 4; setFile gives the
		// bytes themselves.
		Camera.setAnswer(UID1, 61526, 61527, packet(8).putInt(4, jpeg.length).array());
		Camera.setFile(UID1, jpeg);
		HomeActivity home = startHome(camera(UID1, "Garden"));
		tab(home, R.id.radio_tfcard);
		click(list(home), 0);
		openImages(home);
		return home;
	}

	@Test
	public void alarmImagesAreListedDownloadedShownAndDeleted() throws Exception {
		byte[] jpeg = Files.readAllBytes(MediaTest.jpeg().toPath());
		HomeActivity home = alarmImagesOfACameraAnswering(jpeg);
		ListView files = list(home);
		assertEquals(2, files.getCount());
		// The second image is listed first: newest first.
		assertEquals("alarm_2.jpg 2024-01-02 08:00:00 Delete", rowText(files, 0));

		// the row's delete tells the camera at once
		files.getAdapter().getView(1, null, files).findViewById(R.id.eventLayout).performClick();
		// Unlike the recordings there is no dialog; 11 is the length of "alarm_1.jpg".
		assertEquals("alarm_1.jpg", new String(Camera.getSent(UID1, 61896).get(0), 0, 11));
		assertEquals(1, files.getCount());

		click(files, 0);
		assertEquals("alarm_2.jpg", new String(Camera.getSent(UID1, 61526).get(0), 0, 11));
		// The image download path is a single file, read whole and compared with the bytes sent.
		assertArrayEquals(jpeg, Files.readAllBytes(new File(AppConstants.TF_CARD_IMAGE_DOWNLOAD_PATH).toPath()));
		assertEquals("100", ((TextView) home.findViewById(R.id.progress)).getText().toString());
		android.widget.ImageView image = (android.widget.ImageView) home.findViewById(R.id.event_img);
		assertEquals(android.view.View.VISIBLE, image.getVisibility());
		assertTrue(image.getDrawable() != null);
		// While the image is shown, no fragment is found under the list's tag.
		assertNull(home.getFragmentManager().findFragmentByTag("Fragment_Image_List"));
	}

	@Test
	public void backFromAnImageBeforeItArrivesKeepsTheImageList() throws Exception {
		byte[] jpeg = Files.readAllBytes(MediaTest.jpeg().toPath());
		HomeActivity home = alarmImagesOfACameraAnswering(jpeg);

		// an image is tapped and its screen left at once; the image arrives on the list
		list(home).performItemClick(null, 0, 0);
		home.getFragmentManager().executePendingTransactions();
		home.findViewById(R.id.left_bt).performClick();
		home.getFragmentManager().executePendingTransactions();
		// The answer is delivered only now, after the list is back.
		ShadowLooper.idleMainLooper();
		assertArrayEquals(jpeg, Files.readAllBytes(new File(AppConstants.TF_CARD_IMAGE_DOWNLOAD_PATH).toPath()));
		assertEquals("alarm_2.jpg 2024-01-02 08:00:00 Delete", rowText(list(home), 0));
	}

	// The camera's answers come late, after a dialog paused and resumed the screen.
	@Test
	public void imageScreensPausedAndResumedShowWhatTheCameraSendsLater() throws Exception {
		byte[] jpeg = Files.readAllBytes(MediaTest.jpeg().toPath());
		// No setAnswer here, so nothing comes back at once; each answer is pushed with alarm after
		// the screen was paused and resumed.
		Camera.setFile(UID1, jpeg);
		HomeActivity home = startHome(camera(UID1, "Garden"));

		tab(home, R.id.radio_tfcard);
		click(list(home), 0);
		openImages(home);
		pauseAndResume();
		Camera.alarm(UID1, 61529, images());
		ShadowLooper.idleMainLooper();
		assertEquals("alarm_2.jpg 2024-01-02 08:00:00 Delete", rowText(list(home), 0));

		click(list(home), 0);
		pauseAndResume();
		Camera.alarm(UID1, 61527, packet(8).putInt(4, jpeg.length).array());
		ShadowLooper.idleMainLooper();
		assertEquals("100", ((TextView) home.findViewById(R.id.progress)).getText().toString());
		assertTrue(((android.widget.ImageView) home.findViewById(R.id.event_img)).getDrawable() != null);
	}
}
