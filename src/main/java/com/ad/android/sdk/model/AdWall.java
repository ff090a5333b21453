/*
 * Holds one page of ad-wall results from AdApi.parseAdWall. Its list stays null unless the reply
 * had code 200 and an array under "data".
 */
package com.ad.android.sdk.model;

import java.util.List;

public class AdWall {
	
	/**
	 * A raw list whose elements are Ad objects built by parseAdWall.
	 */
	private List adList;
	private int scores;
	private String unit;
	private String msg;
	private int page;
	private boolean hasNext;
	
	public List getAdList() {
		return adList;
	}
	public void setAdList(List adList) {
		this.adList = adList;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * True only when the reply's "hasnext" was 1.
	 */
	public boolean getHasNext() {
		return hasNext;
	}
	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AdWall [adList=");
		builder.append(adList);
		builder.append(", scores=");
		builder.append(scores);
		builder.append(", unit=");
		builder.append(unit);
		builder.append(", msg=");
		builder.append(msg);
		builder.append(", page=");
		builder.append(page);
		builder.append(", hasNext=");
		builder.append(hasNext);
		builder.append("]");
		return builder.toString();
	}

}
