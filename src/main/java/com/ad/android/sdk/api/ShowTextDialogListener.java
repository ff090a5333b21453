/*
 * Click listener that asks the ad wall activity to show its text dialog.
 */
package com.ad.android.sdk.api;

import android.view.View;

class ShowTextDialogListener implements View.OnClickListener {
    final AdWallActivity activity;

    ShowTextDialogListener(AdWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTextDialog();
    }
}
