/*
 * DownloadStatusReceiver moves an ad to DOWNLOADED or INSTALLED from broadcasts.
 */
package com.ad.android.sdk.model;

/**
 * 应用的下载状态
 */
public enum AdStatus {
	UN_DOWNLOAD, DOWNLOADING, DOWNLOADED, INSTALLED
}
