package com.ad.android.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * package utils . check package exists or not ..
 */
public class PackageUtils
{
		/**
		 * check package exist or not in the package manager
		 */
		public static boolean isPackageInstalled( Context context , String targetPackage )
		{
				// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
				PackageManager pm = context.getPackageManager();
				try
				{
						pm.getApplicationInfo(targetPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
						return true;
				}
				catch (PackageManager.NameNotFoundException e)
				{
						// Only NameNotFoundException maps to false. Other exceptions propagate.
						return false;
				}
		}
}
