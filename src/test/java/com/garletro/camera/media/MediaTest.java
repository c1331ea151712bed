/*
 * Builds photo and video files on disk under the AppConstants folders, one folder per camera uid,
 * then starts the home screen through MediaTestBase with two cameras in the list. The photo test
 * goes from the media tab's folder list to the grid and viewer, checks the share intent, then
 * selects and deletes photos. The video test switches the tab to videos and checks the view intent
 * handed to a player. jpeg() is also used by TFCardTest as the bytes a camera sends.
 */
package com.garletro.camera.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.core.AppConstants;
import com.garletro.camera.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Photos and videos live view saved on the phone: the media tab, the grid, the viewer. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends MediaTestBase {

	private static void save(String dir, String name) throws Exception {
		// mkdirs creates the camera's folder on first use; the name is used as given.
		new File(dir).mkdirs();
		// A blank 40×30 bitmap compressed at quality 90 is enough for a readable JPEG.
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(dir + "/" + name);
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** a small JPEG file */
	static File jpeg() throws Exception {
		// Always the same name in the screenshot folder, so each call overwrites the last file.
		save(AppConstants.SD_CARD_SCREENSHOT_PATH, "test.jpg");
		return new File(AppConstants.SD_CARD_SCREENSHOT_PATH, "test.jpg");
	}

	@Test
	public void photosAreListedByCameraShownNewestFirstViewedSharedAndDeleted() throws Exception {
		String dir1 = AppConstants.SD_CARD_SNAPSHOT_PATH + "/" + UID1;
		// Written out of date order, so the grid's newest-first order cannot come from the order
		// of writing.
		save(dir1, "20240101_100000.jpg");
		save(dir1, "20240103_100000.jpg");
		save(dir1, "20240102_100000.jpg");
		save(AppConstants.SD_CARD_SNAPSHOT_PATH + "/" + UID2, "20240105_100000.jpg");
		// A folder whose uid is not in the camera list; the count of 2 below shows it is skipped.
		save(AppConstants.SD_CARD_SNAPSHOT_PATH + "/NOT-IN-LIST", "20240105_100000.jpg");
		HomeActivity home = startHome(camera(UID1, "Garden"), camera(UID2, "Door"));

		tab(home, R.id.radio_media);
		ListView folders = (ListView) home.findViewById(R.id.list);
		assertEquals(2, folders.getCount());
		// Each row joins the camera's name and its photo count: 3 in the first folder, 1 in the
		// second.
		assertEquals("Garden 3|Door 1", rowText(folders, 0) + "|" + rowText(folders, 1));

		click(folders, 0);
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// Grid items are the file names themselves, newest at position 0 and oldest at 2.
		assertEquals("20240103_100000.jpg", grid.getItemAtPosition(0));
		assertEquals("20240101_100000.jpg", grid.getItemAtPosition(2));

		// the second photo opens in the viewer; a swipe goes on to the third, which is shared
		click(grid, 1);
		ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
		TextView page = (TextView) home.findViewById(R.id.page_text);
		// The pager opens on the tapped position, and the page text counts from 1, so position 1
		// reads "2/3".
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", page.getText().toString());
		pager.setCurrentItem(2);
		assertEquals("3/3", page.getText().toString());
		home.findViewById(R.id.upload).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// The share goes out as a chooser whose EXTRA_INTENT holds the ACTION_SEND; its stream is
		// the file of the page shown, here the oldest photo.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(dir1, "20240101_100000.jpg")),
				send.getParcelableExtra(Intent.EXTRA_STREAM));

		// back to the grid: select two, delete them
		home.onBackPressed();
		ShadowLooper.idleMainLooper();
		// Looked up again, because after going back the grid shown may not be the earlier view.
		grid = (GridView) home.findViewById(R.id.gridview);
		// This switches the grid to select mode, which shows the delete bar.
		home.findViewById(R.id.right_tv).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.delete_layout).getVisibility());
		click(grid, 0);
		click(grid, 2);
		// The grid has no child views until it is measured and laid out; the 480×800 box is large
		// enough for all three cells.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 800);
		// Child 2, the oldest photo, is marked as selected, and child 1 is not.
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.selected).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.selected).getVisibility());
		home.findViewById(R.id.deleteBt).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Only the unselected middle photo stays on disk.
		assertEquals(1, new File(dir1).list().length);
		assertTrue(new File(dir1, "20240102_100000.jpg").exists());
		// Laid out again, so that the child count follows the adapter after the delete.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 800);
		assertEquals(1, grid.getCount());
		assertEquals(1, grid.getChildCount());
	}

	@Test
	public void aVideoIsHandedToAPlayer() throws Exception {
		String dir = AppConstants.SD_CARD_RECORD_PATH + "/" + UID1;
		new File(dir).mkdirs();
		// An empty file is enough, since only its Uri is checked.
		new FileOutputStream(dir + "/20240101_100000.mp4").close();
		HomeActivity home = startHome(camera(UID1, "Garden"), camera(UID2, "Door"));

		tab(home, R.id.radio_media);
		ListView folders = (ListView) home.findViewById(R.id.list);
		// The tab opens on photos, where this camera has none, so no folder is listed.
		assertEquals(0, folders.getCount());
		home.findViewById(R.id.video).performClick();
		ShadowLooper.idleMainLooper();
		// Choosing videos unchecks photos and refills the same list from the record folder.
		assertFalse(((android.widget.RadioButton) home.findViewById(R.id.photo)).isChecked());
		assertEquals(1, folders.getCount());
		assertEquals("Garden 1", rowText(folders, 0));
		click(folders, 0);
		click((GridView) home.findViewById(R.id.gridview), 0);
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(Uri.fromFile(new File(dir, "20240101_100000.mp4")), play.getData());
	}
}
