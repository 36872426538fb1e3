/*
 * Pairs a status with an optional message. LOADING and SUCCESS are shared instances without a
 * message, and a failure is built as new LoadState(FAILED, message).
 */
package com.elsalix.app.Util;

/**
 * State of a paged load: running, done, or failed with the server's message.
 */
public class LoadState {

    public enum LoadStatus {
        RUNNING,
        SUCCESS,
        FAILED
    }

    public static final LoadState LOADING = new LoadState(LoadStatus.RUNNING, null);
    public static final LoadState SUCCESS = new LoadState(LoadStatus.SUCCESS, null);

    private final LoadStatus status;
    private final String message;

    public LoadState(LoadStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public LoadStatus getStatus() {
        return status;
    }
}
