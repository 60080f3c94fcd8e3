package com.downloader;

/**
 * Part of the replacement for the PRDownloader library (not served here): told on the main thread how far a
 * download has come.
 */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
