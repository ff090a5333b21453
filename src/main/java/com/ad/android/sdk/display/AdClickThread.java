/*
 * Does an ad's browser and stat work off the calling thread. With openBrowser set, it opens the
 * ad's click URL in a new activity task and then posts the click-monitor stat; otherwise it posts
 * the impression-monitor URL and then the show URL.
 */
package com.ad.android.sdk.display;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ad.android.sdk.api2.AdApi2;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.core.util.Logger;

class AdClickThread
  extends Thread
{
  final AdReporter reporter;
  private final boolean openBrowser;
  private final Ad ad;
  private final Context context;
  
  AdClickThread(AdReporter paramAdReporter, boolean openBrowser, Ad paramAd, Context paramContext)
  {
    this.reporter = paramAdReporter;
    this.openBrowser = openBrowser;
    this.ad = paramAd;
    this.context = paramContext;
  }
  
  public void run()
  {
    if (this.openBrowser)
    {
      // The click stat is posted after startActivity in the same try, so a parse or launch failure
      // is only logged and no click stat is sent.
      try
      {
        Uri localUri = Uri.parse(this.ad.getClickUrl());
        Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
        // The flag lets startActivity work from a context that is not an Activity, such as the
        // application context.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(localIntent);
        AdApi2.getInstance(this.context).postStat(this.ad.getClickmonitorurl());
      }
      catch (Exception localException)
      {
        Logger.error("" + localException.getMessage());
      }
    }
    else
    {
      AdApi2.getInstance(this.context).postStat(this.ad.getImapmonitorurl());
      AdApi2.getInstance(this.context).postStat(this.ad.getShowUrl());
    }
  }
}
