/*
 * Process-wide map from url to soft-referenced Bitmap. It is the second tier behind
 * BitmapLruCache. The garbage collector may clear an entry at any time. getBitmap then returns
 * null while the key stays in the map until removeBitmap is called.
 */
package com.torlatec.purchase.volley;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftReferencecache {
	private Map<String, SoftReference<Bitmap>> softMap = new HashMap<String, SoftReference<Bitmap>>();
	public static SoftReferencecache referenceCache;

	public static SoftReferencecache getInit() {
		if (referenceCache == null) {
			referenceCache = new SoftReferencecache();
		}
		return referenceCache;
	}

	public void putBitmap(String url, Bitmap bitmap) {
		SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);
		// A new put for the same url replaces the old reference.
		softMap.put(url, softReference);
	}

	public Bitmap getBitmap(String url) {
		SoftReference<Bitmap> softReference = softMap.get(url);
		Bitmap bitmap = null;
		if (softReference != null) {
			bitmap = softReference.get();
		}
		return bitmap;
	}

	public void removeBitmap(String url) {
		softMap.remove(url);
	}
}
