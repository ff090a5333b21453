/*
 * When the insert ad closes, removes its view from the parent, drops the SDK's reference to it,
 * and shows the banner again if mBannerStatus is set.
 */
package com.ad.android.sdk.api;

import android.view.ViewGroup;

import com.ad.android.sdk.core.AdCallback;

class InsertAdCloseListener implements AdCallback {

	final AdSdk adSdk;
	InsertAdCloseListener(AdSdk sdk) {
		this.adSdk = sdk;
	}
	
	@Override
	public void onClose() {
		try{
			((ViewGroup)adSdk.mInsertAdView.getParent()).removeView(adSdk.mInsertAdView);
			adSdk.mInsertAdView = null;
			if(adSdk.mBannerStatus){
				adSdk.setBannerVisible(true);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
