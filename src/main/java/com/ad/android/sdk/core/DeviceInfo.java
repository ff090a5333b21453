package com.ad.android.sdk.core;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ad.android.sdk.core.util.NetworkUtils;

public class DeviceInfo {
    /**
     * Returns "" when the telephony service gives null or throws any exception, such as a
     * SecurityException.
     */
    public static String getSubscriberId(Context context) {
        String imsi;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
            if (imsi == null) {
                imsi = "";
            }
        } catch (Exception e) {
            imsi = "";
        }

        return imsi;
    }

    /**
     * Same contract as getSubscriberId: "" on null or any exception.
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
        } catch (Exception e) {
            deviceId = "";
        }

        return deviceId;

    }

    /**
     * Starts with a fixed default string and keeps it if the Wi-Fi info has no MAC address or if
     * any exception is thrown.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "11:22:33:44:55:66";

        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            if (macAddress == null) {
                macAddress = "11:22:33:44:55:66";
            }
        } catch (Exception e) {
            macAddress = "11:22:33:44:55:66";
        }

        return macAddress;
    }

    /**
     * Wifi gives 3. UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA and HSPA give 2. GPRS, EDGE, CDMA and 1xRTT
     * give 1. Anything else, no TelephonyManager, or an exception gives 4.
     */
    public static int getNetworkType(Context context) {
        // Wi-Fi is checked first, so a device on Wi-Fi gives 3 whatever its cellular type is.
        if(NetworkUtils.getNetworkType(context).equals("wifi")) {
            return 3;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager == null) {
                    return 4;
                } else if(telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_HSDPA && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_HSPA && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_HSUPA && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_UMTS && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_EVDO_0 && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_EVDO_A) {
                    return telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_GPRS && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_EDGE && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_CDMA && telephonyManager.getNetworkType() != TelephonyManager.NETWORK_TYPE_1xRTT?4:1;
                } else {
                    return 2;
                }
            } catch (Exception e) {
                return 4;
            }
        }
    }

    /**
     * Reads the default display's metrics in pixels, so the value swaps with the height when the
     * device rotates.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Landscape gives 0. Every other value gives 90.
     */
    public static int getOrientationAngle(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE?0:90;
    }
}
