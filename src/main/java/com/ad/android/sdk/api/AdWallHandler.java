/*
 * Applies the ad wall's background results to the activity when a message arrives: it closes the
 * progress dialog, appends the page held by adWall to the list and records whether another page
 * exists, or only redraws. The append is skipped if the list, adWall or its page is null, but the
 * adapter is notified either way.
 */
package com.ad.android.sdk.api;

import android.os.Handler;
import android.os.Message;

/**
 * 1 dismisses the progress dialog, 2 appends the loaded page, 3 redraws the list.
 */
class AdWallHandler extends Handler {
    final AdWallActivity activity;

    AdWallHandler(AdWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AdWallActivity.DISMISS_DIALOG:
                activity.dismissProgressDialog();
                break;
            case AdWallActivity.GETAD_OVER:
                if (activity.list != null && activity.adWall != null && activity.adWall.getAdList() != null) {
                    activity.list.addAll(activity.adWall.getAdList());
                    activity.hasNext = activity.adWall.getHasNext();
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case AdWallActivity.REFRESH_LIST:
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
