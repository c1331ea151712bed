/*
 * Adapter that reads the camera list singleton on every call and shows each camera in the
 * platform's two-line row, name above id.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;

/**
 * The list's cameras in the order of _cameraList (TFCardListController indexes it by position),
 * read live: name and UID.
 */
public class TFCardListAdapter extends BaseAdapter {

	private Context context;

	public TFCardListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return CameraList.getInstance()._cameraList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is offered; callers go by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled, and both text fields are rewritten
			// each time.
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		// The position indexes the live list, so the count and the rows must come from the same
		// state; refresh the view after cameras change.
		CPPCamera camera = CameraList.getInstance()._cameraList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(camera.name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(camera.id);
		return convertView;
	}

}
