/*
 * Two-level bitmap cache that serves both Picasso's LruCache API and Volley's
 * ImageLoader.ImageCache: writes go to memory and to BitmapUtils, reads try memory first.
 */
package com.torlatec.purchase.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.squareup.picasso.LruCache;

public class ImageCache extends LruCache implements ImageLoader.ImageCache {

    public ImageCache(Context context) {
        super(context);
    }

    @Override
    public Bitmap get(String key) {
        Bitmap bitmap = super.get(key);
        if (bitmap == null) {
            // fall back to the disk copy when not in memory
            bitmap = BitmapUtils.getBitmap(key);
        }
        return bitmap;
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        // Memory is written before BitmapUtils, so the bitmap is already in memory even if the
        // second store throws.
        super.set(key, bitmap);
        BitmapUtils.putBitmap(key, bitmap);
    }

    /**
     * The Volley entry points just forward to get and set, so both libraries share one store.
     */
    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        set(url, bitmap);
    }
}
