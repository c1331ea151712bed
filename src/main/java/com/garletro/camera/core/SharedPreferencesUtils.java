/*
 * Wraps one process-wide SharedPreferences file, opened in private mode, behind a lazily created
 * singleton. initSharedPreferences must run once before use; until then every getter returns a
 * fixed fallback and every setter does nothing. The stored values cover launch and sign-in flags,
 * saved credentials, one-key Wi-Fi details, data-usage counters, per-camera push settings and
 * per-camera upgrade times. Every setter writes with commit, so the write has finished when the
 * setter returns.
 */
package com.garletro.camera.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 该类用于安插本地SharedPreferences
 *
 */
public class SharedPreferencesUtils {
	/* sharedPreferences name */
	public static final String PREFERENCE_NAME = "CPPPreferences";

	/* android操作模式 */
	public static final int MODE = Context.MODE_PRIVATE;

	/* 保存第一次启动app键值*/
	private static final String KEY_IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";

	/* 判断是否保持登陆键值 */
	private static final String IS_STAY_SIGN_IN = "IS_STAY_SIGN_IN";

	/* 判断是否记住密码键值 */
	private static final String IS_REMEMBER_PASSWORD = "IS_REMEMBER_PASSWORD";

	/* 保存SSID键值 */
	private static final String SSID_FOR_WIFI_ONE_KEY = "SSID";

	/* 保存PASSWORD键值 */
	private static final String PASSWORD_FOR_WIFI_ONE_KEY = "PASSWORD";

	/* 用户类型 */
	private static final String IS_LOCAL_MODE = "IS_LOCAL_MODE";

	/* 保存用户的用户名和密码 */
	private static final String USER_NAME = "USER_NAME";
	private static final String USER_PASSWORD = "USER_PASSWORD";

	/**
	 * 一月所有流量
	 */
	public static final String MONTH_ALL_KEY = "monthAll";

	/**
	 * 使用日用量
	 */
	public static final String DATA_DAY_KEY = "dataDay";

	/**
	 * 用户有一个月的月流量使用的最大值
	 */
	public static final String MONTH_VALUE_KEY = "monthValue";

	/**
	 * 用户有一个天的日流量
	 */
	public static final String DAY_ALL_KEY = "dayAll";


	/**
	 * 用于存储安插的获得和修改 也可以用于添加新的状态键值
	 */
	private static SharedPreferences _sharedPreferences = null;

	/**
	 * Created on the first getInstance call, with no locking. All state lives in the static
	 * _sharedPreferences, not in the instance.
	 */
	private static SharedPreferencesUtils sharedPreferencesUtils = null;

	private SharedPreferencesUtils() {
		super();
	}

	public static SharedPreferencesUtils getInstance() {
		if (sharedPreferencesUtils == null) {
			sharedPreferencesUtils = new SharedPreferencesUtils();
		}
		return sharedPreferencesUtils;
	}

