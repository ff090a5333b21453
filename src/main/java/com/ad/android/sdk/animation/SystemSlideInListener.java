/*
 * Listens to the platform slide-in used by SystemSlideTransition; every method is empty, so
 * finishing the slide-in triggers no further work.
 */
package com.ad.android.sdk.animation;

import android.view.animation.Animation;

class SystemSlideInListener
  implements Animation.AnimationListener
{
  final SystemSlideTransition owner;
  
  SystemSlideInListener(SystemSlideTransition paramSystemSlideTransition)
  {
    this.owner = paramSystemSlideTransition;
  }
  
  public void onAnimationEnd(Animation paramAnimation) {}
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
