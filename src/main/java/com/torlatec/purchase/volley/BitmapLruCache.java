/*
 * Memory cache for Volley's ImageLoader that sits in front of two slower tiers. Lookups try this
 * LRU first, then the shared SoftReferencecache, then BitmapUtils. Bitmaps pushed out of the LRU
 * by size pressure move to the soft-reference tier. Bitmaps that are replaced or removed directly
 * are recycled instead.
 */
package com.torlatec.purchase.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.torlatec.purchase.cache.BitmapUtils;
import com.torlatec.purchase.utils.LogUtil;

import java.io.File;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	private SoftReferencecache referenceCache = SoftReferencecache.getInit();
	private File file;

	public BitmapLruCache(int maxSize, String fileRoot) {
		super(maxSize);
		file = new File(fileRoot);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public File getFile() {
		return file;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Size is counted in bytes so it matches the byte budget RequestManager passes in. For
		// example, a 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40000.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
								Bitmap newValue) {
		// Evicted bitmaps are still handed to the soft cache, so they stay usable. A bitmap that
		// is replaced under the same key, or removed directly, is recycled and must not be drawn
		// afterwards.
		if (evicted) {
			referenceCache.putBitmap(key, oldValue);
		} else {
			if (oldValue != null && !oldValue.isRecycled()) {
				oldValue.recycle();
				LogUtil.i("--->回收oldBitmap");
			}
		}
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = get(url);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = referenceCache.getBitmap(url);
			if (bitmap != null && !bitmap.isRecycled()) {
				// A soft-cache hit is dropped from the soft map and is not put back into this LRU.
				referenceCache.removeBitmap(url);
			} else {
				bitmap = BitmapUtils.getBitmap(url);
				if (bitmap != null) {
					// putBitmap also writes the bitmap through BitmapUtils.
					putBitmap(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
		BitmapUtils.putBitmap(url, bitmap);
	}
}
