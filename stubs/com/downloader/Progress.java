package com.downloader;

/**
 * Part of the replacement for the PRDownloader library (not served here): bytes written so far and the total,
 * which is 0 when the server does not give the length.
 */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
