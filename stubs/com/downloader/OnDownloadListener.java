package com.downloader;

/**
 * Part of the replacement for the PRDownloader library (not served here): told on the main thread when the
 * file is complete, or why the download failed.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
