/*
 * When the old view's platform slide-out ends, removes that view from the owner's container and
 * asks the owner to add and animate in the new view, joining SystemSlideTransition's two phases.
 */
package com.ad.android.sdk.animation;

import android.view.animation.Animation;

class SystemSlideOutListener
  implements Animation.AnimationListener
{
  final SystemSlideTransition owner;
  
  SystemSlideOutListener(SystemSlideTransition paramSystemSlideTransition)
  {
    this.owner = paramSystemSlideTransition;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.owner.container.removeView(this.owner.oldView);
    this.owner.showNewView();
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
