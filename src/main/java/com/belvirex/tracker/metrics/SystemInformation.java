/*
 * Keeps one process-wide instance that reads the app's version name once at construction, then
 * queries the telephony and connectivity services on each call for radio type, carrier name and
 * Wi-Fi state. A missing telephony service yields NONE or null, an unknown package gives a null
 * version name, and a refused network query gives false.
 */
package com.belvirex.tracker.metrics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * What the device and the app tell about themselves: radio, carrier, Wi-Fi and app version.
 */
public class SystemInformation {

    private static SystemInformation instance;

    private final Context context;
    private final String appVersionName;

    /**
     * Only the first caller's context is used and later ones are ignored; holding the application
     * context keeps the singleton from keeping an Activity alive.
     */
    public static synchronized SystemInformation getInstance(Context context) {
        if (instance == null) {
            instance = new SystemInformation(context.getApplicationContext());
        }
        return instance;
    }

    private SystemInformation(Context context) {
        this.context = context;
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // No version name is known.
        }
        this.appVersionName = versionName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public RadioType getPhoneRadioType() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return RadioType.NONE;
        }
        // PHONE_TYPE_NONE and any other unlisted phone type fall through to NONE.
        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_GSM:
                return RadioType.GSM;
            case TelephonyManager.PHONE_TYPE_CDMA:
                return RadioType.CDMA;
            case TelephonyManager.PHONE_TYPE_SIP:
                return RadioType.SIP;
            default:
                return RadioType.NONE;
        }
    }

    public String getCurrentNetworkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs ACCESS_NETWORK_STATE; without it the SecurityException is caught
        // and reported as not on Wi-Fi.
        try {
            Network network = connectivityManager.getActiveNetwork();
            // No active network or no capabilities means false, while a network that has Wi-Fi
            // among several transports still counts as Wi-Fi.
            NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } catch (SecurityException e) {
            return false;
        }
    }
}
