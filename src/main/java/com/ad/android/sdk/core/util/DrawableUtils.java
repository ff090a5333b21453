/*
 * Builds Drawables from APK asset files and converts dp to pixels. createStateDrawable loads two
 * asset images with loadDrawable. It shows the press image for the pressed, focused, selected and
 * checked states and the normal image otherwise. A missing asset logs a stack trace and gives a
 * null drawable.
 */
package com.ad.android.sdk.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {

    public static Drawable loadDrawable(Context context, String asset) {
        AssetManager manager = context.getAssets();
        try (InputStream in = manager.open(asset)) {
            return new BitmapDrawable(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static StateListDrawable createStateDrawable(Context context,
            String normalAsset, String pressAsset) {
        StateListDrawable stateDrawable = new StateListDrawable();

        Drawable normalDrawable = loadDrawable(context, normalAsset);
        Drawable pressDrawable = loadDrawable(context, pressAsset);

        // StateListDrawable uses the first state set that matches, in the order they were added.
        // The empty set matches everything, so it must be added last.
        stateDrawable.addState(new int[] { android.R.attr.state_pressed },
                pressDrawable);
        stateDrawable.addState(new int[] { android.R.attr.state_focused },
                pressDrawable);
        stateDrawable
                .addState(new int[] { android.R.attr.state_selected }, pressDrawable);
        stateDrawable
                .addState(new int[] { android.R.attr.state_checked }, pressDrawable);
        stateDrawable.addState(new int[] {}, normalDrawable);

        return stateDrawable;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

}
