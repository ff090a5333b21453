/*
 * Swaps a container's first child for a new view as one full turn split in two: the old view turns
 * from 0 to 180 degrees, RotateOutListener removes it, and the new view turns from 180 to 360
 * degrees. Each half lasts one second around the container's centre. With no existing child, the
 * new view is added without animation, and the container must then be a RelativeLayout.
 */
package com.ad.android.sdk.animation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

public class RotateTransition
  implements AnimationTransition
{
  private Context context;
  View oldView = null;
  private View newView = null;
  ViewGroup container;
  
  public RotateTransition()
  {
    this.oldView = null;
  }
  
  @Override
  public void show(Context paramContext, View paramView, ViewGroup paramViewGroup)
  {
    this.context = paramContext;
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
    // The pivot is computed in pixels from the container's current size using integer division;
    // example: a 480x75 container gives a pivot of (240, 37), measured from the animated view's
    // own top-left corner.
    Animation localRotateAnimation = new RotateAnimation(180.0F, 360.0F, this.container.getWidth() / 2, this.container.getHeight() / 2);
    localRotateAnimation.setAnimationListener(new RotateInListener(this));
    localRotateAnimation.setDuration(1000L);
    this.container.addView(this.newView);
    this.newView.startAnimation(localRotateAnimation);
  }
  
  private void hideOldView()
  {
    // Same pivot as the second half, so both halves turn about one point and together make a full
    // 360-degree turn.
    Animation localRotateAnimation = new RotateAnimation(0.0F, 180.0F, this.container.getWidth() / 2, this.container.getHeight() / 2);
    localRotateAnimation.setDuration(1000L);
    localRotateAnimation.setAnimationListener(new RotateOutListener(this));
    this.oldView.startAnimation(localRotateAnimation);
  }
}
