/*
 * Runs off the caller's thread: it copies the ad's click URL into the app record and saves the
 * record through DownloadDao, which it reaches with the application context rather than the
 * activity.
 */
package com.ad.android.sdk.api;

import com.ad.android.sdk.db.DownloadDao;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.App;

/**
 * Points a tracked download at the ad's current click URL.
 */
class DownloadCheckThread extends Thread {
	final AdWallActivity adWallActivity;
	private final App app;
	private final Ad ad;

	DownloadCheckThread(AdWallActivity adWallActivity, App app, Ad ad) {
		this.adWallActivity = adWallActivity;
		this.app = app;
		this.ad = ad;
	}

	@Override
	public void run() {
		app.setDownloadUrl(ad.getClickUrl());
		DownloadDao.getInstance(adWallActivity.getApplicationContext()).save(app);
	}
}
