package com.ad.android.sdk.core;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ad.android.sdk.core.util.NetworkUtils;

public class DeviceInfo {
    /**
     * Returns "" when there is no subscriber ID or the lookup throws, never null.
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
     * Falls back to the fixed placeholder when wifi info is null or the lookup throws.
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
     * Wifi gives 3. Telephony codes 3, 5, 6, 8, 9 and 10 give 2. Codes 1, 2, 4 and 7 give 1.
     * Anything else, no TelephonyManager, or an exception gives 4.
     */
    public static int getNetworkType(Context context) {
        if(NetworkUtils.getNetworkType(context).equals("wifi")) {
            return 3;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if(telephonyManager == null) {
                    return 4;
                } else if(telephonyManager.getNetworkType() != 8 && telephonyManager.getNetworkType() != 10 && telephonyManager.getNetworkType() != 9 && telephonyManager.getNetworkType() != 3 && telephonyManager.getNetworkType() != 5 && telephonyManager.getNetworkType() != 6) {
                    return telephonyManager.getNetworkType() != 1 && telephonyManager.getNetworkType() != 2 && telephonyManager.getNetworkType() != 4 && telephonyManager.getNetworkType() != 7?4:1;
                } else {
                    return 2;
                }
            } catch (Exception e) {
                return 4;
            }
        }
    }

    /**
     * Size in pixels of the default display. Rotation swaps width and height.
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
     * Configuration orientation 2 (landscape) gives 0. Every other value gives 90.
     */
    public static int getOrientationAngle(Context context) {
        return context.getResources().getConfiguration().orientation == 2?0:90;
    }
}
