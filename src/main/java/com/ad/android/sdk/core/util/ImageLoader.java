/*
 * Loads images for an ImageView and keeps decoded drawables in memory by URL. A cache hit whose
 * drawable is still alive calls the callback at once on the calling thread. On a miss, or when the
 * garbage collector has cleared the entry, an ImageLoadThread is started with an ImageHandler
 * wrapping the callback and view. createDrawable does the actual download through
 * BitmapDownloader.
 */
package com.ad.android.sdk.core.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader {

    private static ImageLoader instance = null;
    private Context context;

    /**
     * Maps a URL to a SoftReference holding a Drawable, as the casts in load expect; the GC can
     * clear the values under memory pressure.
     */
    HashMap cache;// 内存缓存Map

    private ImageLoader(Context context) {
        this.context = context;
        this.cache = new HashMap();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public void load(ImageView imageView, String url, ImageCallback callback) {
        if (this.cache.containsKey(url)) {
            SoftReference softReference = (SoftReference) this.cache.get(url);// 从内存缓存中获取图片
            Drawable drawable = (Drawable) softReference.get(); // 一定要判断对象非空，否则会出现空指针异常！
            if (null != drawable) {
                callback.onImageLoaded(imageView, drawable); // 调用回调函数显示图片
                return;
            }
        }

        ImageHandler imageHandler = new ImageHandler(this, callback, imageView);
        new ImageLoadThread(this, url, imageHandler).start();
    }

    protected Drawable createDrawable(String url) {
        // A failed download gives a null Bitmap, and the BitmapDrawable then wraps null instead of
        // the call failing here.
        return new BitmapDrawable(new BitmapDownloader().loadBitmap(this.context, url));
    }

}
