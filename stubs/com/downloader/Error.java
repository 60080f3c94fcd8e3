package com.downloader;

/**
 * Part of the replacement for the PRDownloader library (not served here): why a download failed, either the
 * server's answer (an HTTP error status) or the connection's exception.
 */
public class Error {
    private final String serverErrorMessage;
    private final Exception connectionException;

    public Error(String serverErrorMessage, Exception connectionException) {
        this.serverErrorMessage = serverErrorMessage;
        this.connectionException = connectionException;
    }

    public boolean isServerError() {
        return serverErrorMessage != null;
    }

    public boolean isConnectionError() {
        return serverErrorMessage == null;
    }

    /** The exception that ended a connection error, or null for a server error. */
    public Exception getConnectionException() {
        return connectionException;
    }

    /** The server's status line for a server error, or null for a connection error. */
    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    @Override
    public String toString() {
        return serverErrorMessage != null ? "Server error: " + serverErrorMessage : "Connection error: " + connectionException;
    }
}
