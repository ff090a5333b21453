/*
 * Whatever broadcast it receives, it acts only if NetworkUtils reports a connection at that
 * moment, and then asks the download service to start the next queued download.
 */
package com.ad.android.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ad.android.sdk.core.util.NetworkUtils;

/**
 * Resumes the download queue when the connection comes back.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final AdDownloadService downloadService;

    ConnectivityReceiver(AdDownloadService downloadService) {
        this.downloadService = downloadService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)) {
            downloadService.preDownload();
        }
    }
}
