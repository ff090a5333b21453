/*
 * Opens AppDetailActivity for the Ad tagged on the clicked view by AdListAdapter. The Ad is passed
 * as the "AD" extra, and any failure is printed instead of thrown.
 */
package com.ad.android.sdk.api;

import android.content.Intent;
import android.view.View;

import com.ad.android.sdk.model.Ad;

class OpenDetailListener implements View.OnClickListener {
    final AdListAdapter adapter;

    OpenDetailListener(AdListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            Ad ad = (Ad) v.getTag();
            Intent mIntent = new Intent();
            mIntent.setClass(this.adapter.activity, AppDetailActivity.class);
            // NEW_TASK keeps the start working even when the context is not an activity context.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("AD", ad);
            this.adapter.activity.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
