/*
 * Listens to the second half of a rotation; its callbacks are all empty, so nothing follows once
 * the new view finishes turning in.
 */
package com.ad.android.sdk.animation;

import android.view.animation.Animation;

class RotateInListener
  implements Animation.AnimationListener
{
  final RotateTransition owner;
  
  RotateInListener(RotateTransition paramRotateTransition)
  {
    this.owner = paramRotateTransition;
  }
  
  public void onAnimationEnd(Animation paramAnimation) {}
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation) {}
}
