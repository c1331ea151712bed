/*
 * Supplies device facts to the app: a lazily cached Wi-Fi MAC address, the build model and OS
 * level, the telephony device id, external storage state and path, and the configured country
 * name. getDataShaHashed hashes a string's UTF-8 bytes with SHA-1 and passes the 20-byte digest to
 * _convertToHex, which renders it as 40 lowercase hex characters. System services are reached
 * through the application context from CppApplication.
 */
package com.garletro.camera.phoneinterface;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.garletro.camera.CppApplication;
import com.garletro.camera.logger.VCLog;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo
{
	/**
	 * Filled on demand; getLocalID queries Wi-Fi again only while this is null.
	 */
	private static String _localId = null;
	
	public static void initLocalId(){
		WifiManager wifiManager= (WifiManager) CppApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo;
		wInfo = wifiManager.getConnectionInfo();
		_localId = wInfo.getMacAddress();
		VCLog.info("GENERAL", "DeviceInfo: initLocalId: wifiSsid->" +_localId);
	}
	
	public static String getLocalID()
	{
		if(_localId == null)
			initLocalId();
		
		return _localId;
	}
	
	public String getDeviceModel()
	{
		return Build.MODEL;
	}
	
	public String getDeviceManufacturer()
	{
		return Build.MANUFACTURER;
	}
	
	public static String getDataShaHashed(String str) 
	{
		byte[] input = null;
	    try 
	    {
	        MessageDigest digest = MessageDigest.getInstance("SHA-1");
	        digest.reset();
	        input = digest.digest(str.getBytes("UTF-8"));
	    }
	    catch (Exception e) 
	    {
	        VCLog.error("GENERAL", "DeviceInfo: getDataShaHashed: Exception->" + e.getMessage());
	    }
	    return _convertToHex(input);
	}
	
	private static String _convertToHex(byte[] data)
	{
	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < data.length; i++) 
	    {
	        // The byte is sign-extended to int, so the mask is needed: 0xA3 gives the high nibble
	        // 0xA ('a') and then the low nibble 3, appending "a3".
	        int halfbyte = (data[i] >>> 4) & 0x0F;
	        int two_halfs = 0;
	        // The do-while runs exactly twice per byte, high nibble first and then low.
	        do 
	        {
	            if ((0 <= halfbyte) && (halfbyte <= 9))
	                buf.append((char) ('0' + halfbyte));
	            else
	                buf.append((char) ('a' + (halfbyte - 10)));
	            halfbyte = data[i] & 0x0F;
	        }
	        while(two_halfs++ < 1);
	    }
	    return buf.toString();
	}
	
	public static String getCurrentTimeStamp()
	{
	    // Formats in the local zone with no zone suffix; the space becomes 'T', giving
	    // "yyyy-MM-ddTHH:mm:ss".
	    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date now = new Date();
	    String strDate = sdfDate.format(now);
	    return strDate.replace(" ", "T");
	}

	public static String getDeviceId()
	{
		TelephonyManager telephonyManager = (TelephonyManager) CppApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		// Null is returned when the telephony service is unavailable.
		if(telephonyManager != null)
		{
			deviceId = telephonyManager.getDeviceId();
		}
		return deviceId;
	}
	
	public static boolean isSdCardPresent()
	{
		boolean isSdCardAvailable = false;
		// Only the fully mounted state counts, so a read-only mount reports false.
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			isSdCardAvailable = true;
		}
		
		return isSdCardAvailable;
	}
	
	public static String getSdCardPath()
	{
		File externalStorage = Environment.getExternalStorageDirectory();
		return externalStorage.getAbsolutePath();
	}
	
	public static int getDeviceOsVersion()
	{
		return Build.VERSION.SDK_INT;
	}
	
	public static String getLocale()
	{
		// Returns the country's display name in the default locale, not a locale code.
		return CppApplication.getAppContext().getResources().getConfiguration().locale.getDisplayCountry(Locale.getDefault());
	}
}
