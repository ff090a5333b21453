/*
 * Swaps a container's first child using the platform's horizontal slide animations. The old view
 * leaves with slide_out_right, SystemSlideOutListener removes it, and the new view then enters
 * with slide_in_left, each forced to one second. An empty container gets the new view at once, and
 * must then be a RelativeLayout.
 */
package com.ad.android.sdk.animation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class SystemSlideTransition
  implements AnimationTransition
{
  private Context context;
  View oldView = null;
  private View newView = null;
  ViewGroup container;
  
  public SystemSlideTransition()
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
    Animation localAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.slide_in_left);
    localAnimation.setAnimationListener(new SystemSlideInListener(this));
    localAnimation.setDuration(1000L);
    this.container.addView(this.newView);
    this.newView.startAnimation(localAnimation);
  }
  
  private void hideOldView()
  {
    Animation localAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.slide_out_right);
    // Setting the duration after loading replaces the duration defined in the platform resource.
    localAnimation.setDuration(1000L);
    localAnimation.setAnimationListener(new SystemSlideOutListener(this));
    this.oldView.startAnimation(localAnimation);
  }
}
