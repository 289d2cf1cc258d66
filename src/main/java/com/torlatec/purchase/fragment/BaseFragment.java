/*
 * Abstract fragment base whose subclasses build their views in initView; on low memory it empties
 * the shared bitmap LRU cache from RequestManager and requests garbage collection.
 */
package com.torlatec.purchase.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.torlatec.purchase.utils.LogUtils;
import com.torlatec.purchase.volley.RequestManager;

public abstract class BaseFragment extends Fragment {

	public abstract void initView(View view);

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Eviction is skipped when no cache exists or it is already empty.
		if (RequestManager.getBitmapLruCache() != null && RequestManager.getBitmapLruCache().size() > 0) {
			LogUtils.i("mMemoryCache.size() " + RequestManager.getBitmapLruCache().size());
			RequestManager.getBitmapLruCache().evictAll();
			LogUtils.i("mMemoryCache.size() " + RequestManager.getBitmapLruCache().size());
		}
		System.gc();
	}
}
