/*
 * Swaps a container's first child for a new view by sliding vertically. The old view moves one
 * parent height out, SlideOutListener removes it, and the new view slides in from the same edge,
 * each over one second. The two constructor values choose the edge, and only whether either equals
 * 1 matters. With no child present, the view is added without animation.
 */
package com.ad.android.sdk.animation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class SlideTransition
  implements AnimationTransition
{
  View oldView = null;
  private View newView = null;
  ViewGroup container;
  /**
   * Both fields are only tested against 1; every animation built here has zero horizontal
   * movement.
   */
  private int directionX = 0;
  private int directionY = 0;
  
  public SlideTransition(int directionX, int directionY)
  {
    this.oldView = null;
    this.directionX = directionX;
    this.directionY = directionY;
  }
  
  @Override
  public void show(Context paramContext, View paramView, ViewGroup paramViewGroup)
  {
    this.container = paramViewGroup;
    this.newView = paramView;
    if (this.container.getChildCount() > 0)
    {
      this.oldView = this.container.getChildAt(0);
      hideOldView();
    }
    else
    {
      ((RelativeLayout)paramViewGroup).setGravity(Gravity.CENTER_HORIZONTAL);
      paramViewGroup.addView(paramView);
    }
  }
  
  final void showNewView()
  {
    TranslateAnimation localTranslateAnimation;
    // A value of 1 in either field uses the bottom edge: the new view starts a full parent height
    // below (fromY 1.0) and moves to 0. Any other values, such as (0, 0), start it a full height
    // above (-1.0). Example: under a 75-pixel-tall parent the new view begins 75 pixels below its
    // place.
    if ((this.directionX == 1) || (this.directionY == 1)) {
      localTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
    } else {
      localTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
    }
    localTranslateAnimation.setAnimationListener(new SlideInListener(this));
    localTranslateAnimation.setDuration(1000L);
    this.container.addView(this.newView);
    this.newView.startAnimation(localTranslateAnimation);
  }
  
  private void hideOldView()
  {
    TranslateAnimation localTranslateAnimation;
    // Mirrors showNewView: the old view leaves toward the edge the new view enters from, so with
    // (1, 1) the old view drops down and the new one rises from below.
    if ((this.directionX == 1) || (this.directionY == 1)) {
      localTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
    } else {
      localTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F);
    }
    localTranslateAnimation.setDuration(1000L);
    localTranslateAnimation.setAnimationListener(new SlideOutListener(this));
    this.oldView.startAnimation(localTranslateAnimation);
  }
}
