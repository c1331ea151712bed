/*
 * Lists alarm image files as rows holding a name, a time and a delete area, and setList swaps in a
 * new list and redraws. Name and time arrive as byte arrays; each is cut to the length from
 * Utils.EffectivePwdLen before it becomes a String. A delete click asks the camera selected in
 * CameraList to delete the file by name, then drops the entry from the list and refreshes the
 * rows.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garletro.camera.R;
import com.garletro.camera.model.AlarmImageInfo;
import com.garletro.camera.model.CameraList;
import com.garletro.camera.utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageFileListAdapter extends BaseAdapter {

	private Context context;
	private List<AlarmImageInfo> list = new ArrayList<AlarmImageInfo>(); // data source

	public ImageFileListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<AlarmImageInfo> list) {
		// Keeps the caller's list by reference, so the removals made on delete change that same
		// list.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tf_card_file_item, null);
			holder = new ViewHolder();
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.delete = (FrameLayout) convertView
					.findViewById(R.id.eventLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the leading bytes up to EffectivePwdLen are used, and new String decodes them with
		// the platform default charset.
		String namestr = new String(Arrays.copyOfRange(list.get(position).fileName, 0, Utils.EffectivePwdLen(list.get(position).fileName)));
		holder.name.setText(namestr);
		String timestr = new String(Arrays.copyOfRange(list.get(position).fileTime, 0, Utils.EffectivePwdLen(list.get(position).fileTime)));
		holder.size.setText(timestr);
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs CameraList's selectCamera to be set; the camera is asked to delete before
				// the row is removed.
				CameraList.getInstance().selectCamera
						.deleteImageFileByName(list.get(position).fileName);
				// remove(Object) drops the first entry equal to this one, and the redraw that
				// follows renumbers the rows.
				list.remove(list.get(position));
				ImageFileListAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private final class ViewHolder {
		public TextView name;
		public TextView size;
		public FrameLayout delete;
	}

}
