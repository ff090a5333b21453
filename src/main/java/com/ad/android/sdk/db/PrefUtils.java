/*
 * Reads and writes four string values in the private preferences file "ad_pref_values". Each
 * getter returns "" when its key has never been written, and each setter commits the value before
 * returning.
 */
package com.ad.android.sdk.db;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

	/**
	 * The score request builders in AdApi read this value when AdConfig.accountId is empty.
	 */
	public static String getAccountId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ad_pref_values", Context.MODE_PRIVATE);
		return prefs.getString("account_id", "");
	}

	public static void setAccountId(Context context, String accountId) {
		SharedPreferences prefs = context.getSharedPreferences("ad_pref_values", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("account_id", accountId);
		// commit writes to disk synchronously, so this call blocks briefly; its success result is
		// not checked.
		editor.commit();
	}

	public static String getAdWallAdu(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ad_pref_values", Context.MODE_PRIVATE);
		return prefs.getString("ad_wall_adu", "");
	}

	public static void setAdWallAdu(Context context, String adWallAdu) {
		SharedPreferences prefs = context.getSharedPreferences("ad_pref_values", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ad_wall_adu", adWallAdu);
		editor.commit();
	}

	public static String getBannerAdu(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ad_pref_values", Context.MODE_PRIVATE);
		return prefs.getString("banner_adu", "");
	}

	public static void setBannerAdu(Context context, String bannerAdu) {
		SharedPreferences prefs = context.getSharedPreferences("ad_pref_values", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("banner_adu", bannerAdu);
		editor.commit();
	}

	public static String getInsertAdu(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ad_pref_values", Context.MODE_PRIVATE);
		return prefs.getString("insert_adu", "");
	}

	public static void setInsertAdu(Context context, String insertAdu) {
		SharedPreferences prefs = context.getSharedPreferences("ad_pref_values", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("insert_adu", insertAdu);
		editor.commit();
	}
}
