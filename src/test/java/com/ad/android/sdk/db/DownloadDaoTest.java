/*
 * Exercises DownloadDao's storage of App rows. save acts as insert-or-update keyed by package
 * name, and status queries return rows in the order they were first inserted. A lookup of an
 * existing row must still find it while another thread keeps inserting.
 */
package com.ad.android.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ad.android.sdk.SdkTestBase;
import com.ad.android.sdk.model.App;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DownloadDaoTest extends SdkTestBase {

    @Test
    public void saveUpsertsByPackageAndStatusQueriesKeepInsertOrder() {
        DownloadDao dao = DownloadDao.getInstance(app);
        dao.save(new App("com.a", "http://x/a1.apk", "", "downloading", 5));
        dao.save(new App("com.b", "http://x/b.apk", "", "downloading", 0));
        dao.save(new App("com.c", "http://x/c.apk", "", "downloaded", 0));
        // This save reuses package com.a with a new URL, hash, cpa key and size 9. Only one com.a
        // row may remain afterwards.
        App updated = new App("com.a", "http://x/a2.apk", "ff", "downloading", 9);
        updated.setCpaKey("k");
        dao.save(updated);

        List<App> downloading = dao.findByStatus("downloading");
        assertEquals(2, downloading.size());
        // com.a still comes first although it was saved last, so an update keeps the row's
        // original place.
        assertEquals("com.a", downloading.get(0).getPackageName());
        assertEquals("http://x/a2.apk", downloading.get(0).getDownloadUrl());
        assertEquals("k", downloading.get(0).getCpaKey());
        // The size reads back as 0, not 5 or the 9 just passed in.
        assertEquals(0, downloading.get(0).getDownloadSize());
        assertEquals("com.b", downloading.get(1).getPackageName());

        dao.deleteByPackageName("com.a");
        assertNull(dao.findByPackageName("com.a"));
        // Deleting com.a leaves other packages untouched, so com.c still counts as downloaded.
        assertEquals(1, dao.findByStatus("downloaded").size());
    }

    @Test
    public void lookupsWhileAnotherThreadSavesFindTheirRow() throws Exception {
        DownloadDao dao = DownloadDao.getInstance(app);
        dao.save(new App("com.a", "http://x/a.apk", "", "downloading", 0));
        AtomicInteger missed = new AtomicInteger();
        // The reader looks up com.a 300 times while the main thread inserts 100 other packages.
        // Every null result counts as a miss.
        Thread lookups = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                if (dao.findByPackageName("com.a") == null) {
                    missed.incrementAndGet();
                }
            }
        });
        lookups.start();
        for (int i = 0; i < 100; i++) {
            dao.save(new App("com.p" + i, "http://x/p.apk", "", "downloading", 0));
        }
        lookups.join();
        assertEquals(0, missed.get());
        // 101 is com.a plus the 100 inserts, so no concurrent save was lost.
        assertEquals(101, dao.findByStatus("downloading").size());
    }
}
