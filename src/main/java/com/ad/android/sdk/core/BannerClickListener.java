package com.ad.android.sdk.core;

import android.view.View;

import com.ad.android.sdk.core.util.Logger;

/**
 * Passes banner taps to the display manager, along with the view that was tapped.
 */
class BannerClickListener implements View.OnClickListener
{

	final BannerAdView owner;
	
	BannerClickListener ( BannerAdView bannerAdView ) {
		this.owner = bannerAdView;
	}

	public void onClick(View view)
	{
		owner.adManager.showAd(view);
		Logger.info("bannerAdView click");
	}

}
