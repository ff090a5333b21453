/*
 * Runs a background loop that keeps one ad shown at a time. It waits for a network, requests an ad
 * when none is held, downloads its image, sends the image to the manager's handler as message 3
 * and reports the impression. After 30 seconds it clears the ad and sends message 4.
 * manager.currentAd is the shared state, so clearing it here or in AdDisplayManager.stop makes the
 * next pass fetch again. The loop ends only when running turns false.
 */
package com.ad.android.sdk.display;

import android.graphics.Bitmap;
import android.os.Message;

import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.api2.AdApi2;
import com.ad.android.sdk.db.PrefUtils;
import com.ad.android.sdk.core.util.AdKeyValidator;
import com.ad.android.sdk.core.util.BitmapDownloader;
import com.ad.android.sdk.core.util.Logger;
import com.ad.android.sdk.core.util.NetworkUtils;

public class ShowAdThread
  extends Thread
{
  /**
   * Volatile so that a setRunning call from another thread is seen by the loop's next check.
   */
  private volatile boolean running;
  final AdDisplayManager manager;
  private AdReporter showTask;
  
  public ShowAdThread(AdDisplayManager paramAdDisplayManager, String name, AdReporter paramAdReporter)
  {
    super(name);
    this.manager = paramAdDisplayManager;
    this.showTask = paramAdReporter;
  }
  
  public void setRunning(boolean paramBoolean)
  {
    this.running = paramBoolean;
  }
  
  private void renderAd()
  {
    if (this.manager.currentAd == null) {
      return;
    }
    // Only positive sizes overwrite the global AdConfig values, which AdBannerShower later uses
    // for scaling; zero or negative sizes keep the previous ones.
    if (this.manager.currentAd.getHeight() > 0) {
      AdConfig.adHeight = this.manager.currentAd.getHeight();
    }
    if (this.manager.currentAd.getWidth() > 0) {
      AdConfig.adWidth = this.manager.currentAd.getWidth();
    }
    BitmapDownloader localBitmapDownloader = new BitmapDownloader();
    String iconUrl = this.manager.currentAd.getIconUrl();
    Bitmap localBitmap = localBitmapDownloader.loadBitmap(this.manager.context, iconUrl);
    // Message what 3 carries the bitmap as obj to whatever handler was given through
    // AdDisplayManager.setHandler.
    Message.obtain(this.manager.getHandler(), 3, localBitmap).sendToTarget();
    this.showTask.report(this.manager.currentAd, this.manager.context, false);
  }
  
  public void run()
  {
    while (this.running) {
      try
      {
        // Wait while there is no network connection
        if (NetworkUtils.getNetworkType(this.manager.context).equals(""))
        {
          Thread.sleep(30000L);
          continue;
        }
        if (this.manager.currentAd == null)
        {
          // An invalid configured key is replaced by the one stored in preferences before the
          // request.
          if (AdKeyValidator.isInvalid(AdConfig.adKey)) {
            AdConfig.adKey = PrefUtils.getBannerAdu(this.manager.context);
          }
          // If the request yields null, renderAd returns early and the loop still waits 30 seconds
          // before trying again.
          this.manager.currentAd = AdApi2.getInstance(this.manager.context).requestAd(AdConfig.adKey);
        }
        renderAd();
        Thread.sleep(30000L);
        Logger.debug("adView render clear");
        // After the 30-second display the ad is dropped so that the next pass requests a new one;
        // message 4 tells the handler to clear the banner.
        this.manager.currentAd = null;
        Message.obtain(this.manager.getHandler(), 4).sendToTarget();
        Logger.info(this.running);
      }
      catch (Exception localException)
      {
        Logger.error(localException.toString());
      }
    }
  }
}
