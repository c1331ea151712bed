package com.garletro.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garletro.camera.logger.VCLog;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.EventTypes;
import com.garletro.camera.notification.NotifierFactory;
import com.google.android.gcm.GCMBaseIntentService;

// Service that receives Google Cloud Messaging callbacks and forwards them to the GCM notifier.
public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Same sender ID string that GCMServerUtility.register passes to GCMRegistrar.register; keep
	 * the two in step.
	 */
	public GCMIntentService() {
		//Use sender ID provided by Google for application.
		super("YOUR_GCM_SENDER_ID");
	}

	// Method is called if any error occurs.
	@Override
	protected void onError(Context context, String errorId) {
		VCLog.info("PUSH_NOTIFICATION",
				"GCMIntentService: onError: errorId->"+errorId);
		// Every callback publishes on notifier 4 with its own action code: 81 registered, 82
		// unregistered, 83 message, 84 error. GCMServerUtility switches on these codes.
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(4);
		notifier.eventNotify(EventTypes.GCM_EVENT_ACTION_ON_ERROR, errorId);
	}

	// Method is called if any message is received.
	@Override
	protected void onMessage(Context context, Intent intent) {
		// The whole Bundle is forwarded; GCMServerUtility reads its "Event" and "Device" keys.
		Bundle extras = intent.getExtras();
		VCLog.info("PUSH_NOTIFICATION",
				"GCMIntentService: onMessage: eventId->"+extras.getString("id"));
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(4);
		notifier.eventNotify(EventTypes.GCM_EVENT_ACTION_ON_MESSAGE, extras);
	}

	// Method is called if device is registered successfully for getting Push
	// Notifications.
	@Override
	protected void onRegistered(Context context, String regId) {
		VCLog.info("PUSH_NOTIFICATION",
				"GCMIntentService: onRegistered: regId->"+regId);
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(4);
		notifier.eventNotify(EventTypes.GCM_EVENT_ACTION_ON_REGISTERED, regId);
	}

	// Method is called when device is unregistered from Push
	// Notifications.
	@Override
	protected void onUnregistered(Context context, String regId) {
		VCLog.info("PUSH_NOTIFICATION",
				"GCMIntentService: onUnregistered: regId->"+regId);
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(4);
		notifier.eventNotify(EventTypes.GCM_EVENT_ACTION_ON_UNREGISTERED, regId);
	}
}
