/*
 * Restarts the ad wall from page 1: it empties and redraws the list, shows a progress dialog,
 * resets nextPage and requests ads again.
 */
package com.ad.android.sdk.api;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshListener implements OnClickListener {
	final AdWallActivity adWallActivity;
	
	RefreshListener(AdWallActivity adWallActivity) {
		this.adWallActivity = adWallActivity;
	}

	@Override
	public void onClick(View v) {
		adWallActivity.list.clear();
		adWallActivity.adapter.notifyDataSetChanged();
		adWallActivity.showProgressDialog("正在获取数据...", true);
		adWallActivity.nextPage = 1;
		adWallActivity.getAd();
	}
}
