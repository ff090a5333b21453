package com.ad.android.sdk.core;

/**
 * 广告配置: AdSdk的设置写入这里, 请求广告时读取
 */
public class AdConfig {
	public static String adKey;			//应用推荐广告Adid
	public static String appKey;		//积分墙Adid
	public static String insertAdPid;	//插页广告Adid
	public static String accountId;		//自定义账号
	/**
	 * Banner size that AdBannerShower scales from until an ad brings its own.
	 */
	public static int adWidth = 320;
	public static int adHeight = 50;
}
