package com.garletro.camera.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.garletro.camera.CppApplication;
import com.garletro.camera.logger.VCLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * NetworkUtils class provides various utility methods such as for getting wifi ssid names, network availability
 * check.
 */
public class NetworkUtils {
    /**
     * Network type 3G
     */
    private static final int _3G = 0;

    /**
     * network type wifi.
     */
    private static final int WIFI = 1;

    /**
     * Values returned by getSelectWiFiAuthMode; Shared, AutoSwitch and WPANone are never produced
     * by the shown code.
     */
    public static final byte AuthModeOpen = 0;
    public static final byte AuthModeShared = 1;
    public static final byte AuthModeAutoSwitch = 2;
    public static final byte AuthModeWPA = 3;
    public static final byte AuthModeWPAPSK = 4;
    public static final byte AuthModeWPANone = 5;
    public static final byte AuthModeWPA2 = 6;
    public static final byte AuthModeWPA2PSK = 7;
    public static final byte AuthModeWPA1WPA2 = 8;
    public static final byte AuthModeWPA1PSKWPA2PSK = 9;


    /**
     * This static method checks whether network is available or not.
     * For this it gets connectivity manager service from android.
     *
     * @return returns true, if network is available. otherwise returns false.
     */
    public static boolean isNetworkAvailable() {

        // Any exception on the way leaves the result false, so a failure reads as no network.
        boolean status = false;
        boolean statusMobileNetwork = false;
        boolean statusWifiNetwork = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) CppApplication.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo != null) {
                    // Mobile data counts even while only connecting, while Wi-Fi below counts only
                    // when fully connected.
                    statusMobileNetwork = netInfo.isConnectedOrConnecting();
                }
            }

            WifiManager wifi = (WifiManager) CppApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                // A completed supplicant state means authentication finished; isConnected is still
                // required so the Wi-Fi link counts only once it is usable.
                if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {

                    if (networkInfo.isConnected()) {
                        statusWifiNetwork = true;
                    } else {
                        statusWifiNetwork = false;
                    }

                }
            }

            if (statusMobileNetwork || statusWifiNetwork) {
                status = true;
            } else {
                status = false;
            }

        } catch (Exception e) {
            status = false;
        }
        return status;
    }

    /**
     * This static method gets available wifi ssid names which are in the list of wifi results.
     * Wifi ssid list does not contain duplicate values.
     *
     * @return returns an array list of wifi ssid names available.
     */
    public static ArrayList<String> getAvailableWifiSsids() {

        ArrayList<String> ssids = new ArrayList<String>();

        // The connected network goes first so it is at index 0 even when the scan does not list
        // it; later duplicates are skipped.
        String currentWifiSsid = getCurrentlyConnectedWifiSsid();
        if (!TextUtils.isEmpty(currentWifiSsid)) {
            ssids.add(currentWifiSsid);
        }

        try {
            WifiManager wm = (WifiManager) CppApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResult = wm.getScanResults();
            VCLog.debug("GENERAL",
                    TAG
                            + "getAvailableWifiSsids: scanResult.size->"
                            + scanResult.size());
            String wifiSsid;
            for (ScanResult curScanResultObj : scanResult) {
                try {
                    wifiSsid = curScanResultObj.SSID;

                    if (!TextUtils.isEmpty(wifiSsid)) {
                        // One quote is stripped from each end, e.g. "Home" in quotes becomes Home.
                        // An SSID made of a lone quote is empty after the first strip, so charAt
                        // throws and the inner catch skips only that entry.
                        if (wifiSsid.charAt(0) == '"') {
                            wifiSsid = wifiSsid.substring(1);
                        }
                        if (wifiSsid.charAt(wifiSsid.length() - 1) == '"') {
                            wifiSsid = wifiSsid.substring(0, wifiSsid.length() - 1);
                        }

                        if (!TextUtils.isEmpty(wifiSsid) && !ssids.contains(wifiSsid)) {
                            ssids.add(wifiSsid);
                        }
                    }

                } catch (Exception e) {
                    VCLog.error("GENERAL", TAG +
                            "getAvailableWifiSsids: Exception while removing \"->" + e.getMessage());
                }
            }
        } catch (Exception e) {
            VCLog.error("GENERAL", TAG + "getAvailableWifiSsids: Exception->"
                    + e.getMessage());
        }

        VCLog.debug("GENERAL", TAG
                + "getAvailableWifiSsids: size->" + ssids.size());


        return ssids;
    }

    /**
     * This static method gets wifi ssid name of the currently connected wifi network.
     *
     * @return returns string of name of the currently connected wifi network.
     */
    public static String getCurrentlyConnectedWifiSsid() {
        String ssid = null;
        try {
            WifiManager wifiManager = (WifiManager) CppApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // The platform reports UTF-8 SSIDs in double quotes, which are stripped below. An
            // empty SSID makes charAt throw, so "" is returned; earlier failures return null.
            ssid = info.getSSID().toString();

            if (ssid.charAt(0) == '"') {
                ssid = ssid.substring(1);
            }
            if (ssid.charAt(ssid.length() - 1) == '"') {
                ssid = ssid.substring(0, ssid.length() - 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssid;
    }


    /**
     * Determines the authentication mode of the scanned access point with the given ssid
     * from its capabilities.
     *
     * @param selectedWifiSSID - ssid of the access point.
     * @return returns one of the AuthMode constants, AuthModeOpen if unknown.
     */
    public static byte getSelectWiFiAuthMode(String selectedWifiSSID) {
        // Open is returned when Wi-Fi is off, there are no scan results, or no matching access
        // point has a recognised capability.
        byte mAuthMode = AuthModeOpen;

        WifiManager mWifiManager = (WifiManager) CppApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager == null || mWifiManager.isWifiEnabled() == false) {
            return mAuthMode;
        }

        List<ScanResult> ScanResultlist = mWifiManager.getScanResults();
        if (ScanResultlist == null) {
            return mAuthMode;
        }

        boolean WpaPsk = false;
        boolean Wpa2Psk = false;
        boolean Wpa = false;
        boolean Wpa2 = false;

        int len = ScanResultlist.size();
        // The first access point with this SSID and a recognised capability decides the result;
        // one with none falls through to the next with the same name.
        for (int i = 0; i < len; i++) {
            ScanResult AccessPoint = ScanResultlist.get(i);
            // The name is compared exactly against the raw scan SSID, with no quote stripping.
            if ((AccessPoint == null) || (!AccessPoint.SSID.equals(selectedWifiSSID))) {
                continue;
            }
            // The four tokens do not overlap: WPA2-PSK does not contain WPA-PSK, so each flag
            // tests for its own mode.
            WpaPsk = AccessPoint.capabilities.contains("WPA-PSK");
            Wpa2Psk = AccessPoint.capabilities.contains("WPA2-PSK");
            Wpa = AccessPoint.capabilities.contains("WPA-EAP");
            Wpa2 = AccessPoint.capabilities.contains("WPA2-EAP");

            // WEP access points are reported as open
            if (AccessPoint.capabilities.contains("WEP")) {
                mAuthMode = AuthModeOpen;
                return mAuthMode;
            }

            // Combined modes are checked before single ones and PSK before EAP, so an access point
            // advertising both PSK and EAP reports a PSK mode.
            if (WpaPsk && Wpa2Psk) {
                mAuthMode = AuthModeWPA1PSKWPA2PSK;
                return mAuthMode;
            }

            if (Wpa2Psk) {
                mAuthMode = AuthModeWPA2PSK;
                return mAuthMode;
            }
            if (WpaPsk) {
                mAuthMode = AuthModeWPAPSK;
                return mAuthMode;
            }

            if (Wpa && Wpa2) {
                mAuthMode = AuthModeWPA1WPA2;
                return mAuthMode;
            }
            if (Wpa2) {
                mAuthMode = AuthModeWPA2;
                return mAuthMode;
            }
            if (Wpa) {
                mAuthMode = AuthModeWPA;
                return mAuthMode;
            }
        }


        return mAuthMode;
    }

    /**
     * This static method can be used to ping a ip address to determine
     * whether a camera is available on the network or not.
     *
     * @param ipAddressString - address to ping.
     * @return returns true, if a single ping to the address succeeds.
     */
    public static boolean pingIP(String ipAddressString) {
        Process p = null;
        try {
            // pass the address as a single argument so it cannot add further options
            String[] cmdLine = {"/system/bin/ping", "-c", "1", String.valueOf(ipAddressString)};
            // One echo request is sent; waitFor blocks until ping exits, which can take seconds,
            // so keep this off the UI thread. A null address is passed as the text "null".
            p = Runtime.getRuntime().exec(cmdLine);
            // Exit code 0 only when a reply came back; an unreachable host and a ping error both
            // yield false.
            if (p.waitFor() == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return false;
    }
    /**
     * used for class name logging.
     */
    private final static String TAG = "NetworkUtils: ";
}
