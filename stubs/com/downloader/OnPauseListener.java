package com.downloader;

/**
 * Part of the replacement for the PRDownloader library (not served here): told on the main thread when a download is paused.
 */
public interface OnPauseListener {
    void onPause();
}
