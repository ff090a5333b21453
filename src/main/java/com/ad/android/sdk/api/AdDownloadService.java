/*
 * A started-only service that downloads advertised apps and reports them through the DownloadDao
 * and broadcasts. Each start command goes to preDownload, which launches at most one
 * DownloadThread while mIsDownloading is set. download streams a URL into a ".downloading" file,
 * checks its MD5 digest, then renames it, saves the row as "downloaded" and broadcasts the package
 * name. Receivers for package installs and connectivity changes are registered in onCreate and
 * removed in onDestroy.
 */
package com.ad.android.sdk.api;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.ad.android.sdk.api2.HttpFetcher;
import com.ad.android.sdk.db.DownloadDao;
import com.ad.android.sdk.model.App;
import com.ad.android.sdk.core.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class AdDownloadService extends Service {

    /**
     * preDownload reads and sets this under mLock, so a start command that arrives while it is
     * true starts no second thread.
     */
    boolean mIsDownloading = false;
    private Object mLock = new Object();
    static final int DOWNLOAD_OVER = 1;
    Handler mHandler = new DownloadHandler(this);
    private BroadcastReceiver mAppBroadcastReceiver = new AppInstalledReceiver(this);
    BroadcastReceiver mConnectReceiver = new ConnectivityReceiver(this);
    DownloadDao dbManager;

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; the service is driven only by startService calls such as the
        // one in AdWallActivity.onCreate.
        return null;
    }

    @Override
    public void onCreate() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a "package:" data URI, so the filter only matches
        // once this scheme is added.
        filter.addDataScheme("package");
        registerReceiver(mAppBroadcastReceiver, filter);
        final IntentFilter connectFilter = new IntentFilter();
        connectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectReceiver, connectFilter);
        // dbManager is set before any start command is handled, so download and isInDownloadList
        // can rely on it.
        dbManager = DownloadDao.getInstance(getApplicationContext());
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        preDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    final void preDownload() {
        // The check and the set happen under one lock, so two concurrent starts cannot both see
        // false and launch two threads; the thread itself is started outside the lock.
        synchronized (mLock) {
            if (mIsDownloading) {
                return;
            } else {
                mIsDownloading = true;
            }
        }
        new DownloadThread(this).start();
    }

    protected boolean isInDownloadList(final String packageString) {
        if (dbManager.findByPackageName(packageString) != null) {
            return true;
        }
        return false;
    }

    protected void uploadCpa() {
        new UploadCpaThread(this).start();
    }

    /**
     * Returns the final path without the ".downloading" suffix on success, or null on a digest
     * mismatch or any exception. Because downloadSize is always 0 here, the stream is requested
     * from its start.
     */
    final String download(final String targetPath, final App app) {
        File file = new File(targetPath);
        long downloadSize = 0L;
        InputStream ins = null;
        RandomAccessFile outputStream = null;
        try {
            ins = HttpFetcher.getInstance(getApplicationContext()).openStreamFrom(
                    app.getDownloadUrl(), downloadSize);
            outputStream = new RandomAccessFile(file, "rw");
            final byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = ins.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            // Both streams are closed before the digest check and the rename, so the check reads
            // the complete file on disk.
            ins.close();
            outputStream.close();
            // strip the ".downloading" suffix to get the final file path
            String newPath = targetPath.substring(0, targetPath.lastIndexOf(".downloading"));
            // Only a file matching the expected digest (or one with none to check) is renamed,
            // marked "downloaded" and announced. A mismatch deletes both the file and its row.
            if (md5Success(file, app.getMd5())) {
                // For targetPath "/dir/app.apk.downloading", the file becomes "/dir/app.apk".
                file.renameTo(new File(newPath));
                app.setStatus("downloaded");
                dbManager.save(app);
                final Intent intent = new Intent("com.android.ad.appdownloaded");
                // setPackage keeps the broadcast within this app; AdWallActivity registers a
                // receiver for this action.
                intent.setPackage(this.getPackageName());
                intent.putExtra("packagename", app.getPackageName());
                sendBroadcast(intent);
                return newPath;
            } else {
                Logger.error("md5 error!!!");
                file.delete();
                dbManager.deleteByPackageName(app.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a targetPath without the suffix, lands here. The partial
            // file is closed and removed, but the row is saved again.
            try {
                // Close failures are ignored so cleanup still reaches the file deletion.
                if (outputStream != null) outputStream.close();
                if (ins != null) ins.close();
            } catch (Exception closeError) {
            }
            if (file != null && file.exists()) {
                file.delete();
                app.setDownloadSize(file.length());
                dbManager.save(app);
            }
        }
        return null;
    }

    // compares the md5 digest of the downloaded file with the expected value
    private boolean md5Success(File file, String md5) {
        // A missing or blank expected digest means there is nothing to check.
        if (md5 == null || md5.trim().length() == 0) {
            return true;
        }
        InputStream in = null;
        try {
            // The file is read in 8 KB chunks, so large files are never held in memory at once.
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            final byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            final StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0–255 before formatting; byte -1 becomes
                // "ff", and 16 digest bytes give 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            // The expected value is trimmed and compared case-insensitively, so an uppercase
            // digest with surrounding spaces still matches.
            return sb.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            // A read or digest failure counts as a mismatch, so download deletes the file and its
            // row.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; each call is guarded separately so one failure does not skip the other.
        try {
            unregisterReceiver(mAppBroadcastReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(mConnectReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
