/*
 * Groups the views of one wall row with the AdListAdapter that holds the row; every field except
 * the adapter starts null and is assigned later.
 */
package com.ad.android.sdk.api;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one ad wall row.
 */
class ViewHolder {
    final AdListAdapter adapter;
    TextView title;
    TextView desc1;
    TextView desc2;
    ImageView icon;
    TextView value;
    View adDetail;
    View downLayout;
    TextView download;
    TextView unit;

    ViewHolder(AdListAdapter adapter) {
        this.adapter = adapter;
    }
}
