/*
 * Each row is worked out when it is bound: the UID is matched to a camera for its name, and the
 * media folder under the photo or video root is listed for its count. setPhoto and updateList
 * therefore just store a value and ask for a refresh.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garletro.camera.core.AppConstants;
import com.garletro.camera.model.CPPCamera;
import com.garletro.camera.model.CameraList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The cameras' media folders, one row per UID exactly as the controller lists them (a click
 * position indexes its list): the camera's name and the number of files in the folder.
 */
public class MediaListAdapter extends BaseAdapter {

	private Context context;
	private List<String> list = new ArrayList<String>();
	private boolean isPhoto = true;

	public MediaListAdapter(Context context) {
		this.context = context;
	}

	public void updateList(List<String> uids) {
		// Keeps the caller's list itself, so changes the caller makes later show at the next
		// refresh.
		this.list = uids;
		notifyDataSetChanged();
	}

	/**
	 * Photos count under SD_CARD_SNAPSHOT_PATH, videos under SD_CARD_RECORD_PATH.
	 */
	public void setPhoto(boolean isPhoto) {
		this.isPhoto = isPhoto;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		String uid = list.get(position);
		String name = uid;
		for (CPPCamera camera : CameraList.getInstance()._cameraList) {
			// Matches ignoring case; a UID with no matching camera shows the UID itself.
			if (camera.id.equalsIgnoreCase(uid)) {
				name = camera.name;
				break;
			}
		}
		// File.list gives null when the folder is missing or is not a directory, which shows as 0;
		// subfolders count as files too.
		String[] files = new File((isPhoto ? AppConstants.SD_CARD_SNAPSHOT_PATH
				: AppConstants.SD_CARD_RECORD_PATH) + "/" + uid).list();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				"" + (files == null ? 0 : files.length));
		return convertView;
	}

}
