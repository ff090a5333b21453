/*
 * Drives the example activity through every button against the local ad server and prints what
 * came back: the banner and insert image sizes, the wall offers, and the score before and after
 * spending. Each step waits with await, which pumps the main looper, until the SDK's background
 * work shows up on screen.
 */
package com.ad.android.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ad.android.sdk.R;
import com.ad.android.sdk.SdkTestBase;
import com.ad.android.sdk.api.AdWallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Runs the example host under Robolectric against the stand-in and stubs/ads.json, presses each
 * button once and prints what came back. It is the example, not a test: it asserts nothing.
 */
public class ExampleRun extends SdkTestBase {
    {
        // Set in an instance initializer so the value is in place before the inherited @Before
        // method starts the server with it.
        data = "stubs/ads.json";
    }

    @Test
    public void run() {
        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The container's first child is the banner view added by the posted showBannerAd; its own
        // content arrives later, hence the wait.
        ViewGroup banner = (ViewGroup) host.banner.getChildAt(0);
        await(() -> banner.getChildCount() > 0);
        print("banner shown", ((ImageView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getDrawable());

        await(host.sdk::isInsertAdPrepared);
        host.showInsert.performClick();
        // Three levels down from the insert frame sits the ad group: child 0 is the image, and
        // child 1 is the control that closes the ad.
        ViewGroup adGroup = (ViewGroup) ((ViewGroup) ((ViewGroup) host.insert.getChildAt(0)).getChildAt(0)).getChildAt(0);
        await(() -> ((ImageView) adGroup.getChildAt(0)).getDrawable() != null);
        print("insert ad shown", ((ImageView) adGroup.getChildAt(0)).getDrawable());
        adGroup.getChildAt(1).performClick();

        host.showWall.performClick();
        // Robolectric records the started activity without launching it, so the wall is built from
        // that recorded intent.
        AdWallActivity wall = Robolectric.buildActivity(AdWallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> list(wall).getAdapter().getCount() > 0);
        for (int i = 0; i < list(wall).getAdapter().getCount(); i++) {
            System.out.println("[example] wall offer: " + text(row(wall, i), R.id.title) + " "
                    + text(row(wall, i), R.id.value) + text(row(wall, i), R.id.unit) + " [" + text(row(wall, i), R.id.download) + "]");
        }

        host.getScore.performClick();
        await(() -> host.result.getText().toString().startsWith("积分"));
        System.out.println("[example] score before: " + host.result.getText());
        // The text before spending is kept, so the wait ends on any new text, whether a new score
        // or an error.
        String before = host.result.getText().toString();
        host.subScore.performClick();
        await(() -> !host.result.getText().toString().equals(before));
        System.out.println("[example] score after spending 10: " + host.result.getText());
    }

    private static void print(String what, Object drawable) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        System.out.println("[example] " + what + ": image " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
