/*
 * Takes no arguments, so the host learns only that the insert ad closed.
 */
package com.ad.android.sdk.core;

/**
 * 插页广告关闭时的回调
 */
public interface AdCallback {
	void onClose();
}
