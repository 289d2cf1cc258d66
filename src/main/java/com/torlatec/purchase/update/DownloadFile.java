/*
 * Downloads a URL to a local file by splitting it into threadCount byte ranges that are fetched in
 * parallel with HTTP Range requests. downloadFile first sends a plain GET to learn the length,
 * sizes the blocks and deletes any earlier file. It then gives each range its own RandomAccessFile
 * seeked to the range start and blocks on a CountDownLatch until every part has counted down.
 * Parts add to totalReadSize under this object's lock and set the shared volatile error flag on
 * failure, which ends the other parts' read loops. After the latch, the outcome goes to the
 * UpdateListener, while getFileSize and getTotalReadSize may be polled from another thread
 * meanwhile.
 */
package com.torlatec.purchase.update;

import com.torlatec.purchase.cache.FileUtil;
import com.torlatec.purchase.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadFile {
    /**
     * Taken from Content-Length, which HttpURLConnection reports as -1 when the header is absent.
     */
    private long fileSize;
    private int threadCount = 3;
    /**
     * 10 KB, used both as the BufferedInputStream size and as the read array length.
     */
    private final int bufferSize = 1024 * 10;
    private URL url;
    private HttpURLConnection urlConnection;
    private RandomAccessFile randomAccessFile;
    private long block;
    /**
     * Guarded by this instance's monitor, both in getTotalReadSize and in each part's update.
     */
    private long totalReadSize;
    /**
     * Volatile so that one part's failure is seen by the other parts' loops and by downloadFile
     * after the latch.
     */
    private volatile boolean error = false;
    private String filePath;
    private String fileName;
    private ExecutorService executorService;

    public DownloadFile() {
        super();
        filePath = FileUtil.getFilePath() + File.separator + "yasnPurchase/";
    }

    public long getFileSize() {
        return fileSize;
    }

    public synchronized long getTotalReadSize() {
        return totalReadSize;
    }

    /**
     * shutdownNow interrupts the running parts; the service calls this from onDestroy.
     */
    public void stopThread() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }

    /**
     * 下载文件
     */
    public boolean downloadFile(String urlpath, UpdateListener callback, final int requestCode) {
        try {
            url = new URL(urlpath);
            // The saved file is named after the last URL path segment, e.g. ".../app/v2.apk" gives
            // "v2.apk".
            String[] name = urlpath.split("/");
            fileName = name[name.length - 1];
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(6 * 1000);
            urlConnection.setRequestMethod("GET");
            // Any non-200 response returns false without invoking the callback.
            if (urlConnection.getResponseCode() == 200) {
                fileSize = urlConnection.getContentLength();
                // The +1 makes the blocks cover the whole file when the size is not divisible. For
                // 1000 bytes, block = 334, giving ranges 0-333, 334-667 and 668-1001; without it,
                // 333*3 = 999 would drop the last byte.
                block = fileSize / threadCount + 1;
                File parent = new File(filePath);
                if (!parent.exists()) {
                    // mkdir creates only this last directory, so FileUtil.getFilePath() must
                    // already exist.
                    parent.mkdir();
                }
                File savefile = new File(parent, fileName);
                if (savefile.exists()) {
                    // Removes an earlier download so that no stale bytes remain beyond the new
                    // content.
                    savefile.delete();
                }
                executorService = Executors.newFixedThreadPool(threadCount);
                // The count equals the number of parts, and each part counts down in its finally
                // block, so await returns even when a part fails.
                CountDownLatch countDownLatch = new CountDownLatch(threadCount);
                for (int i = 0; i < threadCount; i++) {
                    long startPosition = i * block;
                    long endPosition = (i + 1) * block - 1;
                    // Each part gets its own RandomAccessFile, so one part's seek and writes do
                    // not move another's position. "rwd" writes content synchronously to storage.
                    // The field ends up holding only the last one.
                    randomAccessFile = new RandomAccessFile(savefile, "rwd");
                    randomAccessFile.seek(startPosition);
                    executorService.execute(new DownloadThread(i + 1, startPosition, endPosition, randomAccessFile, countDownLatch));
                }
                countDownLatch.await();
                // Throwing routes a part failure through the same catch as connection errors, so
                // downloadError is reported.
                if (error) {
                    throw new Exception("下载失败");
                }
                executorService.shutdown();
                callback.downloadSuccess(savefile, requestCode);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            callback.downloadError(e, "", requestCode);
            if (executorService != null && !executorService.isShutdown()) {
                executorService.shutdownNow();
            }
            e.printStackTrace();
            return false;
        } finally {
            // Closes only the length-probe connection; each part opens and closes its own.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Fetches one inclusive byte range and writes it sequentially from startPosition.
     */
    class DownloadThread implements Runnable {
        private CountDownLatch countDownLatch;
        private RandomAccessFile randomAccessFile;
        private int threadId;
        private long startPosition;
        private long endPosition;

        public DownloadThread(int threadId, long startPosition, long endPosition, RandomAccessFile randomAccessFile, CountDownLatch countDownLatch) {
            this.threadId = threadId;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.randomAccessFile = randomAccessFile;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream bufferedInputStream = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setConnectTimeout(300000);
                conn.setAllowUserInteraction(true);
                // Range bounds are inclusive, so "bytes=0-333" requests 334 bytes.
                conn.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                bufferedInputStream = new BufferedInputStream(conn.getInputStream(), bufferSize);
                int len = -1;
                byte[] data = new byte[bufferSize];
                // error is checked before each read, so a failure in another part ends this loop
                // at the next chunk.
                while (!error && (len = bufferedInputStream.read(data)) != -1) {
                    randomAccessFile.write(data, 0, len);
                    // Locks the outer instance to match the synchronized getTotalReadSize.
                    synchronized (DownloadFile.this) {
                        totalReadSize += len;
                    }
                    LogUtil.i("线程" + threadId + "正在下载...");
                }
                if (!error) {
                    LogUtil.i("线程" + threadId + "下载完成...");
                } else {
                    LogUtil.i("线程" + threadId + "下载失败...");
                }
            } catch (Exception e) {
                LogUtil.i("线程" + threadId + "下载失败...");
                error = true;
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Counted down in finally so that downloadFile's await cannot hang on a failed
                // part.
                countDownLatch.countDown();
            }
        }
    }
}
