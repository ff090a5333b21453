/*
 * Replaces the first child of a container by fading it out over one second and then, through
 * FadeOutListener, fading the new view in over another second. The package-visible oldView and
 * container fields are read by that listener, so show sets them before hideOldView starts the
 * animation.
 */
package com.ad.android.sdk.animation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class FadeTransition
  implements AnimationTransition
{
  private Context context;
  View oldView = null;
  private View newView = null;
  ViewGroup container;
  
  @Override
  public void show(Context paramContext, View paramView, ViewGroup paramViewGroup)
  {
    this.context = paramContext;
    this.container = paramViewGroup;
    this.newView = paramView;
    // An empty container receives the view at once with no animation; on this path the cast
    // requires the container to be a RelativeLayout.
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
    Animation localAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in);
    localAnimation.setAnimationListener(new FadeInListener(this));
    // Setting the duration after loading replaces the duration from the system fade resource.
    localAnimation.setDuration(1000L);
    this.container.addView(this.newView);
    this.newView.startAnimation(localAnimation);
  }
  
  private void hideOldView()
  {
    Animation localAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_out);
    localAnimation.setDuration(1000L);
    localAnimation.setAnimationListener(new FadeOutListener(this));
    this.oldView.startAnimation(localAnimation);
  }
}