	public void initSharedPreferences(Context context) {
		// Only the first context is used; later calls keep the handle that is already open.
		if (_sharedPreferences == null) {
			_sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
					MODE);
		}
	}

	/**
	 * 
	 * 判断用户是否是第一次登陆App
	 * 
	 * @return 是第一次登陆返回true,否则返回false
	 */
	public boolean isFirstLaunch() {

		return null != _sharedPreferences ? _sharedPreferences.getBoolean(
				KEY_IS_FIRST_LAUNCH, true) : true;
	}

	/**
	 * 用于保存是否是第一次登陆App(第一次登陆App为true, 否则为false)
	 * 
	 * @param state
	 */
	public void setFirstLaunch(boolean state) {
		if (null != _sharedPreferences) {
			Editor _editor = _sharedPreferences.edit();
			_editor.putBoolean(KEY_IS_FIRST_LAUNCH, state);
			_editor.commit();
		}
	}

	/**
	 * 
	 * 判读是否保持登陆状态
	 * 
	 * @return
	 */
	public boolean isStaySignIn() {
		// Before initialization this reports true, yet an initialized file with no stored value
		// reports false, so the answer depends on whether initSharedPreferences has run.
		return null == _sharedPreferences ? true : _sharedPreferences
				.getBoolean(IS_STAY_SIGN_IN, false);
	}

	/**
	 * 用于保存是否保持登陆状态(保持为true，反之为false)
	 * 
	 * @param state
	 */
	public void setStaySignIn(boolean state) {
		if (null != _sharedPreferences) {
			Editor _editor = _sharedPreferences.edit();
			_editor.putBoolean(IS_STAY_SIGN_IN, state);
			_editor.commit();
		}
	}

	/**
	 * 
	 * 判读是否记住密码
	 * 
	 * @return
	 */
	public boolean isRememberPwd() {
		// Same split as isStaySignIn: true before initialization, false for a missing key after
		// it.
		return null == _sharedPreferences ? true : _sharedPreferences
				.getBoolean(IS_REMEMBER_PASSWORD, false);
	}

	/**
	 * 用于保存保留是否记住密码(记住密码为true，反之为false)
	 * 
	 * @param state
	 */
	public void setRememberPwd(boolean state) {
		if (null != _sharedPreferences) {
			Editor _editor = _sharedPreferences.edit();
			_editor.putBoolean(IS_REMEMBER_PASSWORD, state);
			_editor.commit();
		}
	}

	/**
	 * Whether the app is used locally, without the account server
	 * 
	 * @return
	 */
	public boolean isLocalMode() {
		return null == _sharedPreferences ? false : _sharedPreferences
				.getBoolean(IS_LOCAL_MODE, false);
	}

	/**
	 * Saves whether the app is used locally (true for local use, false once signed in)
	 * 
	 * @param state
	 */
	public void setLocalMode(boolean state) {
		if (null != _sharedPreferences) {
			Editor _editor = _sharedPreferences.edit();
			_editor.putBoolean(IS_LOCAL_MODE, state);
			_editor.commit();
		}
	}

	/*
	 * 保存wifi一键设置SSID和PASSWORD
	 */
	public void saveOneKeyWifiAndPassword(String ssid, String password) {
		if (null != _sharedPreferences) {
			Editor _editor = _sharedPreferences.edit();
			_editor.putString(SSID_FOR_WIFI_ONE_KEY, ssid);
			_editor.putString(PASSWORD_FOR_WIFI_ONE_KEY, password);
			_editor.commit();
		}
	}

	public String getOneKeyWifiSSID() {
		return null != _sharedPreferences ? _sharedPreferences.getString(
				SSID_FOR_WIFI_ONE_KEY, null) : null;
	}

	public String getOneKeyWifiPASSWORD() {
		return null != _sharedPreferences ? _sharedPreferences.getString(
				PASSWORD_FOR_WIFI_ONE_KEY, null) : null;
	}

	public void saveUserNameAndPassword(final String user_name,
			final String user_password) {
		if (_sharedPreferences != null) {
			Editor _editor = _sharedPreferences.edit();
			_editor.putString(USER_NAME, user_name);
			_editor.putString(USER_PASSWORD, user_password);
			_editor.commit();
		}
	}

	public String getUserName() {
		return null != _sharedPreferences ? _sharedPreferences.getString(
				USER_NAME, null) : null;
	}

	public String getUserPassword() {
		return null != _sharedPreferences ? _sharedPreferences.getString(
				USER_PASSWORD, null) : null;
	}

	/**
	 * 获取每天所有流量。
	 * 
	 * @return
	 */
	public long getDayAllFlows() {

		// The usage counters read 0 both before initialization and when nothing was stored.
		return null != _sharedPreferences ? _sharedPreferences.getLong(
				DAY_ALL_KEY, 0) : 0;
	}

	/**
	 * 获取每月所有流量。
	 * 
	 * @return
	 */
	public long getMonthAllFlows() {

		return null != _sharedPreferences ? _sharedPreferences.getLong(
				MONTH_ALL_KEY, 0) : 0;
	}

	/**
	 * 获取月流量。
	 * 
	 * @return
	 */
	public int getMonthFlows() {

		// Here the fallback depends on state: 0 before initialization, but 100 when the file is
		// open and no value was ever set.
		return null != _sharedPreferences ? _sharedPreferences.getInt(
				MONTH_VALUE_KEY, 100) : 0;
	}

	public void setMonthFlows(int data) {

		if (null != _sharedPreferences) {
			// commit runs on the calling thread, and its success flag is not checked.
			_sharedPreferences.edit().putInt(MONTH_VALUE_KEY, data).commit();
		}
	}

	/**
	 * 获取日流量。
	 * 
	 * @return
	 */
	public int getDayFlows() {

		return null != _sharedPreferences ? _sharedPreferences.getInt(
				DATA_DAY_KEY, 0) : 0;
	}

	public void setMonthAllFlows(long data) {
		if (null != _sharedPreferences) {
			_sharedPreferences.edit().putLong(MONTH_ALL_KEY, data).commit();
		}
	}

	public void setDayAllFlows(long data) {
		if (null != _sharedPreferences) {
			_sharedPreferences.edit().putLong(DAY_ALL_KEY, data).commit();
		}
	}

	public void setDayFlows(int data) {
		if (null != _sharedPreferences) {
			_sharedPreferences.edit().putInt(DATA_DAY_KEY, data).commit();
		}
	}

	/**
	 * 清空当前用户信息
	 */
	public void clearUserInfo() {
		if (_sharedPreferences != null) {
			Editor _editor = _sharedPreferences.edit();
			// Putting null through the editor removes the key, so getUserName and getUserPassword
			// return null afterward.
			_editor.putString(USER_NAME, null);
			_editor.putString(USER_PASSWORD, null);
			_editor.putBoolean(IS_STAY_SIGN_IN, false);
			_editor.putBoolean(IS_REMEMBER_PASSWORD, false);
			_editor.commit();
		}
	}

	/**
	 * 获取不同的摄像机的推送
	 * 
	 * @param uid
	 * @return String
	 */
	public String getPush(String uid) {
		// The raw uid is used as the key, sharing the file's namespace with the fixed keys above.
		// A camera with no stored setting reads as "00".
		return null == _sharedPreferences ? "00" : _sharedPreferences
				.getString(uid, "00");
	}

	/**
	 * 设置不同摄像机的推送并保存
	 * 
	 * @param uid
	 * @param value
	 */
	public void setPush(String uid, String value) {
		if (_sharedPreferences != null) {
			Editor _editor = _sharedPreferences.edit();
			_editor.putString(uid, value);
			_editor.commit();
		}
	}

	public void setLastUpgradeTime(String uid, long value) {
		if (_sharedPreferences != null) {
			Editor _editor = _sharedPreferences.edit();
			// Upgrade times use their own key per camera; for example, uid C1 is stored under
			// C1_upgrade, so it never overwrites that camera's push entry.
			String key = uid+ "_upgrade";
			_editor.putLong(key,value);
			_editor.commit();
		}
	}

	public Long getLastUpgradeTime(String uid) {
		// Both branches yield 0 when nothing was saved, so 0 means no recorded upgrade. The result
		// is boxed but never null.
		Long upgradeTime=0l;
		if (_sharedPreferences == null) {
			upgradeTime = 0l;
		}else{
			String key = uid+ "_upgrade";
			upgradeTime = _sharedPreferences.getLong(key,0l);
		}
		
		return upgradeTime;
	}
}
