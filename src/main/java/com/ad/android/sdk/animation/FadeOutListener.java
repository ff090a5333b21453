/*
 * Joins the two halves of a fade: when the old view's fade-out ends, it removes that view from the
 * owner's container and starts the new view's fade-in.
 */
package com.ad.android.sdk.animation;

import android.view.animation.Animation;

class FadeOutListener
  implements Animation.AnimationListener
{
  final FadeTransition owner;
  
  FadeOutListener(FadeTransition paramFadeTransition)
  {
    this.owner = paramFadeTransition;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    // Removing first leaves the new view as the container's only child, at index 0, where the next
    // show call looks for the view to replace.
    this.owner.container.removeView(this.owner.oldView);
    this.owner.showNewView();
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
