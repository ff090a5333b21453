/*
 * Reports the active network as "wifi", "mobile" or "", and whether it is connected. HttpFetcher
 * uses the type to use a proxy only on mobile connections.
 */
package com.ad.android.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static String getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                String typeName = ni.getTypeName();
                // Type names are compared ignoring case; any other type, such as ethernet, and a
                // missing active network both give "".
                if ("WIFI".equalsIgnoreCase(typeName)) {
                    return "wifi";
                } else if (("MOBILE").equalsIgnoreCase(typeName)) {
                    return "mobile";
                }
            }
        }
        return "";
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // True only in the connected state, not while still connecting.
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

}
