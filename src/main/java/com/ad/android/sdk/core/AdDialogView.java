/*
 * Shows a full-screen dimmed overlay with one ad image and a close button, scaled so the ad fills
 * four fifths of the screen's shorter side. The constructor takes the ad waiting in the static
 * pendingAd slot and clears the slot. If there is no ad or it has no icon URL, the view hides
 * itself and calls onClose at once. Otherwise it sizes and builds the views, starts an
 * AdLoadThread and reports the ad with clicked false. The back key, the close button and an image
 * tap each remove the views, hide the dialog and call onClose. Only an image tap also reports a
 * click.
 */
package com.ad.android.sdk.core;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ad.android.sdk.display.AdReporter;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.core.util.DrawableUtils;
import com.ad.android.sdk.core.util.ImageLoader;

public class AdDialogView extends RelativeLayout implements OnKeyListener
{
	private AdReporter reporter;
	/**
	 * Package-private so DialogCloseClickListener and DialogImageClickListener can call onClose on
	 * it.
	 */
	AdCallback callback;
	private Context context;
	private Ad adData;

	/**
	 * Ad size in pixels after scaling; buildLayout uses it for both the ad group and the image.
	 */
	private int width,height;
	private int screenWidth, screenHeight;

	private ImageView imageView;

	/**
	 * Shared across instances. isAdReady needs loaded and pendingAd both set, and the constructor
	 * clears both.
	 */
	static boolean loaded = false;
	static Ad  pendingAd = null;

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);

			width = adData.getWidth();
			height = adData.getHeight();

			screenHeight =  this.getResources().getDisplayMetrics().heightPixels;
			screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			
	    // Resizes to the new screen size before the ad is scaled again.
	    this.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));

  		// Scaling uses the ad's original size again, not the last scaled one, so rotating back and
  		// forth does not drift. For example, on a 1280x720 landscape screen with a 320x480 ad,
  		// scale is 576/480 = 1.2, giving 384x576.
  		if ( screenWidth > screenHeight )
  		{
  			float scale = (4.0f * screenHeight / 5.0f ) / height;
				height = 4 * screenHeight / 5;
				width = (int) (scale * width);
  		}
  		else
  		{
  			float scale = (4.0f * screenWidth / 5.0f ) / width;
				width = 4 * screenWidth / 5;
				height = (int) (scale * height);
  		}

  		// Drops the old view tree before rebuilding, so two overlays are never stacked.
  		removeAllViews();
  		imageView = null;
  		buildLayout();
	}

	public AdDialogView(Context context, AdCallback cb) {
		super(context);	

		this.context = context;
 		this.callback = cb;

 		//
 		//	support landscape & portrait mode
 		//

 		reporter = new AdReporter();

 		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;

		this.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));

		// Takes the waiting ad and clears both static flags, so isAdReady is false until another
		// load finishes.
		adData = AdDialogView.pendingAd;
		AdDialogView.loaded = false;
		AdDialogView.pendingAd = null;

		if ( adData == null || adData.getIconUrl() == null )
		{
			this.setVisibility(View.GONE);
			callback.onClose();
			return;
		}

  	//	check the orientation
  	//	check the size we should display

  	width = adData.getWidth();
  	height = adData.getHeight();

  	// In landscape the height is fixed to 4/5 of the screen height. In portrait the width is fixed
  	// to 4/5 of the screen width. For example, on a 720x1280 portrait screen with a 320x480 ad,
  	// scale is 576/320 = 1.8, giving 576x864.
  	if ( screenWidth > screenHeight )
  	{
  			float scale = (4.0f * screenHeight / 5.0f ) / height;
				height = 4 * screenHeight / 5;
				width = (int) (scale * width);
  	}
  	else
  	{
  			float scale = (4.0f * screenWidth / 5.0f ) / width;
				width = 4 * screenWidth / 5;
				height = (int) (scale * height);
  	}

		buildLayout();
		// Starts loading the next ad in the background as soon as this one is taken.
		loadAd(context);
		reportEvent(false);
	}

	/**
	 * Builds the tree this, then a full-size layout with a 0x99 alpha black tint, then an ad group
	 * of width by height centred, then the image and a 40dp close button pinned to the group's
	 * right edge.
	 */
	private void buildLayout()
	{
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	
		layout.setBackgroundColor(0x99000000);
		layout.setClickable(false);
		layout.setFocusable(false);
		layout.bringToFront();

		RelativeLayout adGroup = new RelativeLayout(context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					width, height);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		adGroup.setLayoutParams(param);

			imageView = new ImageView(context);

		//	add image view

			LayoutParams imageViewParam = new RelativeLayout.LayoutParams(width,
												height);
			imageViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The 10px margins inside a group of the same size make the image 20px smaller on each
			// axis.
			imageViewParam.setMargins(10, 10, 10, 10);
			imageView.setLayoutParams(imageViewParam);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			adGroup.addView(imageView);

		//	create close button

			Button closeButton = new Button(context);

			LayoutParams buttonParam = new RelativeLayout.LayoutParams(
						DrawableUtils.dpToPx(context, 40.0F), DrawableUtils.dpToPx(context, 40.0F));

			buttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			closeButton.setLayoutParams(buttonParam);

			closeButton.setBackgroundDrawable(
            	DrawableUtils.createStateDrawable(context, "ad_dialog_close.png", "ad_dialog_close_click.png"));

			closeButton.setFocusableInTouchMode(true);
			closeButton.setFocusable(true);


			adGroup.addView(closeButton);

		//	load ad

		imageView.setOnClickListener(new DialogImageClickListener(this));
		// The image is fetched asynchronously, so the dialog may show an empty frame until
		// ImageLoadListener is called.
		ImageLoader.getInstance(context).load(imageView, adData.getIconUrl(), 
													new ImageLoadListener());

		//	attach close handler

		closeButton.setOnClickListener(new DialogCloseClickListener(this));
		layout.addView(adGroup);
		this.addView(layout);

		// The key listener is set on all four views, so the back key closes the dialog whichever
		// of them has focus.
		this.setOnKeyListener(this);
		imageView.setOnKeyListener(this);
		closeButton.setOnKeyListener(this);
		adGroup.setOnKeyListener(this);

		this.requestFocus();
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
	}

	/**
	 * Handles only the release of the back key, returning true to consume it; every other key or
	 * action returns false so it passes on.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ( event.getAction() == KeyEvent.ACTION_UP )
		{
			if ( keyCode == KeyEvent.KEYCODE_BACK )
			{
				this.removeAllViews();
				this.setVisibility(View.GONE);
				callback.onClose();

				return true;
			}
		}

		return false;
	}

	final void reportEvent(boolean clicked)
	{
		reporter.report( adData , context , clicked);
	}

	public static boolean isAdReady()
	{
		return (AdDialogView.loaded && AdDialogView.pendingAd != null );
	}

	/**
	 * Each call starts a new thread; nothing stops two loads from running at once.
	 */
	public static void loadAd(Context context)
	{
			( new AdLoadThread(context) ).start();
	}
}
