/*
 * Feeds a list view with one row per camera by reading the shared CameraList singleton on every
 * call instead of keeping a copy, so the count and the rows follow cameras added or removed once
 * the view refreshes. Each row shows the camera's name, its id and its status text.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;

/**
 * The cameras of CameraList, in its order, for the multi-camera view's choose dialog: the row
 * position is the camera's index in the list.
 */
public class MultipleListAdapter extends BaseAdapter {
	private Context mContext;

	public MultipleListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return CameraList.getInstance()._cameraList.size();
	}

	@Override
	public Object getItem(int position) {
		return CameraList.getInstance()._cameraList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a camera before this one is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; a recycled one is refilled
			// below, so every field must be set on each call.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.multiple_list_item_view, parent, false);
		}
		CPPCamera camera = CameraList.getInstance()._cameraList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(camera.name);
		((TextView) convertView.findViewById(R.id.uid)).setText(camera.id);
		((TextView) convertView.findViewById(R.id.status)).setText(camera.getStatus());
		return convertView;
	}
}
