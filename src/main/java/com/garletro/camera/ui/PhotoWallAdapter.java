/*
 * Adapter for a grid of file thumbnails in one folder, with an optional select mode. setCheckItem
 * switches the mode, and clickItem toggles a position in the checked set and asks for a redraw.
 * getView then decodes each cell's thumbnail from path plus name and shows the mark only when the
 * mode is on and the position is checked.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garletro.camera.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The grid of one camera folder: objects are the bare file names (the list the controller keeps),
 * shown as thumbnails of path + "/" + name. In select mode each cell shows whether it is selected.
 */
public class PhotoWallAdapter extends ArrayAdapter<String> {

	private String path;
	private boolean isCheckItem;
	/**
	 * Positions of the selected cells; they stay meaningful only while the list keeps its order.
	 */
	private Set<Integer> checked = new HashSet<Integer>();

	public PhotoWallAdapter(Context context, int textViewResourceId,
			List<String> objects, GridView gridView, String path) {
		super(context, textViewResourceId, objects);
		this.path = path;
	}

	/**
	 * true shows the selection marks; false hides them and clears the selection.
	 */
	public void setCheckItem(boolean isCheck) {
		isCheckItem = isCheck;
		if (!isCheck)
			checked.clear();
	}

	public void clickItem(int position) {
		// Toggles: remove returns false when the position was absent, so the first click adds it
		// and the second removes it.
		if (!checked.remove(position))
			checked.add(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.photo_grid_view_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageView selected = (ImageView) convertView.findViewById(R.id.selected);
		// Decoded again on every bind, because nothing is cached; a file that is neither a picture
		// nor a video gets the launcher icon.
		Bitmap bm = loadThumbnail(path + "/" + getItem(position));
		if (bm != null)
			image.setImageBitmap(bm);
		else
			image.setImageResource(R.drawable.ic_launcher);
		selected.setVisibility(isCheckItem && checked.contains(position) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	// A photo decoded at about 1/4 of 400 px, else a video's frame.
	private static Bitmap loadThumbnail(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass reads the size without allocating pixels. outWidth stays
		// non-positive when the file is not a picture, which sends it to the video path.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		if (options.outWidth > 0) {
			// A 1920 px wide photo gets 9, which the decoder rounds down to the power of two 8,
			// giving 240 px. Anything under 400 px stays at 1, full size.
			options.inSampleSize = Math.max(1, options.outWidth / 200);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file, options);
		}
		// Returns null when no frame can be taken, which leads to the icon fallback.
		return ThumbnailUtils.createVideoThumbnail(file,
				MediaStore.Images.Thumbnails.MINI_KIND);
	}

}
