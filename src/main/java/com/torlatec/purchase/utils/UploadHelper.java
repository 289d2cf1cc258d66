/*
 * A single shared instance holds one listener and a main-thread Handler. uploadFile checks the
 * file on the caller's thread, then hands the whole HTTP exchange to the common executor. upload
 * writes the body in a fixed order: every param part, the file part header, the file bytes in 1 KB
 * chunks, then the closing boundary. Every listener call is posted through the handler, so it
 * reaches the UI thread after uploadFile has already returned, even for the early missing-file
 * error.
 */
package com.torlatec.purchase.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads one file as a multipart/form-data POST: the file under the form name fileKey and each
 * param as a form field. Work runs on the shared pool; the listener is called on the main thread
 * with initUpload(file size), onUploadProcess(bytes sent) and onUploadDone(code, message), where
 * code is UPLOAD_SUCCESS_CODE with the response body, or an error code with a description.
 */
public class UploadHelper {
    /**
     * These are the responseCode values of onUploadDone; only code 1 carries the server's response
     * body, while 2 and 3 carry a Chinese description.
     */
    private static final int UPLOAD_SUCCESS_CODE = 1;
    private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    private static final int UPLOAD_SERVER_ERROR_CODE = 3;

    /**
     * Multipart framing requires CRLF line ends; PREFIX starts every boundary line and also ends
     * the closing one, giving "--boundary--".
     */
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private static UploadHelper helper;
    /**
     * There is one listener for the singleton, and each posted runnable reads it when it runs, so
     * setting a new listener while an upload is in progress moves that upload's remaining
     * callbacks to the new one.
     */
    private OnUploadProcessListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private UploadHelper() {
    }

    public static synchronized UploadHelper getInstance() {
        if (helper == null) {
            helper = new UploadHelper();
        }
        return helper;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.listener = listener;
    }

    public void uploadFile(final String filePath, final String fileKey, final String requestURL, final Map<String, String> params) {
        // A null path is treated like a missing file, and no network work starts.
        final File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            sendDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        CommonHelper.with().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                upload(file, fileKey, requestURL, params);
            }
        });
    }

    private void upload(File file, String fileKey, String requestURL, Map<String, String> params) {
        // A random UUID serves as the boundary, so it is unlikely to occur inside the params or
        // the file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // Params go first and the file part last; the closing boundary is written only after
            // the file bytes.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    // A null param value is sent as an empty field rather than the text "null".
                    sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX).append(boundary).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream").append(LINE_END);
            sb.append(LINE_END);
            out.write(sb.toString().getBytes("UTF-8"));

            // The size is cast to int to match the listener's int parameter.
            final int fileSize = (int) file.length();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.initUpload(fileSize);
                    }
                }
            });
            InputStream in = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            int sent = 0;
            try {
            while ((len = in.read(bytes)) != -1) {
                out.write(bytes, 0, len);
                sent += len;
                // Progress is the running total, not the chunk size: for a 2500-byte file read in
                // full chunks the listener sees 1024, 2048, then 2500, with one post per chunk.
                final int progress = sent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUploadProcess(progress);
                        }
                    }
                });
            }
            } finally {
                // The file stream is closed even when writing to the connection throws.
                in.close();
            }
            // The CRLF ends the file's content before the closing "--boundary--" line.
            out.write(LINE_END.getBytes("UTF-8"));
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // Only status 200 counts as success; any other status, including other 2xx codes, is
            // reported as code 3 with the status in the message.
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The upload buffer and len are reused to read the whole response body into
                // memory.
                while ((len = input.read(bytes)) != -1) {
                    body.write(bytes, 0, len);
                }
                input.close();
                LogUtil.i("--->上传结果:" + body.toString("UTF-8"));
                sendDone(UPLOAD_SUCCESS_CODE, body.toString("UTF-8"));
            } else {
                sendDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        } finally {
            // The connection is released on every path, including after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void sendDone(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUploadDone(code, message);
                }
            }
        });
    }

    public interface OnUploadProcessListener {
        /** 上传开始，fileSize为文件大小 */
        void initUpload(int fileSize);

        /** 上传中，uploadSize为已上传大小 */
        void onUploadProcess(int uploadSize);

        /** 上传结束 */
        void onUploadDone(int responseCode, String message);
    }
}
