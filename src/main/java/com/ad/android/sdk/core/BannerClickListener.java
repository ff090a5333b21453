package com.ad.android.sdk.core;

import android.view.View;

import com.ad.android.sdk.core.util.Logger;

/**
 * Passes banner taps to the display manager, along with the view that was tapped.
 */
class BannerClickListener implements View.OnClickListener
{

	final BannerAdView owner;
	
	BannerClickListener ( BannerAdView verb ) {
		this.owner = verb;
	}

	public void onClick(View arg0)
	{
		owner.adManager.showAd(arg0);
		Logger.info("bannerAdView click");
	}

}
