/*
 * Holds one download record as DownloadDao stores and reads it, one object per table row. appName
 * has no setter and no column, so it is not persisted.
 */
package com.ad.android.sdk.model;

public class App {
	private String appName;
	private String packageName;
	private String downloadUrl;
	private String md5;
	private String status;
	/**
	 * Stored in the integer downloadsize column. DownloadDao.save writes 0 here when it updates an
	 * existing row.
	 */
	private long downloadSize;
	private String cpaKey;

	public String getPackageName() {
		return packageName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setCpaKey(String cpa_key) {
		this.cpaKey = cpa_key;
	}

	public String getCpaKey() {
		return cpaKey;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("App [appName=");
		builder.append(appName);
		builder.append(", packageName=");
		builder.append(packageName);
		builder.append(", downloadurl=");
		builder.append(downloadUrl);
		builder.append(", md5=");
		builder.append(md5);
		builder.append(", status=");
		builder.append(status);
		builder.append(", downloadsize=");
		builder.append(downloadSize);
		builder.append(", cpaKey=");
		builder.append(cpaKey);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Leaves every field null or 0.
	 */
	public App() {
		super();
	}

	/**
	 * Sets every stored field except the key, which DownloadDao sets afterwards through setCpaKey.
	 */
	public App(String packageName, String downloadUrl, String md5,
			String status, long downloadSize) {
		super();
		this.packageName = packageName;
		this.downloadUrl = downloadUrl;
		this.md5 = md5;
		this.status = status;
		this.downloadSize = downloadSize;
	}

}
