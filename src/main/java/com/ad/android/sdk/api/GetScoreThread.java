package com.ad.android.sdk.api;

import android.os.Message;

import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.core.AdException;
import com.ad.android.sdk.api2.AdApi2;

/**
 * Queries the score off the UI thread. It posts message 1 with the score in arg1, or message 2
 * with the error text.
 */
class GetScoreThread extends Thread {
	final AdSdk adSdk;
	private final GetScoreCallback scoreCallback;
	GetScoreThread(AdSdk sdk, GetScoreCallback callback) {
		adSdk = sdk;
		this.scoreCallback = callback;
	}
	@Override
	public void run() {
		try {
			int score = AdApi2.getInstance(adSdk.context).queryScore(1, AdConfig.appKey).getScore();
			// With a null callback nothing is posted. Other exceptions, such as a null result from a
			// failed query, are posted as message 2 with their text.
			if(scoreCallback != null){
				Message msg = adSdk.handler.obtainMessage(AdSdk.GET_SCORE);
				msg.arg1 = score;
				adSdk.handler.sendMessage(msg);
			}
		} catch (AdException e) {
			if(scoreCallback != null){
				Message msg = adSdk.handler.obtainMessage(AdSdk.GET_SCORE_EXCEPTION);
				msg.obj = e.getMessage();
				adSdk.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(scoreCallback != null){
				Message msg = adSdk.handler.obtainMessage(AdSdk.GET_SCORE_EXCEPTION);
				msg.obj = e.toString();
				adSdk.handler.sendMessage(msg);
			}
		}
	}
}
