package com.ad.android.sdk.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.ad.android.sdk.animation.AdBannerShower;
import com.ad.android.sdk.core.util.Logger;

class BannerMessageHandler implements Handler.Callback
{

	final BannerAdView owner;

	/**
	 * The view that banners are drawn into; BannerAdView passes itself here.
	 */
	private ViewGroup container;

	public BannerMessageHandler ( BannerAdView bannerAdView , ViewGroup container )
	{
		owner = bannerAdView;
		this.container = container;
	}

	public boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 2:
				return true;

			// render the banner bitmap carried by the message
			case 3:
			{
				if ( owner.container == null )
				{
					owner.adManager.stop();
					return true;
				}

				int loc[] = new int[2];
				owner.container.getLocationInWindow(loc);

				// Renders only if the container is visible and its window position sums to more
				// than zero. A container at (0,0) sums to 0, so the manager is stopped instead.
				if ( owner.container.getVisibility() == View.VISIBLE &&
								(loc[0] + loc[1] ) > 0 )
				{
					Logger.debug("handleMessage MSG_RENDER_AD");

					AdBannerShower abs = new AdBannerShower(owner.getContext());
					Bitmap bmp = (Bitmap) msg.obj;
					// The visibility check is made on owner.container, but the bitmap is drawn
					// into this handler's own container field.
					abs.showWithRandomAnimation(container, bmp);
				}
				else
				{	
					owner.adManager.stop();
				}

				return true;
			}

			case 4:
				return true;

			// stop showing ads and hide the banner
			case 5:
			{
				owner.adManager.stop();

				owner.setVisibilityRecursive(View.GONE);
				Logger.info("stop show ad");
				return true;
			}

			default:
				return true;
		}
   	}

}
