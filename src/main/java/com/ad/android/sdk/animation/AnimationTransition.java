package com.ad.android.sdk.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replaces the container's banner with a new view.
 */
public interface AnimationTransition
{
  void show(Context paramContext, View paramView, ViewGroup paramViewGroup);
}
