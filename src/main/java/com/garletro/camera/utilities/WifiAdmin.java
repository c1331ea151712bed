/*
 * Wraps the phone's WifiManager to switch Wi-Fi on and to report the connected network's name,
 * which it takes from NetworkUtils.
 */
package com.garletro.camera.utilities;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi of the phone for the one-key Wi-Fi setup: turns it on and names the connected network.
 */
public class WifiAdmin {

	private final WifiManager wifiManager;

	public WifiAdmin(Context context) {
		// The application context is used so the manager holds no reference to an activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Turns Wi-Fi on when it is off; true when it is on.
	 */
	public boolean openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		// Enabling finishes in the background, so this can still be false right after the request.
		return wifiManager.isWifiEnabled();
	}

	/**
	 * The connected SSID without its quotes.
	 */
	public String getSSID() {
		return NetworkUtils.getCurrentlyConnectedWifiSsid();
	}
}
