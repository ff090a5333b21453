/*
 * When the old view's half-turn ends, removes it from the owner's container and calls showNewView,
 * which adds and turns in the new view; this links RotateTransition's two halves.
 */
package com.ad.android.sdk.animation;

import android.view.animation.Animation;

class RotateOutListener
  implements Animation.AnimationListener
{
  final RotateTransition owner;
  
  RotateOutListener(RotateTransition paramRotateTransition)
  {
    this.owner = paramRotateTransition;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.owner.container.removeView(this.owner.oldView);
    this.owner.showNewView();
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
