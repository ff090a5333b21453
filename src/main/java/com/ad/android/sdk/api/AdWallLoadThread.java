/*
 * Loads one page of the ad wall on a background thread and stores the result in the activity's
 * adWall field. Before the request, it fills the activity's downloading list from the database if
 * that list is empty. It also takes the app key from preferences if the configured key is empty.
 */
package com.ad.android.sdk.api;

import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.api2.AdApi2;
import com.ad.android.sdk.db.DownloadDao;
import com.ad.android.sdk.db.PrefUtils;
import com.ad.android.sdk.core.util.AdKeyValidator;
import com.ad.android.sdk.core.util.Logger;

class AdWallLoadThread extends Thread {
	final AdWallActivity adWallActivity;
	AdWallLoadThread(AdWallActivity adWallActivity) {
		this.adWallActivity = adWallActivity;
	}
	@Override
	public void run()
	{
		Logger.debug("start load adwall");
		try
		{
			if(adWallActivity.mDownloadingList == null || adWallActivity.mDownloadingList.size() == 0){
				adWallActivity.mDownloadingList = DownloadDao.getInstance(adWallActivity.getApplicationContext()).findByStatus("downloading");
			}
			if(AdKeyValidator.isEmpty(AdConfig.appKey)){
				AdConfig.appKey = PrefUtils.getAdWallAdu(adWallActivity.getApplicationContext());
			}
			adWallActivity.adWall = AdApi2.getInstance(adWallActivity).requestDetail(AdConfig.appKey, adWallActivity.nextPage);
		}
		catch (Exception e)
		{
			Logger.error(e.getMessage() + "");
		}
		finally
		{
			// Both messages are sent even after a failure, so the dialog always closes and the
			// activity handles whatever adWall then holds.
			adWallActivity.handler.sendEmptyMessage(AdWallActivity.DISMISS_DIALOG);
			adWallActivity.handler.sendEmptyMessage(AdWallActivity.GETAD_OVER);
		}
	}

}
