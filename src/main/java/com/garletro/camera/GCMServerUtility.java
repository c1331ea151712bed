package com.garletro.camera;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.garletro.camera.core.AppConstants;
import com.garletro.camera.core.SharedPreferencesUtils;
import com.garletro.camera.db.DatabaseManager;
import com.garletro.camera.logger.VCLog;
import com.garletro.camera.notification.EventNotifier;
import com.garletro.camera.notification.EventState;
import com.garletro.camera.notification.EventTypes;
import com.garletro.camera.notification.IEventListener;
import com.garletro.camera.notification.ListenerPriority;
import com.garletro.camera.notification.NotifierFactory;
import com.garletro.camera.ui.IncomingCallActivity;
import com.garletro.camera.ui.SplashActivity;
import com.google.android.gcm.GCMRegistrar;

/**
 * Singleton that listens on notifier 4 for the GCM callback events and keeps the latest
 * registration id.
 */
public class GCMServerUtility implements IEventListener {

	private static GCMServerUtility _gcmServerUtility = null;
	private String _gcmRegistrationId = null;
	private static final int GCM_NOTIFICATION_ID = 1001;

	private GCMServerUtility() {
	}
	private void registerListener() {
		/*
		 * Register instance of GCMServerUtility class to EventNotifier
		 * framework to get & handle Push Notification events
		 */
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(4);
		notifier.registerListener(this, ListenerPriority.PRIORITY_HIGH);
	}

	//Remove all registration from EventNotifier framework
	private void unregisterListener() {
		EventNotifier notifier = NotifierFactory.getInstance().getNotifier(4);
		notifier.unRegisterListener(this);
	}

	//Method to return GCMServerUtility object, registering it for events on first use
	public static GCMServerUtility getInstance() {
		// Created lazily; registerListener runs only on creation, so the instance is registered
		// with notifier 4 once.
		if (_gcmServerUtility == null) {
			_gcmServerUtility = new GCMServerUtility();
			_gcmServerUtility.registerListener();
		}
		return _gcmServerUtility;
	}

	/*
	 * Registers with Google Cloud Messaging Service.
	 * 
	 * If a registration id already exists it is kept; otherwise registration
	 * is requested and the id arrives later through eventNotify. If anything
	 * fails, a login error event is published.
	 */
	public void register() {
		try {
			Context context = CppApplication.getAppContext();
			GCMRegistrar.checkDevice(context);
			
			// checkManifest throws a runtime exception if the
			// AndroidManifest is not configured properly for GCM.
			GCMRegistrar.checkManifest(context);

			// getRegistrationId returns the current registration id for app, or
			// empty if app is not yet registered
			final String regId = GCMRegistrar.getRegistrationId(context);

			// An empty id means the app is not registered yet. The id then arrives later through
			// GCMIntentService.onRegistered as action 81.
			if (TextUtils.isEmpty(regId)) {
				VCLog.info("PUSH_NOTIFICATION",
						"GCMServerUtility: register: regId is null");
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			} else {
				_setGCMRegistrationID(regId);
			}
		} catch (Exception ex) {
			VCLog.error("PUSH_NOTIFICATION",
					"GCMServerUtility: register: Exception->" + ex.getMessage());
			// if fails to register for notification send then publish
			// an event with appropriate error message
			EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
			// Failure is published on notifier 1 as action 59 with argument 105, the same event
			// that action 84 publishes below.
			notifier.eventNotify(EventTypes.EVENT_PUSH_REGISTRATION_FAILED, AppConstants.ERROR_OTHER);
		}
	}

	private void _setGCMRegistrationID(final String regId) {
		_gcmRegistrationId = regId;
	}

	/**
	 * Builds a custom-layout notification that opens SplashActivity with the device id as the
	 * "uid" extra, and posts it itself. Tapping it cancels it.
	 */
	private Notification _prepareNotification(String message, String deviceId) {
		int iconResourceId = R.drawable.ic_launcher;
		// icon to be shown on notification bar
		CharSequence notificationTxt = message;
		// the text of the ticker
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) CppApplication
				.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// notification manager
		Notification notification;
		RemoteViews contentView;

