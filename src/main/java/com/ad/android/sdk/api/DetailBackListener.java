/*
 * Closes the app detail screen by finishing the held activity when the view it is attached to is
 * clicked.
 */
package com.ad.android.sdk.api;

import android.view.View;
import android.view.View.OnClickListener;

class DetailBackListener implements OnClickListener {
	
	private final AppDetailActivity detailActivity;

	DetailBackListener(AppDetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}
	
	@Override
	public void onClick(View v) {
		detailActivity.finish();
	}

}
