/*
 * Runs a fixed grid of eight cells from the shared camera list. Cells whose position falls inside
 * the list show that camera's snapshot or id, its name and a colored status, and the rest show an
 * empty placeholder. Cell views are recycled through a holder kept as the view tag, so each branch
 * of getView resets every child it touches. The public isShowDeleteButton flag, set from outside,
 * decides whether the delete and setting buttons appear. Their clicks go to the static
 * FragmentGridView.gridview; the setting click first stores the camera as CameraList's
 * selectCamera.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;

public class GridViewListAdapter extends BaseAdapter {
	/**
	 * The grid always has this many cells, whatever the number of cameras, so cameras past index 7
	 * are never shown.
	 */
	public static final int COUNT = 8;
	private Context mContext;
	/**
	 * Pixel height of the whole grid; each cell is given a quarter of it.
	 */
	private int mGridViewHeight;
	/**
	 * Read on every getView call, so a change shows only once the cells are bound again.
	 */
	public boolean isShowDeleteButton;
	public GridViewListAdapter(Context context, int height) {
		mContext = context;
		mGridViewHeight = height;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no object or id; getView reads each cell's camera straight from CameraList
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_view, parent, false);
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			// For example, a grid height of 800 gives each cell 200 px; integer division drops any
			// remainder.
			params.height = mGridViewHeight / 4;
			convertView.setLayoutParams(params);
			holder = new HolderView();
			holder.ll = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			holder.uid = (TextView) convertView.findViewById(R.id.uid);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			holder.setting = (Button) convertView.findViewById(R.id.setting);
			holder.snapshot = (RelativeLayout) convertView.findViewById(R.id.snapshot);
			convertView.setTag(holder);
		}
		else
		{
			// A recycled view may last have shown a camera or a placeholder, so every field below
			// is set again.
			holder = (HolderView) convertView.getTag();
		}
		// With 3 cameras, positions 0 to 2 show cameras and positions 3 to 7 show placeholders.
		if (position < CameraList.getInstance()._cameraList.size()) {
			final CPPCamera camera = CameraList.getInstance()._cameraList.get(position);
			holder.ll.setVisibility(View.GONE);
			holder.uid.setText(camera.id);
			holder.name.setText(camera.name);
			holder.name.setVisibility(View.VISIBLE);
			Bitmap bm = camera.getSnapshot();
			// A snapshot replaces the id text; with no snapshot, the default background and the id
			// are shown.
			if (bm != null) {
				holder.snapshot.setBackground(new BitmapDrawable(bm));
				holder.uid.setVisibility(View.GONE);
			} else {
				holder.snapshot.setBackgroundResource(R.drawable.camera_list_item_bg);
				holder.uid.setVisibility(View.VISIBLE);
			}
			holder.status.setText(camera.getStatus());
			// Only a status equal to CPPCamera.CONNECTED is green; any other status is red.
			if (camera.getStatus().equals(CPPCamera.CONNECTED)) {
				holder.status.setTextColor(Color.GREEN);
			} else {
				holder.status.setTextColor(Color.RED);
			}
			holder.status.setVisibility(View.VISIBLE);
			
			if (isShowDeleteButton) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.setting.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
				holder.setting.setVisibility(View.GONE);
			}
			
			// Listeners are replaced on every bind, so a recycled cell acts on the camera it shows
			// now.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentGridView.gridview.showDeleteDialog(camera);
				}
				
			});
			holder.setting.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The shared selection is set before gotoSettingScreen is called.
					CameraList.getInstance().selectCamera = camera;
					FragmentGridView.gridview.gotoSettingScreen();
				}
				
			});
		} else {
			
			// The placeholder hides every camera field; the old listeners stay attached, but their
			// buttons are hidden.
			holder.ll.setVisibility(View.VISIBLE);
			holder.uid.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			holder.delete.setVisibility(View.GONE);
			holder.setting.setVisibility(View.GONE);
			// Resets the background, since a recycled cell may still hold a camera snapshot.
			holder.snapshot.setBackgroundResource(R.drawable.camera_list_item_bg);
		}
		return convertView;
	}

	/**
	 * Caches a cell's child views, found once when the view is inflated.
	 */
	private class HolderView
	{
		public LinearLayout ll;
		public TextView uid;
		public TextView name;
		public TextView status;
		public Button setting;
		public Button delete;
		public RelativeLayout snapshot;
	}
}
