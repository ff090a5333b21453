/*
 * Handles the end of one download, where msg.obj must be the APK path as a String.
 * FLAG_ACTIVITY_NEW_TASK is needed because a Service has no task of its own. A failed start, such
 * as no installer being present, is only printed, so mIsDownloading is still cleared and
 * preDownload still runs. Other message codes are ignored.
 */
package com.ad.android.sdk.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Message 1 carries a finished APK's path: the installer opens it and the next download starts.
 */
class DownloadHandler extends Handler {
    final AdDownloadService downloadService;

    DownloadHandler(AdDownloadService downloadService) {
        this.downloadService = downloadService;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AdDownloadService.DOWNLOAD_OVER) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File((String) msg.obj)), "application/vnd.android.package-archive");
            try {
                downloadService.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadService.mIsDownloading = false;
            downloadService.preDownload();
        }
    }
}
