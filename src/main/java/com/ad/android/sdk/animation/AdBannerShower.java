/*
 * Wraps an ad bitmap in a full-width row sized to the ad's aspect ratio and hands it to one of
 * four transitions, picked at random, which swap it into the target container. The image height
 * comes from the shorter screen side scaled by the configured ad width and height. The slide
 * transition's edge depends on where the container sits on screen. AdDisplayManager's screen size
 * must already be measured, and each call builds fresh views and a fresh transition object.
 */
package com.ad.android.sdk.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.core.DeviceInfo;
import com.ad.android.sdk.display.AdDisplayManager;

import java.util.Random;

public final class AdBannerShower
{
  private Context context;
  
  public AdBannerShower(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public void showWithRandomAnimation(ViewGroup paramViewGroup, Bitmap paramBitmap)
  {
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    ViewGroup.LayoutParams rowLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLinearLayout.setLayoutParams(rowLayoutParams);
    // The scale maps the configured ad width onto the screen width, and in landscape onto the
    // height instead, so the shorter side always sets it. Example: a 480x800 screen and a 320x50
    // ad give scale 1.5 and a row 75 pixels tall.
    float screenSide = 1.0F * AdDisplayManager.getScreenWidth();
    float scale = screenSide / AdConfig.adWidth;
    float scaledHeight;
    LinearLayout.LayoutParams imageLayoutParams;
    if (AdDisplayManager.getScreenWidth() > AdDisplayManager.getScreenHeight())
    {
      screenSide = 1.0F * AdDisplayManager.getScreenHeight();
      scale = screenSide / AdConfig.adWidth;
    }
    scaledHeight = scale * AdConfig.adHeight;
    imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)scaledHeight);
    imageLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    ImageView localImageView = new ImageView(this.context);
    localImageView.setLayoutParams(imageLayoutParams);
    localImageView.setImageBitmap(paramBitmap);
    localImageView.setAdjustViewBounds(true);
    localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    localImageView.setLayoutParams(imageLayoutParams);
    localLinearLayout.addView(localImageView);
    // The slide direction depends on whether the banner sits in the lower half of the screen
    int inTopHalf = 1;
    int[] location = new int[2];
    paramViewGroup.getLocationOnScreen(location);
    // The container's top edge is tested against half of DeviceInfo's screen height; a container
    // starting below the middle gets SlideTransition(1, 1), which moves views along the bottom
    // edge, and any other gets (0, 0), which uses the top edge.
    if (location[1] > DeviceInfo.getScreenHeight(this.context) / 2) {
      inTopHalf = 0;
    }
    AnimationTransition localAnimationTransition = null;
    // nextInt(4) returns 0 to 3, so each of the four transitions is equally likely.
    switch (new Random().nextInt(4))
    {
    default: 
      if (localAnimationTransition == null) {
        localAnimationTransition = new FadeTransition();
      }
      break;
    case 0: 
      localAnimationTransition = new FadeTransition();
      break;
    case 1: 
      localAnimationTransition = new RotateTransition();
      break;
    case 2: 
      if (inTopHalf != 0) {
        localAnimationTransition = new SlideTransition(0, 0);
      } else {
        localAnimationTransition = new SlideTransition(1, 1);
      }
      break;
    case 3: 
      localAnimationTransition = new SystemSlideTransition();
      break;
    }
    // The transition itself decides whether to animate out an existing first child or to add the
    // row at once.
    localAnimationTransition.show(this.context, localLinearLayout, paramViewGroup);
  }
}
