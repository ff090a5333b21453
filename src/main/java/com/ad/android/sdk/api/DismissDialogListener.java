/*
 * Click listener that dismisses the dialog it was built with whenever the attached view is
 * clicked.
 */
package com.ad.android.sdk.api;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final AdWallActivity activity;
    private final Dialog dialog;

    DismissDialogListener(AdWallActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
