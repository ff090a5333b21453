package com.ad.android.sdk.api;

import com.ad.android.sdk.api2.AdApi2;
import com.ad.android.sdk.core.PackageUtils;
import com.ad.android.sdk.model.App;

import java.util.List;

/**
 * Posts the CPA of every downloaded app that is now installed; a posted app's record is deleted.
 */
class UploadCpaThread extends Thread {
	final AdDownloadService downloadService;

	UploadCpaThread(AdDownloadService downloadService) {
		this.downloadService = downloadService;
	}

	@Override
	public void run() {
		List<App> list = downloadService.dbManager.findByStatus("downloaded");
		for (App app : list) {
			if (PackageUtils.isPackageInstalled(downloadService.getApplicationContext(), app.getPackageName())
					&& AdApi2.getInstance(downloadService.getApplicationContext()).postCpa(app.getCpaKey())) {
				downloadService.dbManager.deleteByPackageName(app.getPackageName());
			}
		}
	}
}
