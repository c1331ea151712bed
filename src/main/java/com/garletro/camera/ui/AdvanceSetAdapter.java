/*
 * Adapts a label array to list rows, recycling row views and deciding the mark's visibility each
 * time a row is bound. Because of that, setItem only needs to change the index and ask for a
 * refresh.
 */
package com.garletro.camera.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletro.camera.R;

/**
 * Single-choice list of labels: the row of the selected index carries a mark.
 */
public class AdvanceSetAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items;
	/**
	 * An index outside the array, such as -1, leaves every row unmarked.
	 */
	private int selectedIndex;

	public AdvanceSetAdapter(Context context, String[] items, int selectedIndex) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Moves the mark to the row of index.
	 */
	public void setItem(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bm_advanced_set_item_layout, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		ImageView status = (ImageView) convertView.findViewById(R.id.status);
		name.setText(items[position]);
		// INVISIBLE keeps the mark's space so the labels stay aligned. Both text and mark are set
		// every time because a recycled row may come from another position.
		status.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
