/*
 * Runs one download on PRDownloader's shared executor. start registers the request under a fresh
 * id, and run streams the response into the temp file. Pause and resume work only through the
 * volatile pauseRequested flag and status, which run checks before it starts and after each buffer
 * it writes. Listener callbacks are posted to the main looper. Completion and failure drop the id
 * from REQUESTS, but a pause keeps it there so that resume can still find the request.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Part of the replacement for the PRDownloader library (not served here): one download. It is
 * written to "fileName.temp" in dirPath and renamed to fileName when complete, so a file under the
 * final name is always whole. A paused download keeps its temp file and resumes from its end with
 * an HTTP Range request (starting over when the server ignores the range).
 */
public class DownloadRequest {
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startOrResumeListener;
    private OnPauseListener pauseListener;
    private OnProgressListener progressListener;
    private OnDownloadListener downloadListener;
    private int downloadId;
    private volatile boolean pauseRequested;
    volatile Status status = Status.QUEUED;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        pauseListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Queues the download and returns its id. */
    public int start(OnDownloadListener listener) {
        downloadListener = listener;
        downloadId = PRDownloader.NEXT_ID.getAndIncrement();
        PRDownloader.REQUESTS.put(downloadId, this);
        status = Status.QUEUED;
        PRDownloader.EXECUTOR.execute(this::run);
        return downloadId;
    }

    void pause() {
        if (status == Status.RUNNING || status == Status.QUEUED) {
            pauseRequested = true;
        }
    }

    void resume() {
        if (status == Status.PAUSED) {
            pauseRequested = false;
            status = Status.QUEUED;
            PRDownloader.EXECUTOR.execute(this::run);
        }
    }

    private void post(Runnable callback) {
        mainHandler.post(callback);
    }

    private void run() {
        if (pauseRequested) {
            paused();
            return;
        }
        status = Status.RUNNING;
        if (startOrResumeListener != null) post(startOrResumeListener::onStartOrResume);
        File target = new File(dirPath, fileName);
        File temp = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create folder " + dirPath);
            }
            long offset = temp.exists() ? temp.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                failed(new Error(code + " " + connection.getResponseMessage(), null));
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length >= 0 ? offset + length : 0;
            long written = offset;
            long lastReport = 0;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp, offset > 0)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    long now = System.currentTimeMillis();
                    if (progressListener != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        final Progress progress = new Progress(written, total);
                        post(() -> progressListener.onProgress(progress));
                    }
                    if (pauseRequested) {
                        paused();
                        return;
                    }
                }
            }
            if (length >= 0 && written != total) {
                throw new IOException("Connection closed after " + written + " of " + total + " bytes");
            }
            if (progressListener != null) {
                final Progress progress = new Progress(written, total);
                post(() -> progressListener.onProgress(progress));
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            status = Status.COMPLETED;
            PRDownloader.REQUESTS.remove(downloadId);
            if (downloadListener != null) post(downloadListener::onDownloadComplete);
        } catch (IOException | RuntimeException e) {
            failed(new Error(null, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void paused() {
        status = Status.PAUSED;
        if (pauseListener != null) post(pauseListener::onPause);
    }

    private void failed(final Error error) {
        status = Status.FAILED;
        PRDownloader.REQUESTS.remove(downloadId);
        if (downloadListener != null) post(() -> downloadListener.onError(error));
    }
}
