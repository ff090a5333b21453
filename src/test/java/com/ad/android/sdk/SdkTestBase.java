/*
 * Gives each Robolectric test a fresh SDK and a local AdServer. Before a test it clears the SDK's
 * singletons and static settings, starts the server on the file named in data, routes HTTP to it
 * through proxy properties and fakes a connected mobile network. After the test it clears
 * everything again. Its helpers let tests wait for background work, look up the requests the
 * server received and drive the offer wall's rows.
 */
package com.ad.android.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.android.sdk.api.AdSdk;
import com.ad.android.sdk.api.AdWallActivity;
import com.ad.android.sdk.api2.AdApi2;
import com.ad.android.sdk.api2.HttpFetcher;
import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.core.AdDialogView;
import com.ad.android.sdk.core.PathConfig;
import com.ad.android.sdk.core.util.ImageLoader;
import com.ad.android.sdk.db.DownloadDao;
import com.ad.android.sdk.display.AdDisplayManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.AdServer;

/**
 * Starts the stand-in with the test data, points the SDK at it as a host's proxy setting on a
 * mobile network would, and leaves none of the SDK's singletons to the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected AdServer server;
    protected Application app;
    /**
     * Subclasses replace this in an instance initializer, which runs before startServer reads it.
     */
    protected String data = "src/test/resources/testads.json";

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset first as well, so statics left by a test that failed before its own teardown
        // cannot leak in.
        resetSdk();
        server = new AdServer(0, data);
        // Java's default proxy selector reads these properties, so plain http requests made
        // through java.net reach the local server whatever host name they carry.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so it is set by reflection, and readers of getTypeName
        // see MOBILE.
        ReflectionHelpers.setField(ni, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ni);
    }

    @After
    public void stopServer() {
        resetSdk();
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void resetSdk() {
        // The display manager is stopped before its reference is dropped, so a running cycle does
        // not carry on into the next test.
        if (AdDisplayManager.instance != null) {
            AdDisplayManager.instance.stop();
        }
        for (Class<?> c : new Class<?>[] {AdSdk.class, AdDisplayManager.class, AdApi2.class, HttpFetcher.class,
                ImageLoader.class, DownloadDao.class}) {
            // Each of these classes must keep its singleton in a static field named instance; a
            // rename makes this reflective call fail.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        AdConfig.adKey = AdConfig.appKey = AdConfig.insertAdPid = AdConfig.accountId = null;
        ReflectionHelpers.setStaticField(AdDialogView.class, "loaded", false);
        ReflectionHelpers.setStaticField(AdDialogView.class, "pendingAd", null);
        PathConfig.rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round advances the main looper's clock by 50 ms, running any messages and
            // posted runnables due by then, and sleeps 20 ms of real time so worker threads can
            // progress. The ten-second deadline is measured in wall time, not looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first URL that the stand-in was asked for that holds this part, or null. */
    protected String request(String part) {
        // Matching is by substring, so a part must include its delimiters: "adpid=wall-t" alone
        // would also match a request for wall-t2, while "adpid=wall-t&" would not.
        return server.requests().stream().filter(u -> u.contains(part)).findFirst().orElse(null);
    }

    protected boolean requested(String part) {
        return request(part) != null;
    }

    /** Opens the offer wall the way AdSdk.showAdWall starts it, once page 1 is listed. */
    protected AdWallActivity openWall(String wallPid) {
        AdSdk.getInstace(app).setAdWallAdPid(wallPid);
        AdSdk.getInstace(app).showAdWall();
        // Robolectric records the intent that showAdWall starts instead of launching it, so the
        // activity is built from that intent.
        AdWallActivity wall = Robolectric.buildActivity(AdWallActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        await(() -> list(wall).getAdapter().getCount() > 0);
        return wall;
    }

    protected static ListView list(Activity activity) {
        return activity.findViewById(R.id.listview);
    }

    /** Row i of the wall as the adapter binds it now. */
    protected static View row(Activity activity, int i) {
        // A null convertView makes the adapter build a fresh row, so the result shows the current
        // data rather than an earlier binding.
        return list(activity).getAdapter().getView(i, null, list(activity));
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The next started activity whose action is the given one, skipping others. */
    protected Intent nextStarted(String action) {
        Intent intent;
        // Intents that do not match are consumed, so a later call cannot see them; the method
        // returns null when none is left.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