		notification = new Notification(iconResourceId, notificationTxt,
				when);
		contentView = new RemoteViews(CppApplication
				.getAppContext().getPackageName(), R.layout.notification);
		contentView.setImageViewResource(R.id.image,
				R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.title, CppApplication
				.getAppContext().getString(R.string.app_name));
		contentView.setTextViewText(R.id.text, notificationTxt);
		notification.contentView = contentView;
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(CppApplication.getAppContext(),
				SplashActivity.class);
		notificationIntent.putExtra("uid", deviceId);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
		// PendingIntent whose extras are replaced, so tapping any of them carries the latest uid.
		PendingIntent contentIntent = PendingIntent.getActivity(
				CppApplication.getAppContext(), 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Intent to be triggered when user select the above message

		notification.contentIntent = contentIntent;
		// assigning the content intent to notification
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		// Posting under id 0 replaces the previous notification instead of stacking a new one.
		notificationManager.notify(0, notification);

		return null;
	}

	/**
	 * Cancels every notification this app has posted, not only the GCM ones.
	 */
	public void clearNotificationManager() {
		NotificationManager notificationManager = (NotificationManager)CppApplication
				.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null)
			notificationManager.cancelAll();
	}

	/**
	 * Event listener method: handles GCM registration, unregistration,
	 * message and error events.
	 * 
	 * @param action
	 *            the event type
	 * @param params
	 *            the event object
	 * @return 2 for registration, unregistration and error events, 3 otherwise.
	 */

	@Override
	public int eventNotify(int action, Object params) {
		VCLog.info("PUSH_NOTIFICATION",
				"GCMServerUtility: eventNotify: eventType->" + action);
		switch (action) {
		case EventTypes.GCM_EVENT_ACTION_ON_MESSAGE:
			Bundle extras = (Bundle) params;
			String event = extras.getString("Event");
			String deviceId = extras.getString("Device");
			StringBuilder messageBuilder = new StringBuilder();
			messageBuilder.append("EVENT: ").append(event).append("\n");
			messageBuilder.append("UID: ").append(deviceId).append("\n");
			String message = messageBuilder.toString();
			// uid holds the "Device" value, the camera UID, and is used for the lookups below.
			String alertType = extras.getString("Event");
			String uid = extras.getString("Device");
			Context context = CppApplication
					.getAppContext();
			DatabaseManager databaseManager = new DatabaseManager(context);
			VCLog.info("PUSH_NOTIFICATION",
					"GCMServerUtility: eventNotify: GCM_EVENT_ACTION_ON_MESSAGE: alertType->"+
							alertType+" eventId->"+uid+
							" isApplicationInForeground->"+CppApplication.isApplicationInForeground());
			// A status-bar notification is shown only when isRegistered is false, the UID exists
			// in the local database, and its push setting starts with "1".
			if (!CppApplication.isRegistered && databaseManager.queryUidIsExist(uid)) {
				if (SharedPreferencesUtils.getInstance().getPush(uid)
							.startsWith("1")) {
					NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					//Prepare notification for user
					Notification notification = _prepareNotification(message,uid);
					if (notification != null) {
						notificationManager.notify(GCM_NOTIFICATION_ID, notification);
					}
				}
			}

			// The incoming-call screen depends only on the push setting ending in "1". It is
			// started regardless of isRegistered or the database check above.
			if (SharedPreferencesUtils.getInstance().getPush(extras.getString("Device")).endsWith("1")) {
				Intent i = new Intent(CppApplication
						.getAppContext(), IncomingCallActivity.class);
				i.putExtra("uid", extras.getString("Device"));
				String devicesName = databaseManager.getNameByUID(extras.getString("Device"));
				i.putExtra("name",devicesName);
				i.putExtra("isForeground", CppApplication.isApplicationInForeground());
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from the application
				// context.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				CppApplication.getAppContext().startActivity(i);
				System.out.println("GCM MESSAGE TO IncomingCallActivity");
			}

			return EventState.EVENT_IGNORED;
		case EventTypes.GCM_EVENT_ACTION_ON_REGISTERED:
			String regId = (String) params;
			_setGCMRegistrationID(regId);
			return EventState.EVENT_PROCESSED;

		// Publishes the same error event that register publishes when setup throws.
		case EventTypes.GCM_EVENT_ACTION_ON_ERROR: {
			String errorId = (String) params;
			VCLog.info("PUSH_NOTIFICATION",
					"GCMServerUtility: eventNotify: GCM_EVENT_ACTION_ON_ERROR: errorId->"+
							errorId);
			EventNotifier notifier = NotifierFactory.getInstance().getNotifier(1);
			notifier.eventNotify(EventTypes.EVENT_PUSH_REGISTRATION_FAILED, AppConstants.ERROR_OTHER);
			return EventState.EVENT_PROCESSED;
		}
		// Unregistration leaves the stored registration id unchanged.
		case EventTypes.GCM_EVENT_ACTION_ON_UNREGISTERED:
			return EventState.EVENT_PROCESSED;

		default:
			return EventState.EVENT_IGNORED;
		}
	}
}
