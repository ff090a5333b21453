/*
 * Handles a package installation for an app the download service was fetching. It reports the
 * install, opens the new app, tells the SDK's own components through the
 * com.android.ad.appinstalled broadcast, and deletes the downloaded APK. Packages not in the
 * service's download list are ignored.
 */
package com.ad.android.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ad.android.sdk.core.PathConfig;

import java.io.File;
import java.io.IOException;

class AppInstalledReceiver extends BroadcastReceiver {
	
	final AdDownloadService downloadService;

	AppInstalledReceiver(AdDownloadService downloadService) {
		this.downloadService = downloadService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Drops the first 8 characters of the data string, so package:com.example.app becomes
		// com.example.app.
		String packageName = intent.getDataString().substring(8);
		if(!downloadService.isInDownloadList(packageName)){
			return;
		}
		// One try block covers every step, so a failure at any point skips the steps after it,
		// such as the broadcast and the file deletion.
		try {
			downloadService.uploadCpa();
			Intent it = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (it == null) {
				it = new Intent(Intent.ACTION_MAIN, null);
				it.addCategory(Intent.CATEGORY_HOME);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				it.setPackage(packageName);
			}
			downloadService.startActivity(it);
			
			Intent installedIntent = new Intent("com.android.ad.appinstalled");
			installedIntent.setPackage(downloadService.getPackageName());
			installedIntent.putExtra("packagename", packageName);
			downloadService.sendBroadcast(installedIntent);
			File dir = new File(PathConfig.rootDir + "/" + downloadService.getPackageName() + "/ad/");
			File apk = new File(dir, packageName + ".apk");
			if (isInside(dir, apk)) {
				apk.delete();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isInside(File dir, File file) throws IOException {
		return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
	}

}
