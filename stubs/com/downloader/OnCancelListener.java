package com.downloader;

/**
 * Part of the replacement for the PRDownloader library (not served here): told on the main thread when a download is cancelled.
 */
public interface OnCancelListener {
    void onCancel();
}
