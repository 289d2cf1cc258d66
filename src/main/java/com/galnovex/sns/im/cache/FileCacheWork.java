/*
 * Loads a byte buffer for a key in stages: memory cache, then disk cache, then the data-process
 * handler, then its error handler as a fallback, storing each later result back into the cache.
 * The asynchronous path keeps one CacheEntity per response object, attaches a BufferWorkerTask to
 * it through an AsyncEntity, and reports through the callback handler. A request for a different
 * key on the same response object cancels the earlier task. Disk-cache upkeep (init, clear, flush,
 * close, delete) runs on separate CacheAsyncTasks, and setFileCache starts initialisation as soon
 * as a cache is set.
 */
package com.galnovex.sns.im.cache;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCacheWork {

	/**
	 * Codes passed as the first execute argument of CacheAsyncTask and dispatched in its switch.
	 */
	protected static final int MESSAGE_CLEAR = 0;
	protected static final int MESSAGE_INIT_DISK_CACHE = 1;
	protected static final int MESSAGE_FLUSH = 2;
	protected static final int MESSAGE_CLOSE = 3;
	protected static final int MESSAGE_DELETE_BY_KEY = 4;

	private String prefix;
	private BaseFileCache fileCache;
	private ICacheCallBackHandler callBackHandler;
	private ICacheDataProcessHandler dataProcessHandler;

	/**
	 * Guards pauseWork; worker tasks wait on this lock while paused and are woken by
	 * setPauseWork(false) or by cancellation.
	 */
	private final Object pauseWorkLock = new Object();
	protected boolean pauseWork = false;
	/**
	 * Keyed by String.valueOf(responseObject), so response objects with equal string forms share
	 * one entity.
	 */
	private Hashtable<String, CacheEntity> htCacheEntity = new Hashtable<String, CacheEntity>();
	/**
	 * Shared by all instances; sized at twice the processor count plus one, e.g. 9 threads on a
	 * 4-core device.
	 */
	private static final ExecutorService bufferExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);

	/**
	 * Returns the entity for a response object, creating and registering one on first use; this
	 * class only ever adds to the table.
	 */
	private CacheEntity getCacheEntity(Object responseObject) {
		CacheEntity cacheEntity = null;
		String string = String.valueOf(responseObject);
		if (!htCacheEntity.containsKey(string)) {
			cacheEntity = new CacheEntity(responseObject);
			htCacheEntity.put(string, cacheEntity);
		} else {
			cacheEntity = htCacheEntity.get(string);
		}
		return cacheEntity;
	}

	/**
	 * A memory hit is delivered at once through onSuccess on the calling thread; otherwise a
	 * background task starts unless one for the same datakey is already attached to this response
	 * object.
	 */
	public void loadFormCache(Object datakey, Object responseObject, Object error) {
		//先从内存读取
		byte[] buffer = null;
		if(fileCache!=null){
			buffer = fileCache.getBufferFromMemCache(getCacheKey(datakey, error));
		}
		if (buffer != null) {
			if (callBackHandler != null) {
				callBackHandler.onSuccess(responseObject, datakey, buffer);
			}
		} else {
			CacheEntity cacheEntity = getCacheEntity(responseObject);
			if (cancelPotentialWork(datakey, cacheEntity)) {// 取消responseObject所对应的上一次的响应器操作并判断缓存器是否可执行当前操作
				BufferWorkerTask task = new BufferWorkerTask(cacheEntity);
				AsyncEntity asyncEntity = new AsyncEntity(task);
				if (callBackHandler != null) {
					callBackHandler.onStart(responseObject, datakey);
				}
				// Attaching before execute lets getAttachedCacheEntity inside the task recognise
				// itself; otherwise the task would treat itself as replaced and skip all loading.
				cacheEntity.setAsyncEntity(asyncEntity);
				// Set here as well as in doInBackground so cancelPotentialWork sees the key at
				// once, even while the task is still queued.
				task.datakey = datakey;
				task.executeOnExecutor(bufferExecutor, datakey, error);
			}
		}
	}

	public void loadFormCache(Object datakey, Object responseObject) {
		this.loadFormCache(datakey, responseObject, null);
	}

	/**
	 * Runs every stage on the calling thread, disk read included. A buffer from processError goes
	 * only to the memory cache, so fallback content is not written to disk.
	 */
	public byte[] syncLoadFormCache(Object datakey, Object error) {
		//先从内存读取
		byte[] buffer = null;
		if(fileCache!=null){
			buffer = fileCache.getBufferFromMemCache(getCacheKey(datakey, error));
		}
		//如没有，再从缓存器读取
		if (buffer == null) {
			if (fileCache != null) {
				buffer = fileCache.getBufferFromDiskCache(getCacheKey(datakey, error));
				//读取成功将内容添加到内存
				if(buffer!=null){
					fileCache.addBufferToMemCache(getCacheKey(datakey, error), buffer);
				}
			}
		}
		//如没有，再执行数据处理器方法
		if (buffer == null) {
			buffer = dataProcessHandler.processData(datakey);
			if (buffer != null) {
				if (fileCache != null) {
					fileCache.addBufferToCache(getCacheKey(datakey, error), buffer);
				}
			}
		}
		//如没有，再执行异常处理器方法
		if (buffer == null) {
			buffer = dataProcessHandler.processError(error);
			if (buffer != null) {
				if (fileCache != null) {
					fileCache.addBufferToMemCache(getCacheKey(datakey, error), buffer);
				}
			}
		}
		return buffer;
	}

	/**
	 * @param fileCache
	 *            the fileCache to set
	 */
	public void setFileCache(BaseFileCache fileCache) {
		this.fileCache = fileCache;
		// Disk-cache initialisation is done off the calling thread.
		new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
	}

	/**
	 * @return the callBackHandler
	 */
	public ICacheCallBackHandler getCallBackHandler() {
		return callBackHandler;
	}

	/**
	 * @param callBackHandler
	 *            the callBackHandler to set
	 */
	public void setCallBackHandler(ICacheCallBackHandler callBackHandler) {
		this.callBackHandler = callBackHandler;
	}

	public void setProcessDataHandler(ICacheDataProcessHandler processDataHandler) {
		this.dataProcessHandler = processDataHandler;
	}

	public ICacheDataProcessHandler getProcessDataHandler() {
		return dataProcessHandler;
	}

	/**
	 * Holds its entity weakly and checks that it is still the entity's attached task before each
	 * loading step.
	 */
	public class BufferWorkerTask extends AsyncTask<Object, Void, byte[]> {
		private Object datakey;
		private final WeakReference<CacheEntity> cacheEntityReference;

		public BufferWorkerTask(CacheEntity cacheEntity) {
			cacheEntityReference = new WeakReference<CacheEntity>(cacheEntity);
		}

		@Override
		protected byte[] doInBackground(Object... params) {
			datakey = params[0];
			Object error = params[1];
			byte[] buffer = null;
			BaseFileCache fileCache = FileCacheWork.this.fileCache;
			// Interruptions are swallowed and the loop re-checks, so only unpausing or
			// cancellation ends the wait; cancel(true) interrupts the thread and the loop then
			// sees isCancelled().
			synchronized (pauseWorkLock) {
				while (pauseWork && !isCancelled()) {
					try {
						pauseWorkLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			// Skips loading if the task was cancelled or a newer task has been attached to the
			// same entity.
			if (fileCache != null && !isCancelled() && getAttachedCacheEntity() != null) {
				buffer = fileCache.getBufferFromDiskCache(getCacheKey(datakey, error));
			}
			if (buffer != null) {
				// 读取成功将内容添加到内存
				fileCache.addBufferToMemCache(getCacheKey(datakey, error), buffer);
			} else if (buffer == null && !isCancelled() && getAttachedCacheEntity() != null) {
				if (dataProcessHandler != null) {
					buffer = dataProcessHandler.processData(datakey);
				}
				if (buffer != null && fileCache != null) {// 读取成功将内容添加到缓存
					fileCache.addBufferToCache(getCacheKey(datakey, error), buffer);
				}
				// The error handler is consulted only when data processing produced nothing.
				if (buffer == null) {
					if (dataProcessHandler != null) {
						buffer = dataProcessHandler.processError(error);
						if (buffer != null && fileCache != null) {
							fileCache.addBufferToMemCache(getCacheKey(datakey, error), buffer);
						}
					}
				}
			}
			return buffer;
		}

		@Override
		protected void onPostExecute(byte[] buffer) {
			if (isCancelled()) {
				buffer = null;
			}
			// Only the task still attached reports; a replaced task stays silent, so a reused view
			// never receives a stale buffer.
			CacheEntity cacheEntity = getAttachedCacheEntity();
			if (callBackHandler != null && cacheEntity != null) {
				callBackHandler.onSuccess(cacheEntity.getResponseObject(), datakey, buffer);
			}
		}

		/**
		 * Returns null when the entity has been collected or its attached task is no longer this
		 * one.
		 */
		private CacheEntity getAttachedCacheEntity() {
			CacheEntity cacheEntity = cacheEntityReference.get();
			BufferWorkerTask bufferWorkerTask = getBufferWorkerTask(cacheEntity);
			if (this == bufferWorkerTask) {
				return cacheEntity;
			}
			return null;
		}

		@Override
		protected void onCancelled(byte[] inputStream) {
			super.onCancelled(inputStream);
			synchronized (pauseWorkLock) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * getCacheEntity registers an entity even for an unknown response object, which then has no
	 * task to cancel.
	 */
	public void cancelWork(Object responseObject) {
		CacheEntity cacheEntity = getCacheEntity(responseObject);
		BufferWorkerTask bufferWorkerTask = getBufferWorkerTask(cacheEntity);
		if (bufferWorkerTask != null) {
			bufferWorkerTask.cancel(true);
		}
	}

	/**
	 * Returns false when the attached task already loads an equal datakey, dropping the duplicate;
	 * otherwise any attached task is cancelled with interruption and true is returned. Example: a
	 * view reused for key B while A loads cancels A and starts B.
	 */
	public boolean cancelPotentialWork(Object datakey, CacheEntity cacheEntity) {
		final BufferWorkerTask responseWorkerTask = getBufferWorkerTask(cacheEntity);
		if (responseWorkerTask != null) {
			Object tmpObject = responseWorkerTask.datakey;
			if (tmpObject != null && tmpObject.equals(datakey)) {
				// 当前操作已经在执行，忽略本次操作
				return false;
			} else {
				// 取消上一次的不同操作
				responseWorkerTask.cancel(true);
			}
		}
		// 当前操作还没有在执行，可以执行
		return true;
	}

	private BufferWorkerTask getBufferWorkerTask(CacheEntity cacheEntity) {
		if (cacheEntity != null) {
			AsyncEntity asyncEntity = cacheEntity.getAsyncEntity();
			if (asyncEntity != null) {
				return asyncEntity.getBufferWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Setting false wakes every waiting task; setting true only holds tasks that have not yet
	 * passed the wait loop.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	protected void initDiskCacheInternal() {
		if (fileCache != null) {
			fileCache.initDiskCache();
		}
	}

	protected void clearCacheInternal() {
		if (fileCache != null) {
			fileCache.clearCache();
		}
	}

	protected void removeCacheInternal(String key) {
		if (fileCache != null && !TextUtils.isEmpty(key)) {
			fileCache.remove(key);
		}
	}

	protected void flushCacheInternal() {
		if (fileCache != null) {
			fileCache.flush();
		}
	}

	protected void closeCacheInternal() {
		if (fileCache != null) {
			fileCache.close();
			// After this, loads skip both caches until setFileCache is called again.
			fileCache = null;
		}
	}

	protected class CacheAsyncTask extends AsyncTask<Object, Void, Void> {

		public CacheAsyncTask() {
		}

		@Override
		protected Void doInBackground(Object... params) {
			// params[0] must be an Integer code; MESSAGE_DELETE_BY_KEY also needs the key string
			// as params[1].
			switch ((Integer) params[0]) {
			case MESSAGE_CLEAR:
				clearCacheInternal();
				break;
			case MESSAGE_INIT_DISK_CACHE:
				initDiskCacheInternal();
				break;
			case MESSAGE_FLUSH:
				flushCacheInternal();
				break;
			case MESSAGE_CLOSE:
				closeCacheInternal();
				break;
			case MESSAGE_DELETE_BY_KEY:
				removeCacheInternal((String)params[1]);
			default:
				break;
			}
			return null;
		}

	}

	public void clearCache() {
		new CacheAsyncTask().execute(MESSAGE_CLEAR);
	}

	public void removeCache(String key, String error) {
		// Built with getCacheKey so it matches the key used when storing.
		new CacheAsyncTask().execute(MESSAGE_DELETE_BY_KEY, getCacheKey(key, error));
	}

	public void initCache() {
		new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
	}

	public void flushCache() {
		new CacheAsyncTask().execute(MESSAGE_FLUSH);
	}

	public void closeCache() {
		new CacheAsyncTask().execute(MESSAGE_CLOSE);
	}

	/**
	 * 设置路径前缀
	 * @param prefix
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	/**
	 * Java concatenation turns null into "null": prefix "img_", datakey "a.png", error null gives
	 * "img_a.pngnull".
	 */
	private String getCacheKey(Object datakey, Object error) {
		if (TextUtils.isEmpty(prefix)) {
			return "" + datakey + error;
		} else {
			return prefix + datakey + error;
		}
	}

}
