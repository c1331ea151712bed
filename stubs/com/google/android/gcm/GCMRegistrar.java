/*
 * Stand-in for the push service's client library (com.google.android.gcm.GCMRegistrar), which is not
 * served. The push service itself is a sign-in-like service that can't be had: here register() has
 * it hand the app a new registration id, delivered the way the library delivers it (a REGISTRATION
 * broadcast to GCMBroadcastReceiver, which hands it to the app's GCMIntentService).
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";

	private GCMRegistrar() {
	}

	/** This host has what the service needs. */
	public static void checkDevice(Context context) {
	}

	/** The manifest declares the receiver and the service. */
	public static void checkManifest(Context context) {
	}

	/** The push service gives this app a registration id for the sender. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, "APA91-" + UUID.randomUUID().toString().replace("-", ""));
		context.sendBroadcast(intent);
	}

	/** The stored registration id, or "" before registration. */
	public static String getRegistrationId(Context context) {
		// Returns the stored id as it is, while the library's getRegistrationId also gives "" once
		// the app's version code differs from the one stored with the id, which this stub neither
		// stores nor checks.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
