/*
 * Keeps app-wide settings in one private SharedPreferences store, reached through a single lazily
 * created instance. The preferences object and its editor sit in static fields, so every caller
 * reads and writes through the same pair. Each setter commits its change at once. Getters read the
 * store again on every call rather than trusting a cached field.
 */
package com.garletro.camera.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.garletro.camera.CppApplication;

public class ApplicationSettings {
	private static ApplicationSettings _instance 				= null;
	private final String SHARED_PREFERENCE_NAME = "ApplicationSettings";
	public static final String KEY_SAVE_LOGS = "SAVE_LOGS";
	public static final String KEY_SERVER_ADDRESS = "SERVER_ADDRESS_";
	private static SharedPreferences  _sharedPreferences 		= null; 
	private static SharedPreferences.Editor 	_sharedPrefEditor 			= null;
	private boolean _saveLogs;
	

	/**
	 * The first call creates the instance and fills both static fields. Every later call returns
	 * that same object without touching the store.
	 */
	public static ApplicationSettings getInstance() {
		if(_instance == null) {
			_instance = new ApplicationSettings();
			// initialize the shared preferences and their editor
			_instance._initSharedPreferences();
		}
		return _instance;
	}
	
	private void _initSharedPreferences() {
		ApplicationSettings._sharedPreferences 	= this._getSharedPref();
		ApplicationSettings._sharedPrefEditor 	= this._getSharedPrefEditor();		
	}
	
	public boolean saveLogs() {
		// Falls back to true when the key has never been written, so logging is on by default. The
		// value read is also kept in _saveLogs.
		_saveLogs = _getSharedPref().getBoolean(KEY_SAVE_LOGS, true);
		return _saveLogs;
	}
	
	public void setSaveLogs(boolean saveLogs){
		_saveLogs = saveLogs;
		// commit() writes to disk synchronously on the calling thread before returning.
		_getSharedPrefEditor().putBoolean(KEY_SAVE_LOGS, _saveLogs).commit();
	}

	/**
	 * The address ("host:port") that stands for a server the code names; the named host itself
	 * when none is set.
	 */
	public String getServerAddress(String namedHost) {
		// The key is the prefix followed by the host name, e.g. "cam" gives "SERVER_ADDRESS_cam".
		// When that key is absent, "cam" itself comes back.
		return _getSharedPref().getString(KEY_SERVER_ADDRESS + namedHost, namedHost);
	}

	public void setServerAddress(String namedHost, String hostAndPort) {
		_getSharedPrefEditor().putString(KEY_SERVER_ADDRESS + namedHost, hostAndPort).commit();
	}
	
	private SharedPreferences _getSharedPref() {
		if(ApplicationSettings._sharedPreferences == null) {
			// Needs CppApplication.getAppContext() to return a context by the time settings are
			// first used.
			ApplicationSettings._sharedPreferences  = CppApplication.getAppContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
    	return ApplicationSettings._sharedPreferences;
    }

    private SharedPreferences.Editor _getSharedPrefEditor() {
    	if(_sharedPrefEditor == null) {
    		// One editor is created and then reused for every put and commit.
    		ApplicationSettings._sharedPrefEditor = this._getSharedPref().edit();
    	}
    	return ApplicationSettings._sharedPrefEditor ;
    }

}
