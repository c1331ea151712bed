/*
 * Stand-in for the push library's receiver (com.google.android.gcm.GCMBroadcastReceiver): hands the
 * push service's registration and message intents to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// Unlike the library's receiver, no wake lock is taken first.
		context.startService(intent);
	}
}
