/*
 * Runs when the old view's slide-out ends: it detaches that view from the owner's container and
 * then starts the new view's slide-in, so the two views never move at the same time.
 */
package com.ad.android.sdk.animation;

import android.view.animation.Animation;

class SlideOutListener
  implements Animation.AnimationListener
{
  final SlideTransition owner;
  
  SlideOutListener(SlideTransition paramSlideTransition)
  {
    this.owner = paramSlideTransition;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.owner.container.removeView(this.owner.oldView);
    this.owner.showNewView();
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
