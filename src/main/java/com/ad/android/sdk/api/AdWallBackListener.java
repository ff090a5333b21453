/*
 * Closes the ad wall screen by finishing the held activity when the view it is attached to is
 * clicked.
 */
package com.ad.android.sdk.api;

import android.view.View;

class AdWallBackListener implements View.OnClickListener{

	final AdWallActivity adWallActivity;
	
	AdWallBackListener(AdWallActivity adWallActivity) {
		this.adWallActivity = adWallActivity;
	}

	@Override
	public void onClick(View v) {
		adWallActivity.finish();
	}

}
