/*
 * Listens to the fade-in of the new view; all three callbacks are empty, so nothing follows once
 * the fade-in finishes.
 */
package com.ad.android.sdk.animation;

import android.view.animation.Animation;

class FadeInListener
  implements Animation.AnimationListener
{
  final FadeTransition owner;
  
  FadeInListener(FadeTransition paramFadeTransition)
  {
    this.owner = paramFadeTransition;
  }
  
  public void onAnimationEnd(Animation paramAnimation) {}
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
