/*
 * Handles taps on an ad row's download area and acts on the status that AdListAdapter last stored
 * in the tagged Ad. A downloaded ad opens its APK for install and an installed ad is launched. A
 * not-yet-downloaded ad is marked downloading and handed to AdDownloader. Any other status does
 * nothing, and exceptions are printed instead of thrown.
 */
package com.ad.android.sdk.api;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ad.android.sdk.core.AdDownloader;
import com.ad.android.sdk.core.PathConfig;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.AdStatus;
import com.ad.android.sdk.core.util.ResourceUtils;

import java.io.File;

class DownloadButtonListener implements View.OnClickListener {
    final AdListAdapter adapter;

    DownloadButtonListener(AdListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag is the Ad set by AdListAdapter.getView on the download layout.
            Ad ad = (Ad) view.getTag();
            switch (ad.status) {
                case DOWNLOADED:
                    try {
                        // Must match the path AdListAdapter.getDownloadStatusText checks,
                        // otherwise an ad shown as downloaded would point at a missing file.
                        String apkFilePath = PathConfig.rootDir + "/" + this.adapter.activity.getPackageName() + "/ad/" + ad.getPackageName() + ".apk";
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        // The package-archive MIME type is what routes this view intent to the
                        // system installer.
                        intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
                        this.adapter.activity.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case INSTALLED:
                    try {
                        PackageManager packageManager = this.adapter.activity.context.getPackageManager();
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(ad.getPackageName());
                        // When the package has no launcher entry, a home-category main intent
                        // restricted to that package is tried instead.
                        if (launchIntent == null) {
                            launchIntent = new Intent(Intent.ACTION_MAIN, null);
                            launchIntent.addCategory(Intent.CATEGORY_HOME);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            launchIntent.setPackage(ad.getPackageName());
                        }
                        this.adapter.activity.startActivity(launchIntent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case UN_DOWNLOAD:
                    // The clicked view is the row's download layout, so the label is found among
                    // its children.
                    TextView tv = (TextView) view.findViewById(ResourceUtils.getViewId(this.adapter.activity, "download"));
                    tv.setText("下载中");
                    view.setClickable(false);
                    // Setting DOWNLOADING before the download starts makes later rebinds keep the
                    // in-progress label and the disabled tap, even before the APK file exists.
                    ad.status = AdStatus.DOWNLOADING;
                    AdDownloader.download(this.adapter.activity.getApplicationContext(), ad.getPackageName(), ad.getClickUrl(), "", ad.getCpapostkey());
                    return;
                // DOWNLOADING falls here, so taps during a download do nothing even if the view is
                // still clickable.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
