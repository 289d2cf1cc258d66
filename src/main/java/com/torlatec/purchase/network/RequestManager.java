package com.torlatec.purchase.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.torlatec.purchase.cache.ImageCache;

/**
 * Holds the Volley request queue and the two image loaders (Volley's ImageLoader and Picasso),
 * which share one memory cache backed by the disk copies of cache.BitmapUtils.
 */
public class RequestManager {
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    private static Picasso mPicasso;
    private static ImageCache mImageCache;

    private RequestManager() {
    }

    /**
     * Must run before any other method here, once, from the application.
     */
    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mImageCache = new ImageCache(context);
        mImageLoader = new ImageLoader(mRequestQueue, mImageCache) {
            @Override
            public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
                // CommonHelper.changeUrl gives null for an empty path: nothing loads, the error image shows
                return super.get(requestUrl == null ? "" : requestUrl, listener, maxWidth, maxHeight);
            }
        };
        mPicasso = new Picasso.Builder(context).memoryCache(mImageCache).build();
    }

    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves the request untagged.
        if (tag != null) {
            request.setTag(tag);
        }
        try {
            request.setShouldCache(true);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    public static Picasso loadImage() {
        if (mPicasso != null) {
            return mPicasso;
        } else {
            throw new IllegalStateException("Picasso not initialized");
        }
    }

    /**
     * Cancels the requests added under this tag; a null tag (an old screen whose tag was never
     * set) has none.
     */
    public static void cancelAll(Object tag) {
        if (tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * The shared memory cache, which the old screens empty when memory runs low.
     */
    public static ImageCache getBitmapLruCache() {
        return mImageCache;
    }
}
