/*
 * Receives the drawable that ImageLoadThread sends as msg.obj and hands it to the callback
 * together with the view fixed at construction.
 */
package com.ad.android.sdk.core.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * Calls the image callback on the main thread.
 */
class ImageHandler extends Handler {
    final ImageLoader loader;
    private final ImageCallback callback;
    private final ImageView imageView;

    ImageHandler(ImageLoader loader, ImageCallback callback, ImageView imageView) {
        // The main looper is chosen explicitly, so the callback can touch views whatever thread
        // built the handler.
        super(Looper.getMainLooper());
        this.loader = loader;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onImageLoaded(imageView, (Drawable) msg.obj);
    }
}
