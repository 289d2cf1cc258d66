/*
 * Static holder for the app-wide Volley RequestQueue, ImageLoader and BitmapLruCache. init must
 * run before any other method. The getters throw IllegalStateException until then. addRequest and
 * cancelAll use the queue directly without that check.
 */
package com.torlatec.purchase.volley;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;
	private static BitmapLruCache mBitmapLruCache;

	private RequestManager() {
	}

	public static void init(Context context, String fileRoot) {
		mRequestQueue = Volley.newRequestQueue(context);

		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		// memClass is in megabytes, so the cache gets one eighth of the app's heap in bytes. For
		// example, 64 gives 1024*1024*64/8 = 8388608.
		int memSize = 1024 * 1024 * memClass / 8;
		mBitmapLruCache = new BitmapLruCache(memSize, fileRoot);
		mImageLoader = new ImageLoader(mRequestQueue, mBitmapLruCache);
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		try {
			// Enables Volley's own response cache for every request. Any exception thrown while
			// queuing is printed and otherwise ignored.
			request.setShouldCache(true);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}

	public static ImageLoader getImageLoader() {
		if (mImageLoader != null) {
			return mImageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}

	public static BitmapLruCache getBitmapLruCache() {
		if (mBitmapLruCache != null) {
			return mBitmapLruCache;
		} else {
			throw new IllegalStateException("BitmapLruCache not initialized");
		}
	}
}
