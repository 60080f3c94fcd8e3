package com.downloader;

/**
 * Part of the replacement for the PRDownloader library (not served here): told on the main thread when a download starts or resumes.
 */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
