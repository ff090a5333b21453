/*
 * Calls reduceScore on AdApi2 and reports through AdSdk's handler, so the callback runs on that
 * handler's thread rather than this one. The callback object is only checked for null here, and
 * when it is null nothing is posted. An AdException passes on its message, which may be null. Any
 * other exception is printed and passed on as its toString, which names its class.
 */
package com.ad.android.sdk.api;

import android.os.Message;

import com.ad.android.sdk.core.AdConfig;
import com.ad.android.sdk.core.AdException;
import com.ad.android.sdk.api2.AdApi2;

/**
 * Spends score off the UI thread. It posts message 3 with the new score in arg1, or message 4
 * with the error text.
 */
class SubScoreThread extends Thread {
	final AdSdk adSdk;
	private final int subScore;
	private final SubScoreCallback scoreCallback;
	SubScoreThread(AdSdk sdk, int subScore, SubScoreCallback callback) {
		adSdk = sdk;
		this.subScore = subScore;
		this.scoreCallback = callback;
	}
	@Override
	public void run() {
		try {
			int score = AdApi2.getInstance(adSdk.context).reduceScore(subScore, 1, AdConfig.appKey);
			if(scoreCallback != null){
				Message msg = adSdk.handler.obtainMessage(AdSdk.SUB_SCORE);
				msg.arg1 = score;
				adSdk.handler.sendMessage(msg);
			}
		} catch (AdException e) {
			if(scoreCallback != null){
				Message msg = adSdk.handler.obtainMessage(AdSdk.SUB_SCORE_EXCEPTION);
				msg.obj = e.getMessage();
				adSdk.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(scoreCallback != null){
				Message msg = adSdk.handler.obtainMessage(AdSdk.SUB_SCORE_EXCEPTION);
				msg.obj = e.toString();
				adSdk.handler.sendMessage(msg);
			}
		}
	}
}
