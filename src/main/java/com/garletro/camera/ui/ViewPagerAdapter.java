/*
 * PagerAdapter that builds a page for a file path when the pager asks for it, decoding the picture
 * down-sampled, and removes the page when the pager lets it go. The page view itself is the key
 * object handed back to the pager, which is why isViewFromObject compares identity.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garletro.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per photo path, in the order of the list (the controller indexes it by page).
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> list = new ArrayList<String>();

	public ViewPagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public void setList(List<String> paths) {
		this.list = paths;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.view_pager_item,
				container, false);
		ImageView image = (ImageView) page.findViewById(R.id.zoom_image_view);
		// scaled down to about 1000 px wide
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only decode reads the picture's size without loading its pixels.
		BitmapFactory.decodeFile(list.get(position), options);
		// A 4000 px wide photo gets 4 and decodes at 1000 px. An unreadable file leaves outWidth
		// negative, and the factor stays 1.
		options.inSampleSize = Math.max(1, options.outWidth / 1000);
		options.inJustDecodeBounds = false;
		// This decode returns null for an unreadable file, leaving the page empty.
		image.setImageBitmap(BitmapFactory.decodeFile(list.get(position), options));
		// The page has to be added to the container here; returning it alone would not show it.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are rebuilt from the file each time they come back into range.
		container.removeView((View) object);
	}

}
