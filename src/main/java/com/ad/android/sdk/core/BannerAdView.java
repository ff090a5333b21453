package com.ad.android.sdk.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ad.android.sdk.display.AdDisplayManager;
import com.ad.android.sdk.core.util.Logger;

public class BannerAdView extends RelativeLayout
{

  	AdDisplayManager adManager;

  	ViewGroup container;

  	@Override
  	protected void onConfigurationChanged(Configuration newConfig) {
  			super.onConfigurationChanged(newConfig);
  			// Normally set by initialize; the else branch fetches the singleton only if it is
  			// somehow null.
  			if ( adManager != null )
  			{
  				adManager.updateScreenSize();
  			}
  			else
  			{
  				adManager  = AdDisplayManager.getInstance();
  				adManager.updateScreenSize();
  			}
  	}

  	public BannerAdView(Context context)
  	{
  			super(context);

  			this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
  						LayoutParams.WRAP_CONTENT));

  			initialize(context);
  	}

  	public void setAdVisibility(int visibility)
  	{
  		// Acts only on a real change, so repeated calls with the same value do not restart or stop
  		// the manager again.
  		if ( this.getVisibility() != visibility )
  		{
	  			synchronized ( this )
	  			{
	  					if ( visibility == View.VISIBLE )
	  					{
	  						adManager.start();
	  					}
	  					else
	  					{
	  						adManager.stop();
	  					}
	  			}

	  			setVisibilityRecursive(visibility);
  		}
  	}

  	/**
  	 * Applies the value to each direct child and then to the banner itself.
  	 */
  	final void setVisibilityRecursive(int visibility)
  	{
  		for (int i = 0; i < this.getChildCount(); i++ )
  		{
  			this.getChildAt(i).setVisibility(visibility);
  		}

  		super.setVisibility(visibility);
  		
  		invalidate();
  	}

  	@Override
  	public void onWindowFocusChanged(boolean hasWindowFocus) {
  			super.onWindowFocusChanged(hasWindowFocus);
    		if (hasWindowFocus)
    		{
    			Logger.info("get windowFocus");
    			if (this.getVisibility() == VISIBLE)
    			{
    				adManager.start();
    			}
    		}
    		else	
    		{
    			adManager.stop();
    			this.removeAllViews();
    			Logger.info("lose windowFocus");
    		}
  	}

  	private void initialize(Context context)
   	{
   		Handler handler = new Handler(new BannerMessageHandler(this, this));

   		adManager = AdDisplayManager.getInstance();
   		adManager.init(context);
   		adManager.setHandler(handler);
   		adManager.start();

   		this.setOnClickListener( new BannerClickListener(this));

   		// The background colour comes from the manager's static displayState value.
   		this.setBackgroundColor(AdDisplayManager.displayState);
   		this.setClickable(true);
   		this.setLongClickable(false);
   	}

  	public void setContainer(ViewGroup container)
  	{
  		this.container = container;
  	}
}
