package com.downloader;

/**
 * Part of the replacement for the PRDownloader library (not served here): the state of one download.
 * UNKNOWN is the state of an id that names no download (never started, finished or failed).
 */
public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, FAILED, UNKNOWN
}
