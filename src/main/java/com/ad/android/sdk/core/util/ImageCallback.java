/*
 * Receives the target view along with the image, so one callback can serve many views.
 */
package com.ad.android.sdk.core.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载完成的回调
 */
public interface ImageCallback {
    void onImageLoaded(ImageView imageView, Drawable drawable);
}
