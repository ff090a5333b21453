package com.ad.android.sdk.model;

/**
 * Holds the result of a score query, which AdApi.parseAssets fills only for a code-200 reply.
 */
public class Assets {
	
	/**
	 * Taken from the reply's "score", and 0 when that key is absent.
	 */
	private int score;
	private String unit;
	private String msg;
	
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Assets [score=");
		builder.append(score);
		builder.append(", unit=");
		builder.append(unit);
		builder.append(", msg=");
		builder.append(msg);
		builder.append("]");
		return builder.toString();
	}

}
