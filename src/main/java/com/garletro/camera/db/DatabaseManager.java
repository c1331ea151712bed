/*
 * Keeps a local SQLite table of cameras, each row holding a uid, name, password, model, an integer
 * bind flag and a snapshot image blob. Every method gets a database from the private
 * SQLiteOpenHelper subclass, runs one query, insert, update or delete filtered by uid, and closes
 * it before returning, so no connection is held between calls. Snapshots pass through PhotoUtils,
 * converted to bytes on write and back to a Bitmap on read.
 */
package com.garletro.camera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.garletro.camera.utilities.PhotoUtils;

public class DatabaseManager {
	private DatabaseHelper mDbHelper;

	public static final String TABLE_DEVICE = "device";
	
	public DatabaseManager(Context mContext) {
		// Building the helper does not open the file; devices.db is opened, or created through
		// onCreate, on the first getWritableDatabase or getReadableDatabase call.
		mDbHelper = new DatabaseHelper(mContext);
	}

	/**
	 * The database returned here stays open, and the caller is responsible for closing it.
	 */
	public SQLiteDatabase getReadableDatabase() {
		return this.mDbHelper.getReadableDatabase();
	}

	public void closeDB() {
		mDbHelper.close();
	}
	
	public Bitmap getSnapshotByUid(String dev_uid) {
		byte[] btmap_bytes = null;
		Bitmap snapshot = null;
		Cursor cursor_device_infomation = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		cursor_device_infomation = db.query(TABLE_DEVICE , columns, "uid = ?", new String[] { String.valueOf(dev_uid) }, null, null, null);
		// Rows are not unique by uid, so if several match, the last row's snapshot wins. With no
		// match or a null blob the method returns null.
		while (cursor_device_infomation.moveToNext()) {
			if (cursor_device_infomation.getColumnIndex("snapshot_file") != -1) {
				btmap_bytes = cursor_device_infomation.getBlob(cursor_device_infomation.getColumnIndex("snapshot_file"));
				if (btmap_bytes != null) {
					snapshot = PhotoUtils.getBitmapFromByteArray(btmap_bytes);
				}
			}
		}
		
		if (cursor_device_infomation != null)
			cursor_device_infomation.close();
		if (db != null) {
			db.close();
		}
		
		return snapshot;
	}
	
	/**
	 * Returns the new row id; insertOrThrow throws SQLException instead of returning -1 on
	 * failure. The bind flag and snapshot columns stay null for a new row.
	 */
	public long addDevice(String name, String uid, String pwd, String model) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();  
		 ContentValues values = new ContentValues();  
		 values.put("name", name);  
		 values.put("uid", uid );  
		 values.put("pwd", pwd );  
		 values.put("model", model );  
		 
		 long ret = db.insertOrThrow(TABLE_DEVICE, null, values);   
		 db.close();
		 
		 return ret;
	}

	 /**
	  * An instance field initialiser runs before the constructor body, so this projection is ready
	  * for every method even though it is declared below them.
	  */
	 private String[] columns = new String[] {"_id", "uid", "name", "pwd", "model", "isBindAccountOnServer", "snapshot_file_path", "snapshot_file" };//columns查询属性  

	public boolean queryUidIsExist(String Uid) {
		Cursor cursor = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		boolean isExist = false;
		cursor = db.query(TABLE_DEVICE, columns, "uid = ?", new String[] { String.valueOf(Uid) }, null, null, null);
		// Any count above zero gives true, so duplicate rows for the same uid still read as one
		// existing device.
		if (cursor.getCount() > 0)
			isExist = true;
		else
			isExist = false;
		
		if (cursor != null)
			cursor.close();
		db.close();
		
		return isExist;
	}
	
	public String getNameByUID(String Uid) {
		Cursor cursor = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		String name = "";
		cursor = db.query(TABLE_DEVICE, columns, "uid = ?", new String[] { String.valueOf(Uid) }, null, null, null);
		// Returns an empty name when nothing matches, and the last matching row's name when
		// several do.
		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
		}
		
		if (cursor != null)
			cursor.close();
		if (db != null)
			db.close();
		
		return name;
	}
	
	public void updateSnapshotByUID(String uid, Bitmap snapshot) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		byte[] bitmap_bytes = null;
		// Only the blob column is written, and snapshot_file_path is left as it was. Every row
		// with this uid gets the same bytes.
		bitmap_bytes = PhotoUtils.getByteArrayFromBitmap(snapshot);
		values.put("snapshot_file", bitmap_bytes);
		db.update(TABLE_DEVICE, values, "uid = ?", new String[] { String.valueOf(uid) });
		db.close();
	}
	public void updateNameByUID(String uid, String name) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		db.update(TABLE_DEVICE, values, "uid = ?", new String[] { String.valueOf(uid) });

		db.close();
	}
	
	public void updatePwdByUID(String uid, String pwd) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("pwd", pwd);
		db.update(TABLE_DEVICE, values, "uid = ?", new String[] { String.valueOf(uid) });

		db.close();
	}
	public void updateStatusByUID(String uid,int status) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The status is stored as a plain integer; this method does not check its value.
		values.put("isBindAccountOnServer", status);
		db.update(TABLE_DEVICE, values, "uid = ?", new String[] { String.valueOf(uid) });

		db.close();
	}
	public void removeDeviceByUID(String dev_uid) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// Deletes every row carrying this uid, not just the first one.
		db.delete(TABLE_DEVICE, "uid = ?", new String[] { String.valueOf(dev_uid) });
		db.close();
	}

	
	private class DatabaseHelper extends SQLiteOpenHelper {				
		private static final String DB_FILE = "devices.db";
		private static final int DB_VERSION = 1;
	
		/**
		 * uid has no UNIQUE constraint, which is why the lookups above loop over possibly several
		 * rows.
		 */
		private static final String SQLCMD_CREATE_TABLE_DEVICE = "CREATE TABLE device(" + 
		"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
		+ "uid\t\t\t\tVARCHAR(20) NULL, "
		+ "name\t\t\t\tVARCHAR(30) NULL, "
		+ "pwd\t\t\t\tVARCHAR(30) NULL, "
		+ "model \t        VARCHAR(10) NULL, "
		+ "isBindAccountOnServer \t        INTEGER, "
		+ "snapshot_file_path\t\t\tVARCHAR(80), "
		+ "snapshot_file\t\t\t\tBLOB);";
		
		private static final String SQLCMD_DROP_TABLE_DEVICE = "drop table if exists device;";
		
		public DatabaseHelper(Context mContext) {
			super(mContext, DB_FILE, null, DB_VERSION);
		}
		
		/************************************************************************
		 * NAME: onCreate
		 * DESCRIPTION: Execute the SQL statement to Create Tables
		 ***********************************************************************/
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQLCMD_CREATE_TABLE_DEVICE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
