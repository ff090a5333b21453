/*
 * Tests the public AdSdk calls inside a plain host activity. It covers ids reaching requests and
 * preferences; banner drawing, sizing limits, clicks and show cycle; the insert ad's load, show,
 * close and click; score queries and spending, including the thread that delivers callbacks;
 * server errors; and location fixes. Each test adds its own containers under a spacer in the root
 * layout. Because the SDK works on background threads, tests wait on server requests or view
 * changes.
 */
package com.ad.android.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ad.android.sdk.SdkTestBase;
import com.ad.android.sdk.core.BannerAdView;
import com.ad.android.sdk.core.util.BitmapDownloader;
import com.ad.android.sdk.db.PrefUtils;
import com.ad.android.sdk.display.AdDisplayManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AdSdkTest extends SdkTestBase {
    private AdSdk sdk;
    private Activity activity;
    private LinearLayout root;

    /** Records each callback, and whether it came on the main thread. */
    static class Recorder implements GetScoreCallback, SubScoreCallback {
        /**
         * Entries are kept in arrival order, as main or worker plus the score, or as error plus
         * the message.
         */
        final List<String> results = new ArrayList<String>();

        public void onSuccess(int score) {
            results.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "worker ") + score);
        }

        public void onException(String msg) {
            results.add("error " + msg);
        }
    }

    @Before
    public void openHost() {
        sdk = AdSdk.getInstace(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The weight-1 spacer takes the spare height, so containers added below it keep exactly
        // the height they ask for.
        root.addView(new View(activity), new LinearLayout.LayoutParams(-1, 0, 1f));
        activity.setContentView(root);
    }

    private RelativeLayout container(int height, int visibility) {
        RelativeLayout container = new RelativeLayout(activity);
        container.setVisibility(visibility);
        root.addView(container, new LinearLayout.LayoutParams(-1, height));
        return container;
    }

    private BannerAdView showBanner(RelativeLayout container) {
        sdk.setBannerAdPid("banner-t");
        sdk.showBannerAd(container);
        // showBannerAd adds the banner view at once, but its ad content arrives later, hence the
        // wait for a child.
        BannerAdView banner = (BannerAdView) container.getChildAt(0);
        await(() -> banner.getChildCount() > 0);
        return banner;
    }

    private Thread showThread() {
        // Reads the manager's private showThread field; the tests expect null while the banner
        // cycle is stopped.
        return ReflectionHelpers.getField(AdDisplayManager.getInstance(), "showThread");
    }

    @Test
    public void configuredIdsReachTheRequests() {
        sdk.setAccount("player7");
        sdk.setAdWallAdPid("wall-t");
        sdk.setInsertAdPid("insert-t");
        sdk.setBannerAdPid("banner-t");
        sdk.getScore(new Recorder());
        // Setting the insert id alone is expected to start loading the insert ad, and getScore to
        // send the searchscore request for the wall id.
        await(() -> sdk.isInsertAdPrepared() && requested("/searchscore?adpid=wall-t&"));
        // The account goes out as the gameid parameter in both requests, and the banner and insert
        // ids are expected in preferences.
        assertTrue(request("/rad?adpid=insert-t&").contains("&gameid=player7&"));
        assertTrue(request("/searchscore?").contains("&gameid=player7&"));
        assertEquals("banner-t", PrefUtils.getBannerAdu(app));
        assertEquals("insert-t", PrefUtils.getInsertAdu(app));
    }

    @Test
    public void bannerDrawsTheAdImageAndReportsTheImpression() {
        BannerAdView banner = showBanner(container(150, View.VISIBLE));
        ImageView image = (ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(320, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        // Counts this process's open descriptors on Linux; a hundred loads must not leave fifty or
        // more new ones open.
        int openFiles = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            new BitmapDownloader().loadBitmap(app, "http://img.adhost.example/banner-t_320x50.png");
        }
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 50);
        assertTrue(requested("/rad?adpid=banner-t&"));
        // Impression reports run in the background, so they are awaited rather than checked at
        // once.
        await(() -> requested("/imp/banner-t") && requested("/show/banner-t"));
    }

    @Test
    public void hiddenOrSmallContainerGetsNoBanner() {
        sdk.setBannerAdPid("banner-t");
        RelativeLayout hidden = container(150, View.GONE);
        RelativeLayout small = container(20, View.VISIBLE);
        // Neither a GONE container nor a 20-pixel-high one may get a child, and the check is
        // synchronous.
        sdk.showBannerAd(hidden);
        sdk.showBannerAd(small);
        assertEquals(0, hidden.getChildCount());
        assertEquals(0, small.getChildCount());
    }

    @Test
    public void bannerTapOpensTheClickUrlAndPostsTheMonitor() {
        showBanner(container(150, View.VISIBLE)).performClick();
        await(() -> requested("/click/banner-t"));
        assertEquals("http://www.adhost.example/landing/banner-t", nextStarted(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void bannerVisibilityStopsAndStartsTheCycle() {
        BannerAdView banner = showBanner(container(150, View.VISIBLE));
        // Hiding clears the show thread and showing starts a new one. The first thread must then
        // end, and losing window focus stops the cycle again.
        Thread first = showThread();
        sdk.setBannerVisible(false);
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(showThread());
        sdk.setBannerVisible(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(showThread().isAlive());
        await(() -> !first.isAlive());
        banner.onWindowFocusChanged(false);
        assertNull(showThread());
    }

    @Test
    public void insertAdLoadsShowsClosesAndOpensItsClick() {
        BannerAdView banner = showBanner(container(150, View.VISIBLE));
        FrameLayout full = new FrameLayout(activity);
        // Only 10 pixels high; showing the insert ad into it is expected to change its height to
        // -1, MATCH_PARENT.
        root.addView(full, new LinearLayout.LayoutParams(-1, 10));
        // The insert id comes only from preferences here, because resetSdk cleared AdConfig.
        PrefUtils.setInsertAdu(app, "insert-t");
        // Nothing is prepared yet, so the first call returns false; the SDK is then expected to
        // prepare an ad.
        assertFalse(sdk.showInsertAd(activity, full));
        await(sdk::isInsertAdPrepared);
        // A detached frame takes the prepared ad, and the wait that follows expects a new ad to
        // load after each show.
        assertTrue(sdk.showInsertAd(activity, new FrameLayout(activity)));
        await(sdk::isInsertAdPrepared);
        assertTrue(sdk.showInsertAd(activity, full));
        assertEquals(-1, full.getLayoutParams().height);
        // Three levels down sits the ad group: child 0 is the image, and child 1 closes the ad.
        ViewGroup adGroup = (ViewGroup) ((ViewGroup) ((ViewGroup) full.getChildAt(0)).getChildAt(0)).getChildAt(0);
        ImageView image = (ImageView) adGroup.getChildAt(0);
        await(() -> image.getDrawable() != null);
        assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The banner is hidden while the insert ad covers the screen, and shown again once it
        // closes.
        assertEquals(View.GONE, banner.getVisibility());

        adGroup.getChildAt(1).performClick();
        assertEquals(0, full.getChildCount());
        assertEquals(View.VISIBLE, banner.getVisibility());

        await(sdk::isInsertAdPrepared);
        sdk.showInsertAd(activity, full);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) full.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Tapping the image closes the ad too; it must then open the click URL and send the click
        // report.
        assertEquals(0, full.getChildCount());
        await(() -> requested("/click/insert-t"));
        assertEquals("http://www.adhost.example/landing/insert-t", nextStarted(Intent.ACTION_VIEW).getDataString());
        await(sdk::isInsertAdPrepared);
    }

    @Test
    public void getScoreCallsBackOnTheMainThreadUntilCancelled() {
        sdk.setAdWallAdPid("wall-t");
        Recorder kept = new Recorder();
        Recorder cancelled = new Recorder();
        sdk.getScore(kept);
        sdk.getScore(cancelled);
        sdk.cancleGetScoreCallback(cancelled);
        // Both replies, one per request, reach the kept callback, while the cancelled one gets
        // none. The first reply arrives on the main thread with score 100.
        await(() -> kept.results.size() == 2);
        assertEquals("main 100", kept.results.get(0));
        assertTrue(cancelled.results.isEmpty());
    }

    @Test
    public void subScoreSpendsOrPassesOnTheServersMsg() {
        sdk.setAdWallAdPid("wall-t");
        Recorder recorder = new Recorder();
        // Spending 0 must send no request and call nothing back: three calls make two reducescore
        // requests, and before the third call there is one result.
        sdk.subScore(0, recorder);
        sdk.subScore(30, recorder);
        await(() -> recorder.results.size() == 1);
        assertEquals("main 70", recorder.results.get(0));
        assertEquals(70, server.score());
        // Spending more than the remaining 70 fails, and the server's message is passed on as the
        // error text.
        sdk.subScore(1000, recorder);
        await(() -> recorder.results.size() == 2);
        assertEquals("error 积分不足", recorder.results.get(1));
        assertEquals(2, server.requests().stream().filter(u -> u.contains("/reducescore?")).count());
    }

    @Test
    public void scoreCallsReportAServerThatAnswersWithAnError() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers every request with 503 and no body; the proxy port is switched to this server
        // for this test only.
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        try {
            sdk.setAdWallAdPid("wall-t");
            Recorder recorder = new Recorder();
            sdk.getScore(recorder);
            await(() -> recorder.results.size() == 1);
            sdk.subScore(30, recorder);
            await(() -> recorder.results.size() == 2);
            assertTrue(recorder.results.get(0).startsWith("error "));
            // The spend error carries a null message, so the recorded text reads error null.
            assertEquals("error null", recorder.results.get(1));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void locationFixReachesTheDisplayManager() {
        // Permissions are granted first, since the location listener is expected to start with the
        // banner.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        showBanner(container(150, View.VISIBLE));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix arrives through the shadow location manager, and the manager's static latitude,
        // longitude and provider must take its values.
        await(() -> AdDisplayManager.latitude == 31.25);
        assertEquals(121.5, AdDisplayManager.longitude, 0);
        assertEquals(LocationManager.NETWORK_PROVIDER, AdDisplayManager.locationProvider);
    }
}
