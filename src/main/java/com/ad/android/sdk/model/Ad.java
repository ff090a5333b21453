/*
 * Holds one ad as filled in by AdApi's parsers. A single-ad reply sets the image, impression and
 * click URLs, the size and the monitor URLs. An ad-wall entry sets the name, package, action text,
 * score, details, screenshots, key and app size. Fields that the chosen parser does not set stay
 * null or 0.
 */
package com.ad.android.sdk.model;

import java.io.Serializable;

public class Ad implements Serializable {
	
	/**
	 * Filled from "imageurl" for a single ad and from "logo" for a wall entry.
	 */
	private String iconUrl;			//图标
	private String name;			//名称
	private String packageName;		//包名
	/**
	 * Both parsers fill this from the reply's "impressedurl".
	 */
	private String showUrl;			//展示回调
	private String clickUrl;		//点击回调
	private String present;			//动作描述
	/**
	 * Taken from a wall entry's "score", and 0 when the entry has none.
	 */
	private int score;				//积分
	private String taskfollow;
	private String desdetail;		//下载界面信息
	private String detailimgs;		//截图url
	private String cpapostkey;		//下载激活key
	/**
	 * Width and height come from the reply's swidth and sheight, the same names the request uses
	 * for the screen size.
	 */
	private int width;				//宽
	private int height;				//高
	/**
	 * The app size is kept exactly as the server's "appsize" text, with no unit conversion.
	 */
	private String size;
	private String imapmonitorurl;		//展示监测链接
	private String clickmonitorurl;		//点击监测链接
	/**
	 * A public field of type AdStatus that has no accessor methods; toString includes it.
	 */
	public AdStatus status;
	
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getDesdetail() {
		return desdetail;
	}
	public void setDesdetail(String desdetail) {
		this.desdetail = desdetail;
	}
	public String getDetailimgs() {
		return detailimgs;
	}
	public void setDetailimgs(String detailimgs) {
		this.detailimgs = detailimgs;
	}
	public String getCpapostkey() {
		return cpapostkey;
	}
	public void setCpapostkey(String cpapostkey) {
		this.cpapostkey = cpapostkey;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getShowUrl() {
		return showUrl;
	}
	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}
	public String getClickUrl() {
		return clickUrl;
	}
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	public String getPresent() {
		return present;
	}
	public void setPresent(String present) {
		this.present = present;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
	public String getImapmonitorurl() {
		return imapmonitorurl;
	}
	public void setImapmonitorurl(String imapmonitorurl) {
		this.imapmonitorurl = imapmonitorurl;
	}
	public String getClickmonitorurl() {
		return clickmonitorurl;
	}
	public void setClickmonitorurl(String clickmonitorurl) {
		this.clickmonitorurl = clickmonitorurl;
	}
	/**
	 * Lists every field, including taskfollow and status, and prints null for any field that was
	 * never set.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Ad [iconUrl=");
		builder.append(iconUrl);
		builder.append(", name=");
		builder.append(name);
		builder.append(", packageName=");
		builder.append(packageName);
		builder.append(", showUrl=");
		builder.append(showUrl);
		builder.append(", clickUrl=");
		builder.append(clickUrl);
		builder.append(", present=");
		builder.append(present);
		builder.append(", score=");
		builder.append(score);
		builder.append(", taskfollow=");
		builder.append(taskfollow);
		builder.append(", desdetail=");
		builder.append(desdetail);
		builder.append(", detailimgs=");
		builder.append(detailimgs);
		builder.append(", cpapostkey=");
		builder.append(cpapostkey);
		builder.append(", status=");
		builder.append(status);
		builder.append(", width=");
		builder.append(width);
		builder.append(", height=");
		builder.append(height);
		builder.append(", size=");
		builder.append(size);
		builder.append(", imapmonitorurl=");
		builder.append(imapmonitorurl);
		builder.append(", clickmonitorurl=");
		builder.append(clickmonitorurl);
		builder.append("]");
		return builder.toString();
	}
}
