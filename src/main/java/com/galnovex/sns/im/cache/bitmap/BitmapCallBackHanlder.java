/*
 * Shows cached image bytes in ImageView targets: each callback decodes the buffer on a new thread
 * with the subclass's createBitmapFromByte and posts the bitmap, or the default image, to a
 * Handler that sets it on the view. The view's tag holds the data key of the image shown, so a
 * buffer for the key already displayed is not decoded again, and the tag is cleared when the
 * default is shown. onStart reuses onSuccess with a null buffer to show the default while loading.
 */
package com.galnovex.sns.im.cache.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.galnovex.sns.im.cache.ICacheCallBackHandler;
import com.galnovex.sns.im.log.YYIMLogger;

/**
 * @ClassName: BitmapCallBackHanlder
 * @Description: 图片处理结果回调处理器基类
 */
public abstract class BitmapCallBackHanlder implements ICacheCallBackHandler {

	private static final int LOAD_DEFAULT_BITMAP = 0;
	private static final int LOAD_SPECIAL_BITMAP = 1;
	private static final String IMAGE_URL = "IMAGE_URL";
	private static final String BITMAP = "BITMAP";
	private Bitmap mLoadingBitmap;// Bitmap方式显示默认图片
	/**
	 * Created without a Looper argument, so it binds to the thread that builds this object; the
	 * view updates in handleMessage rely on that being the main thread.
	 */
	private BitmapHandler handler = new BitmapHandler();
	/**
	 * -1 means no resource has been set.
	 */
	private int defaultIconId = -1;// 资源方式显示默认图片

	@Override
	public void onStart(final Object respObject, final Object data) {
		this.onSuccess(respObject, data, null);
	}

	@Override
	public void onSuccess(final Object respObject, final Object data, final byte[] buffer) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (respObject != null) {
					if (respObject instanceof ImageView) {
						ImageView targetImage = (ImageView) respObject;
						if (buffer != null) {
							// Decoding is skipped when the view's tag equals data, meaning this
							// image is already shown.
							if (targetImage.getTag() == null || (!targetImage.getTag().equals(data))) {
								try {
								Bitmap bitmap = createBitmapFromByte(buffer);
								if (bitmap != null) {
									Message message = handler.obtainMessage(LOAD_SPECIAL_BITMAP, targetImage);
									Bundle bitmapBundle = new Bundle();
									bitmapBundle.putParcelable(BITMAP, bitmap);
									// A non-String data key throws ClassCastException here, which
									// the catch below logs.
									bitmapBundle.putString(IMAGE_URL, (String) data);
									message.setData(bitmapBundle);
									handler.sendMessage(message);
								} else {
									// A failed decode falls back to the default only when one was
									// configured.
									if (mLoadingBitmap != null || defaultIconId != -1) {
										handler.obtainMessage(LOAD_DEFAULT_BITMAP, targetImage).sendToTarget();
									}
								}
								} catch (Exception e) {
									YYIMLogger.d(e);
								}
							}
						} else {
							if (mLoadingBitmap != null || defaultIconId != -1) {
								handler.obtainMessage(LOAD_DEFAULT_BITMAP, targetImage).sendToTarget();
							}
						}
					}
				}
			}
		}.start();

	}

	@Override
	public void onFailure(final Object respObject, Object data) {
		// Runs on the caller's thread and uses only the loading bitmap, not the resource id.
		if (respObject != null) {
			if (respObject instanceof ImageView) {
				ImageView imageView = (ImageView) respObject;
				if (mLoadingBitmap != null) {
					setImageBitmap(imageView, mLoadingBitmap);
				}
			}
		}
	}

	@Override
	public void setLoadingImage(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}

	@Override
	public void setLoadingImage(int resId) {
		defaultIconId = resId;
	}
	
	@Deprecated
	public void setLoadingImage(Context context, int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	private void setImageBitmap(ImageView view, Bitmap bitmap) {
		if (view != null) {
			view.setImageBitmap(bitmap);
		}
	}

	private void setImageBitmap(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
		}
	}

	/**
	 * @ClassName: BitmapHandler
	 * @Description: UI线程
	 */
	private class BitmapHandler extends Handler {
		public BitmapHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_DEFAULT_BITMAP:
				((ImageView) msg.obj).setTag(null);
				// A resource id takes precedence over the loading bitmap.
				if (defaultIconId != -1) {
					setImageBitmap(((ImageView) msg.obj), defaultIconId);
				} else {
					setImageBitmap(((ImageView) msg.obj), mLoadingBitmap);
				}
				break;
			case LOAD_SPECIAL_BITMAP:
				((ImageView) msg.obj).setTag(msg.getData().getString(IMAGE_URL));
				// The tag was set to the key first, so a later onSuccess for the same key skips
				// decoding.
				setImageBitmap(((ImageView) msg.obj), (Bitmap) msg.getData().getParcelable(BITMAP));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 转换二进制为Bitmap
	 * 
	 * @param buffer
	 */
	protected abstract Bitmap createBitmapFromByte(byte[] buffer);

}
