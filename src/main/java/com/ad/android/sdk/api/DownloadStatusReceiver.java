/*
 * Reads the packagename extra and ignores any broadcast that lacks it or names another package.
 * For a matching broadcast, the downloaded action sets DOWNLOADED and the installed action sets
 * INSTALLED on the activity's ad. Any other action leaves the status as it was but still refreshes
 * the screen through updateDownloadStatus.
 */
package com.ad.android.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ad.android.sdk.model.AdStatus;

/**
 * Updates the detail screen only for broadcasts about its own ad's package.
 */
class DownloadStatusReceiver extends BroadcastReceiver {
    final AppDetailActivity activity;

    DownloadStatusReceiver(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("packagename");
        if (packageName != null && packageName.equals(this.activity.mAd.getPackageName())) {
            if ("com.android.ad.appdownloaded".equals(intent.getAction())) {
                this.activity.mAd.status = AdStatus.DOWNLOADED;
            } else if ("com.android.ad.appinstalled".equals(intent.getAction())) {
                this.activity.mAd.status = AdStatus.INSTALLED;
            }
            this.activity.updateDownloadStatus();
        }
    }
}
