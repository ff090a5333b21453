package com.ad.android.sdk.core;

import android.content.Context;

import com.ad.android.sdk.api2.AdApi2;
import com.ad.android.sdk.db.PrefUtils;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.core.util.AdKeyValidator;

/**
 * Loads the insert ad in the background and leaves it in AdDialogView.pendingAd.
 */
class AdLoadThread extends Thread {
	private final Context context;

	AdLoadThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// The id falls back to the value stored in preferences when unset.
		if (AdKeyValidator.isEmpty(AdConfig.insertAdPid)) {
			AdConfig.insertAdPid = PrefUtils.getInsertAdu(context);
		}
		Ad ad = AdApi2.getInstance(context).requestAdByKey(AdConfig.insertAdPid);
		if (ad != null) {
			AdDialogView.pendingAd = ad;
			AdDialogView.loaded = true;
		}
	}
}
