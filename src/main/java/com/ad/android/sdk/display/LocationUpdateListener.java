/*
 * Receives the network location updates registered in AdDisplayManager.init and copies each fix's
 * longitude, latitude and provider name into AdDisplayManager's public static fields, where other
 * code can read the last known position. Provider enable, disable and status events are ignored.
 */
package com.ad.android.sdk.display;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ad.android.sdk.core.util.Logger;

class LocationUpdateListener
  implements LocationListener
{
  final AdDisplayManager manager;
  
  LocationUpdateListener(AdDisplayManager paramAdDisplayManager)
  {
    this.manager = paramAdDisplayManager;
  }
  
  public void onLocationChanged(Location paramLocation)
  {
    // Each fix overwrites the previous values; until the first fix they keep their initial 0.0 and
    // empty provider.
    AdDisplayManager.longitude = paramLocation.getLongitude();
    AdDisplayManager.latitude = paramLocation.getLatitude();
    AdDisplayManager.locationProvider = paramLocation.getProvider();
    Logger.debug("location provide:" + AdDisplayManager.locationProvider + " longitude:" + AdDisplayManager.longitude + " latitude:" + AdDisplayManager.latitude);
  }
  
  public void onProviderDisabled(String paramString) {}
  
  public void onProviderEnabled(String paramString) {}
  
  public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {}
}
