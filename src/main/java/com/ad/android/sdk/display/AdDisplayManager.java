/*
 * Process-wide singleton that holds the screen metrics, the last known location and the current
 * ad, and runs a background ShowAdThread that fetches and renders ads. init must come first: it
 * stores the context, measures the screen and registers for network location updates, which
 * LocationUpdateListener writes into the static fields. start and stop create or end the show
 * thread. showAd reports the current ad through the shared AdReporter. AdBannerShower reads the
 * static screen size to size banners.
 */
package com.ad.android.sdk.display;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.core.util.Logger;

public class AdDisplayManager
{
  private static float density;
  private static int screenWidth;
  private static int screenHeight;
  private static boolean smallScreen = false;
  private Handler handler;
  private ShowAdThread showThread;
  private AdReporter showTask;
  /**
   * Set by init and null until then; the show thread and showAd both read it.
   */
  Context context;
  public static double longitude = 0.0D;
  public static double latitude = 0.0D;
  public static String locationProvider = "";
  public static int displayState = 0;
  /**
   * Written by ShowAdThread and cleared by stopShowThread; null means the show loop requests a new
   * ad on its next pass.
   */
  Ad currentAd;
  public static AdDisplayManager instance;
  private LocationListener locationListener = new LocationUpdateListener(this);
  
  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized AdDisplayManager getInstance()
  {
    if (instance == null) {
      instance = new AdDisplayManager();
    }
    return instance;
  }
  
  private AdDisplayManager()
  {
    this.showTask = new AdReporter();
  }
  
  public void init(Context paramContext)
  {
    this.context = paramContext;
    updateScreenSize();
    // Without the location permission the banner still runs, with no location.
    try
    {
      ((LocationManager)paramContext.getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 0.0F, this.locationListener);
    }
    catch (Exception localException)
    {
      Logger.error(localException.toString());
    }
  }
  
  public void updateScreenSize()
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);
    density = localDisplayMetrics.density;
    int width = localDisplayMetrics.widthPixels;
    int height = localDisplayMetrics.heightPixels;
    // On small screens the reported pixel size is scaled up by the density
    if (width < height)
    {
      // The shorter side decides: a portrait width or landscape height of 320 or less multiplies
      // both sides by the density and rounds up. Example: 240x320 at density 1.5 becomes 360x480
      // and marks the screen small.
      if (width <= 320)
      {
        screenWidth = ((int)Math.ceil(density * width));
        screenHeight = ((int)Math.ceil(density * height));
        smallScreen = true;
      }
      else
      {
        screenWidth = width;
        screenHeight = height;
        smallScreen = false;
      }
    }
    else if (height <= 320)
    {
      screenWidth = ((int)Math.ceil(density * width));
      screenHeight = ((int)Math.ceil(density * height));
      smallScreen = true;
    }
    else
    {
      screenWidth = width;
      screenHeight = height;
      smallScreen = false;
    }
    Logger.info("screen: " + screenWidth + "*" + screenHeight);
  }
  
  public static int getScreenWidth()
  {
    return screenWidth;
  }
  
  public static int getScreenHeight()
  {
    return screenHeight;
  }
  
  public Handler getHandler()
  {
    return this.handler;
  }
  
  public void setHandler(Handler paramHandler)
  {
    this.handler = paramHandler;
  }
  
  public void start()
  {
    startShowThread();
  }
  
  public void stop()
  {
    stopShowThread();
  }
  
  public void showAd(View paramView)
  {
    // Passes true as the last argument, where ShowAdThread passes false after rendering; the View
    // argument is not used.
    this.showTask.report(this.currentAd, this.context, true);
  }
  
  private void startShowThread()
  {
    // A live thread is left as it is, so repeated start calls never run two show loops.
    if ((this.showThread != null) && (this.showThread.isAlive())) {
      return;
    }
    this.showThread = new ShowAdThread(this, "ShowAdThread", this.showTask);
    this.showThread.setRunning(true);
    this.showThread.start();
    Logger.info("start show thread");
  }
  
  private void stopShowThread()
  {
    Logger.info("stop show thread");
    // Clearing the ad first means the next start fetches a new ad rather than showing the old one
    // again.
    this.currentAd = null;
    if (this.showThread == null) {
      return;
    }
    // The interrupt ends the old thread's sleep, so it stops after its current pass and never
    // clears the ad of a thread that a later start() creates. Dropping the reference lets the
    // next start() create a new thread.
    this.showThread.setRunning(false);
    this.showThread.interrupt();
    this.showThread = null;
  }
}
