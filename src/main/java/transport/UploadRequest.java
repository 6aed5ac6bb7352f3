/*
 * Carries three untyped fields whose meaning depends on the caller; Uploader fills them with an
 * endpoint URL, its API key and a LogBatch.
 */
package transport;

import update.UpdateController;

/**
 * Two roles (see the callers): an upload request (target its URL, apiKey its API key or null, body its
 * LogBatch payload) and a receiver of rescheduled configurations (target its UpdateController).
 */
public final class UploadRequest {
    /**
     * scheduleUpload casts this to UpdateController, so that role needs target to be one.
     */
    public final Object target;
    public final Object apiKey;
    public final Object body;

    public UploadRequest(Object target, Object apiKey, Object body) {
        this.target = target;
        this.apiKey = apiKey;
        this.body = body;
    }

    /** Schedules an upload of configuration's events. */
    public void scheduleUpload(routing.StoredDestination configuration, int attempt, boolean force) {
        ((UpdateController) target).scheduleRetry(configuration, attempt, force);
    }
}
