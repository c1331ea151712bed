/*
 * Turns a list of WiFiInfo entries into rows showing the network name, a connection state text and
 * a signal icon. A signal above 80 gets the full icon, below 30 the low icon, and 30 through 80
 * the middle icon. Rows are recycled through a ViewHolder tag. The list given to the constructor
 * or to updateList is kept as that same reference, so clear empties the caller's own list.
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
import com.garletro.camera.model.WiFiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wifi list Adapter
 */
public class WifiListAdapter extends BaseAdapter {
	private List<WiFiInfo> list = new ArrayList<WiFiInfo>();
	private Context cxt;

	public WifiListAdapter(List<WiFiInfo> list, Context cxt) {
		this.list = list;
		this.cxt = cxt;
	}

	/**
	 * empty
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public void updateList(List<WiFiInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not exposed: every position gives null and id 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its three views in the tag, and a recycled row
		// reuses them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.wifi_item_view, null);
			holder.ssid = (TextView) convertView.findViewById(R.id.ssid);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.strength = (ImageView) convertView.findViewById(R.id.strength);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		/**WifiName*/
		holder.ssid.setText(new String(list.get(position).ssid));
		/**Connection state*/
		if (list.get(position).status == 1) {
			// Status 1 shows as connected, 2 as a wrong password, and any other value as not
			// connected.
			holder.status.setText("Connect");
		} else if (list.get(position).status == 2) {
			holder.status.setText("Wrong Password");
		} else {
			holder.status.setText("Not connect");
		}
		/**Signal strength*/
		if (list.get(position).signal > 80) {
			// max
			holder.strength.setImageResource(R.drawable.wifimax);
		}
		else if (list.get(position).signal < 30){
			// low
			holder.strength.setImageResource(R.drawable.wifilow);
		}
		else{
			//  mid
			holder.strength.setImageResource(R.drawable.wifimid);
		}
		return convertView;
	}

	private final class ViewHolder {
		private TextView ssid, status;
		private ImageView strength;
	}
}
