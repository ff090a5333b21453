package com.ad.android.sdk.api;

/**
 * 获取积分的回调接口
 */
public interface GetScoreCallback {
	
	/**
	 * 成功时的回调
	 * @param score 当前积分
	 */
	void onSuccess(int score);
	
	/**
	 * 失败时的回调
	 * @param msg 错误信息
	 */
	void onException(String msg);
}
