/*
 * Drives the SDK's ad wall and app detail screens under Robolectric and checks what they show:
 * offer rows and their fields, paging when the list is scrolled to its end, refresh, closing, the
 * reward dialog, and detail buttons that change as download and install broadcasts arrive. Each
 * test opens the wall through helpers inherited from SdkTestBase. Where content is expected to
 * arrive after the triggering call, it waits on a condition with await instead of asserting at
 * once.
 */
package com.ad.android.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.android.sdk.R;
import com.ad.android.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AdWallActivityTest extends SdkTestBase {

    @Test
    public void wallListsOffersPagesOnScrollRefreshesAndCloses() {
        AdWallActivity wall = openWall("wall-t");
        ListView list = list(wall);
        // The first page must already hold two rows when openWall returns. The later counts of 3,
        // 0 and 2 are measured against this baseline.
        assertEquals(2, list.getAdapter().getCount());
        View row = row(wall, 0);
        assertEquals("星际农场", text(row, R.id.title));
        assertEquals("下载并安装", text(row, R.id.desc1));
        assertEquals("打开试玩3分钟", text(row, R.id.desc2));
        assertEquals("50", text(row, R.id.value));
        assertEquals("金币", text(row, R.id.unit));
        assertEquals("下载", text(row, R.id.download));
        // Row 1 must hide desc2 completely (GONE, not INVISIBLE or empty). The adapter therefore
        // has to set desc2's visibility for every row it binds, not only for row 0.
        assertEquals(View.GONE, row(wall, 1).findViewById(R.id.desc2).getVisibility());

        // Reads ListView's private mOnScrollListener field by reflection, so the test can call the
        // wall's own listener directly instead of moving the view. If that framework field is
        // renamed, this line breaks.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // Reports first 0, visible 2, total 2, meaning the last row is on screen. The idle state
        // that follows is the point at which the listener must ask for the next page.
        scroll.onScroll(list, 0, 2, 2);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("天气通", text(row(wall, 2), R.id.title));
        // Bracketing with '&' on both sides means a request for page=20, or one ending in page=2,
        // does not count as a match.
        assertTrue(requested("&page=2&"));

        wall.findViewById(R.id.refresh).performClick();
        // Refresh must empty the adapter inside the click itself. The await that follows then
        // expects exactly 2 rows, so the reloaded first page replaces the old rows rather than
        // being appended to them.
        assertEquals(0, list.getAdapter().getCount());
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("星际农场", text(row(wall, 0), R.id.title));

        wall.findViewById(R.id.back).performClick();
        // The back button only has to call finish(). isFinishing is true from that call onward.
        assertTrue(wall.isFinishing());
    }

    @Test
    public void wallClosedBeforeItsPageArrivesTakesThePageQuietly() {
        AdSdk.getInstace(app).setAdWallAdPid("wall-t");
        AdSdk.getInstace(app).showAdWall();
        // getNextStartedActivity pops the intent that showAdWall started, so the activity gets its
        // extras. setup().destroy() then tears the activity down at once, normally before the page
        // reply comes back.
        AdWallActivity wall = Robolectric.buildActivity(AdWallActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().destroy().get();
        // adWall is read straight from the field. It turning non-null shows the reply was still
        // delivered to the destroyed activity.
        await(() -> wall.adWall != null);
        // Draining the main looper runs any UI work that the delivery queued. The test has no
        // assertion after this, so it passes only if none of that work throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardDialogOpensAndItsCloseButtonDismissesIt() {
        AdWallActivity wall = openWall("wall-t");
        TextView instruction = wall.findViewById(R.id.rewardinstruction);
        assertEquals("奖励说明", instruction.getText().toString());
        instruction.performClick();
        // ShadowDialog keeps the most recently created dialog. This is how the test gets the
        // dialog that the instruction click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void detailPageShowsTheOfferAndItsButtonsFollowTheStatus() {
        AdWallActivity wall = openWall("wall-t");
        row(wall, 0).findViewById(R.id.addetail).performClick();
        // Clicking a row's addetail view must start AppDetailActivity with an intent that carries
        // that offer. The page below is built from exactly that intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, open).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("星际农场", text(page, R.id.title));
        assertEquals("12.5M", text(page, R.id.size));
        assertEquals("奖励50金币", text(page, R.id.value));
        assertEquals("种菜>养鱼", text(page, R.id.introduction));
        // The offer's grid layout must produce exactly two child views.
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.linearLayout_gridtableLayout)).getChildCount());
        assertEquals("下载", text(page, R.id.download1));

        Intent downloaded = new Intent("com.android.ad.appdownloaded").putExtra("packagename", "com.example.farm");
        // setPackage limits the broadcast to this app's receivers. The packagename extra must
        // match the offer shown, or the detail page does not react.
        app.sendBroadcast(downloaded.setPackage(app.getPackageName()));
        await(() -> text(page, R.id.download2).equals("安装"));
        Intent installed = new Intent("com.android.ad.appinstalled").putExtra("packagename", "com.example.farm");
        app.sendBroadcast(installed.setPackage(app.getPackageName()));
        await(() -> text(page, R.id.download1).equals("打开"));
        // Once the install broadcast arrives, the shown reward drops from 奖励50金币 to 奖励0金币.
        assertEquals("奖励0金币", text(page, R.id.value));

        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }
}
