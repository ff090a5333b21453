/*
 * Tests AdDownloadService against the local server in four cases: the digest check in download, a
 * queued package name that would lead out of the ad folder, a wall tap that ends with the APK and
 * the installer, and an install broadcast that posts the CPA and cleans up. Files go under adDir,
 * which follows PathConfig.rootDir and the host's package name.
 */
package com.ad.android.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.ad.android.sdk.R;
import com.ad.android.sdk.SdkTestBase;
import com.ad.android.sdk.core.PathConfig;
import com.ad.android.sdk.db.DownloadDao;
import com.ad.android.sdk.model.App;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdDownloadServiceTest extends SdkTestBase {

    private File adDir() {
        // mkdirs runs on every call, so each test can write into the folder without setting it up;
        // an existing folder is left as it is.
        File dir = new File(PathConfig.rootDir + "/" + app.getPackageName() + "/ad/");
        dir.mkdirs();
        return dir;
    }

    @Test
    public void downloadKeepsAFileWithABlankOrMatchingDigestAndDropsAWrongOne() throws Exception {
        // The service is only created, not started, so download is called directly on the test
        // thread.
        AdDownloadService service = Robolectric.buildService(AdDownloadService.class).create().get();
        String target = adDir() + "/farm.apk.downloading";
        // A digest of one space counts as blank, so the file must be kept and the returned path
        // must lose the .downloading suffix.
        App farm = new App("com.example.farm", "http://dl.adhost.example/farm.apk", " ", "downloading", 0);
        assertEquals(adDir() + "/farm.apk", service.download(target, farm));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(adDir(), "farm.apk").toPath()));

        // A 32-character digest that does not match: download must return null, delete the partial
        // file and drop the record.
        farm.setMd5("0123456789abcdef0123456789abcdef");
        assertNull(service.download(target, farm));
        assertFalse(new File(target).exists());
        assertNull(DownloadDao.getInstance(app).findByPackageName("com.example.farm"));

        // BigInteger with signum 1 reads the digest as unsigned, and %032X pads it to 32 uppercase
        // digits, so a digest starting with byte 0x00 keeps its leading 00. Because this uppercase
        // form is expected to match, the comparison must ignore case.
        farm.setMd5(String.format("%032X", new BigInteger(1, md5)));
        assertEquals(adDir() + "/farm.apk", service.download(target, farm));
        assertEquals("downloaded", DownloadDao.getInstance(app).findByPackageName("com.example.farm").getStatus());
    }

    @Test
    public void downloadThreadRefusesAPackageNameThatLeavesTheAdFolder() {
        DownloadDao.getInstance(app).save(new App("../../evil", "http://dl.adhost.example/evil.apk", "", "downloading", 0));
        AdDownloadService service = Robolectric.buildService(AdDownloadService.class).create().get();
        // Marked busy as if this thread had claimed the queue, and run is called directly so the
        // checks follow synchronously. The flag must come back false, with no file written and
        // nothing requested.
        service.mIsDownloading = true;
        new DownloadThread(service).run();
        assertFalse(service.mIsDownloading);
        assertFalse(new File(adDir(), "../../evil.apk.downloading").exists());
        assertFalse(requested("evil.apk"));
    }

    @Test
    public void tapOnDownloadEndsWithTheApkAndTheInstaller() {
        AdWallActivity wall = openWall("wall-t");
        View row = row(wall, 0);
        row.findViewById(R.id.down_layout).performClick();
        assertEquals("下载中", text(row, R.id.download));
        assertEquals("downloading", DownloadDao.getInstance(app).findByPackageName("com.example.farm").getStatus());
        // The service intent that startService recorded is run by hand, and startCommand is given
        // flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AdDownloadService.class, start).create().startCommand(0, 1);

        File apk = new File(adDir(), "com.example.farm.apk");
        await(() -> apk.exists() && shadowOf(app).peekNextStartedActivity() != null);
        // Other started activities are skipped until the ACTION_VIEW intent that opens the
        // installer.
        Intent installer = nextStarted(Intent.ACTION_VIEW);
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("downloaded", DownloadDao.getInstance(app).findByPackageName("com.example.farm").getStatus());
        assertEquals("安装", text(row(wall, 0), R.id.download));
    }

    @Test
    public void installPostsTheCpaLaunchesTheAppAndDeletesTheApk() throws Exception {
        File apk = new File(adDir(), "com.example.farm.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        App farm = new App("com.example.farm", "http://dl.adhost.example/farm.apk", "", "downloaded", 0);
        farm.setCpaKey("cpa-farm");
        DownloadDao.getInstance(app).save(farm);
        AdWallActivity wall = openWall("wall-t");
        assertEquals("安装", text(row(wall, 0), R.id.download));
        Robolectric.buildService(AdDownloadService.class).create();

        // The package is registered with the shadow package manager before the broadcast, so a
        // check for installed packages finds it.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.farm";
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.farm")));
        // The server score reaching 150 shows the CPA post arrived, and the record for the package
        // must be gone.
        await(() -> server.score() == 150 && DownloadDao.getInstance(app).findByPackageName("com.example.farm") == null);
        assertFalse(apk.exists());
        assertEquals("com.example.farm", nextStarted(Intent.ACTION_MAIN).getPackage());
        View row = row(wall, 0);
        assertEquals("打开", text(row, R.id.download));
        assertEquals("0", text(row, R.id.value));
    }
}
