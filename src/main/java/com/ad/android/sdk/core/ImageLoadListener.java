package com.ad.android.sdk.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ad.android.sdk.core.util.ImageCallback;

/**
 * Puts a loaded image into the view it was loaded for.
 */
public class ImageLoadListener implements ImageCallback {
	@Override
	public void onImageLoaded(ImageView imageView, Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
}
