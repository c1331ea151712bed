/*
 * Adapter over a list of SD-card file records. Each row shows the file name, the start and end
 * times and the byte size, decoded from zero-padded byte fields through text. A row's delete area
 * asks FragmentTFCardFileList's static instance to confirm, and that dialog removes the row
 * through deleteItemByIndex, which changes the list in place.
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
import com.garletro.camera.model.TFCardFileInfo;
import com.garletro.camera.utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of the camera's recordings. The list is the camera's own TF_Card_File_List, kept by
 * reference and in order, because the controller indexes that list by the row's position.
 */
public class TFCardFileListAdapter extends BaseAdapter {

	private Context context;
	private List<TFCardFileInfo> list = new ArrayList<TFCardFileInfo>(); // data source

	public TFCardFileListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself, so changes made to it elsewhere show after the next notify.
	 */
	public void setList(List<TFCardFileInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Removes from the shared list, so the camera's own list loses the entry too. The position
	 * must be inside the list, or remove throws.
	 */
	public void deleteItemByIndex(int position) {
		list.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is offered; callers work from positions only.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets a holder that caches its views in the tag, and a recycled row takes it
		// back, so findViewById runs once per row view.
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
		final TFCardFileInfo info = list.get(position);
		holder.name.setText(text(info.fileName));
		// start - end, size in bytes
		holder.size.setText(text(info.starttime) + " - " + text(info.endtime) + "  " + info.fileSize);
		// The listener is replaced on every bind so it captures this position and record, not
		// those of the row the view showed before.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the dialog asks first, then calls back deleteItemByIndex
				FragmentTFCardFileList.fragment.showDeleteDialog(info.fileName, position);
			}
		});
		return convertView;
	}

	private static String text(byte[] b) {
		// Copies the bytes up to the first zero, so {'a','b',0,0} gives "ab", read in the
		// platform's default charset.
		return new String(Arrays.copyOfRange(b, 0, Utils.EffectivePwdLen(b)));
	}

	private final class ViewHolder {
		public TextView name;
		public TextView size;
		public FrameLayout delete;
	}

}
