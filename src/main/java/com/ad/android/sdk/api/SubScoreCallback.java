package com.ad.android.sdk.api;

/**
 * 消耗积分的回调接口
 */
public interface SubScoreCallback {
	/**
	 * 消耗积分成功时的回调
	 * @param score 积分值
	 */
	void onSuccess(int score);
	/**
	 * 消耗积分失败时候的回调
	 * @param msg 错误信息
	 */
	void onException(String msg);
}
