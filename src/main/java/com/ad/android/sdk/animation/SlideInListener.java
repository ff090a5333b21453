/*
 * Listens to a slide-in; every callback is empty, so the slide ends with the new view in place and
 * no further step.
 */
package com.ad.android.sdk.animation;

import android.view.animation.Animation;

class SlideInListener
  implements Animation.AnimationListener
{
  final SlideTransition owner;
  
  SlideInListener(SlideTransition paramSlideTransition)
  {
    this.owner = paramSlideTransition;
  }
  
  public void onAnimationEnd(Animation paramAnimation) {}
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
