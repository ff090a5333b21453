/*
 * Keeps the ad wall's list in step with download-start broadcasts. For the action
 * com.android.ad.appdownload, it marks the first ad whose package matches the packagename extra as
 * DOWNLOADING, then asks the activity's handler to redraw the list.
 */
package com.ad.android.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.AdStatus;

class AppDownloadedReceiver extends BroadcastReceiver 
	{
		final AdWallActivity adWallActivity;
		AppDownloadedReceiver(AdWallActivity adWallActivity)
		{
			this.adWallActivity = adWallActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.android.ad.appdownload".equals(intent.getAction()))
			{
				String packageName = intent.getStringExtra("packagename");
				if (packageName != null)
				{
					for (Ad ad : adWallActivity.list)
					{
						if (packageName.equals(ad.getPackageName()))
						{
							ad.status = AdStatus.DOWNLOADING;
							break;
						}
					}
				}
			}
			// Any other action skips the marking but still triggers a refresh, as long as the
			// adapter and list view exist.
			if (adWallActivity.adapter == null || adWallActivity.listView == null)
			{
				return;
			}
			adWallActivity.handler.sendEmptyMessage(AdWallActivity.REFRESH_LIST);
		}
	}
