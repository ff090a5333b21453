/*
 * Public and mutable, so tests reset it to the external storage root.
 */
package com.ad.android.sdk.core;

import android.os.Environment;

/**
 * 下载路径配置
 */
public class PathConfig {
	public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
}
