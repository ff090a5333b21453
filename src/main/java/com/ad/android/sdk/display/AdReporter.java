package com.ad.android.sdk.display;

import android.content.Context;

import com.ad.android.sdk.model.Ad;

/**
 * Reports an ad's impression, or its click, on a thread of its own.
 */
public class AdReporter
{
  public void report(Ad paramAd, Context paramContext, boolean clicked)
  {
    if (paramAd != null) {
      new AdClickThread(this, clicked, paramAd, paramContext).start();
    }
  }
}
