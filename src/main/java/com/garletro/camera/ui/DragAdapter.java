/*
 * Serves grid tiles from a list that reorderItems rearranges during a drag, while setHideItem
 * blanks the tile being dragged so only its floating picture shows. A second list keeps the same
 * maps in their first order, so a change made through it shows on the tile wherever that tile now
 * sits.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The function tiles of the live view. Each map holds "item_image" (a drawable id) and
 * "item_text". The list is wrapped, not copied. The tiles are kept in their function order in
 * functions, so updateItemBackground finds a function's tile after a drag.
 */
public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> list;
	private List<HashMap<String, Object>> functions;
	private int hidePosition = -1;

	public DragAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
		// Copies the references, not the maps, so both lists share each map.
		this.functions = new ArrayList<HashMap<String, Object>>(list);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		HashMap<String, Object> item = list.get(position);
		((ImageView) convertView.findViewById(R.id.item_image))
				.setImageResource((Integer) item.get("item_image"));
		((TextView) convertView.findViewById(R.id.item_text)).setText((String) item.get("item_text"));
		// The hidden tile keeps its cell, so the grid's layout doesn't shift under the finger; -1
		// hides none.
		convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Removes first, then inserts into the shorter list: with [A, B, C], reorderItems(0, 2)
		// gives [B, C, A].
		list.add(newPosition, list.remove(oldPosition));
		notifyDataSetChanged();
	}

	@Override
	public void setHideItem(int hidePosition) {
		this.hidePosition = hidePosition;
		notifyDataSetChanged();
	}

	/**
	 * function is a VideoViewController *_FUNCTION constant; one beyond the tiles shown is ignored.
	 */
	public void updateItemBackground(int function, int drawableId) {
		if (function < functions.size()) {
			// After that drag, function 0 still names A, and A's new image appears at position 2.
			functions.get(function).put("item_image", drawableId);
			notifyDataSetChanged();
		}
	}
}
