/*
 * Opens the app database, deletes every row of the device table (no where clause) and closes the
 * database again.
 */
package com.garletro.camera.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Clears what the phone keeps of the signed-in user's cameras when another user signs in.
 */
public class DataCleanManager {
	// Empties the phone's camera table.
	public static void cleanDatabases(Context context) {
		DatabaseManager manager = new DatabaseManager(context);
		SQLiteDatabase db = manager.getReadableDatabase();
		db.delete(DatabaseManager.TABLE_DEVICE, null, null);
		manager.closeDB();
	}
}
