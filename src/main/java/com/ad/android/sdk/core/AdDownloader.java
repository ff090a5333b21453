package com.ad.android.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.ad.android.sdk.api.AdDownloadService;
import com.ad.android.sdk.db.DownloadDao;
import com.ad.android.sdk.model.App;

/**
 * Queues an app for download and starts the service that downloads it.
 */
public class AdDownloader {
	public static void download(Context context, String packageName, String url, String md5, String cpaKey) {
		App app = new App(packageName, url, md5, "downloading", 0);
		app.setCpaKey(cpaKey);
		DownloadDao.getInstance(context).save(app);
		context.startService(new Intent(context, AdDownloadService.class));
	}
}
