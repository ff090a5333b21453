package com.ad.android.sdk.core.util;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * Downloads one image, keeps it in the loader's memory cache and hands it to the handler.
 */
class ImageLoadThread extends Thread {
    private final ImageLoader loader;
    private final String url;
    private final ImageHandler handler;

    ImageLoadThread(ImageLoader loader, String url, ImageHandler handler) {
        this.loader = loader;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Drawable drawable = loader.createDrawable(url);
        synchronized (loader.cache) {
            loader.cache.put(url, new SoftReference(drawable));
        }
        handler.sendMessage(handler.obtainMessage(0, drawable));
    }
}
