/*
 * Delivers score results posted by worker threads to every registered callback on the handler's
 * thread. GET_SCORE and SUB_SCORE pass arg1 to onSuccess as the score, and the two exception codes
 * pass msg.obj to onException as text.
 */
package com.ad.android.sdk.api;

import android.os.Handler;
import android.os.Message;

import com.ad.android.sdk.core.util.Logger;

class ScoreHandler extends Handler {
	final AdSdk adSdk;
	ScoreHandler(AdSdk sdk) {
		adSdk = sdk;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AdSdk.GET_SCORE:
			try{
				// Null entries are skipped. If one callback throws, the loop ends, so the
				// callbacks after it in the list miss that message.
				for(GetScoreCallback sc : adSdk.mGetScoreList){
					if(sc != null){
						sc.onSuccess(msg.arg1);
					}
				}
			}catch(Exception e){
				Logger.error("Exception:" + e.getMessage());
			}
			
			break;
		case AdSdk.GET_SCORE_EXCEPTION:
			try{
				for(GetScoreCallback sc : adSdk.mGetScoreList){
					if(sc != null){
						sc.onException(msg.obj.toString());
					}
				}
			}catch(Exception e){
				
			}
			
			break;
		case AdSdk.SUB_SCORE:
			try{
				for(SubScoreCallback sc : adSdk.mSubScoreList){
					if(sc != null){
						sc.onSuccess(msg.arg1);
					}
				}
			}catch(Exception e){
				Logger.error("Exception:" + e.getMessage());
			}
			
			break;
		case AdSdk.SUB_SCORE_EXCEPTION:
			try{
				for(SubScoreCallback sc : adSdk.mSubScoreList){
					if(sc != null){
						sc.onException(msg.obj.toString());
					}
				}
			}catch(Exception e){
				
			}
			
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
