/*
 * Hands one upload attempt for a destination to the uploader's retry scheduler. Any kind other
 * than 1 throws at construction, so every instance that exists was built with kind 1.
 */
package app.core;

import routing.Destination;
import transport.Uploader;

/** Kind 1 (the only kind): queues the upload attempt with the retry scheduler (no network now). */
public final class QueuedTask implements storage.StoreWork {
    private final Uploader uploader;
    private final Destination destination;
    private final int attempt;

    public QueuedTask(Uploader uploader, Destination destination, int attempt, int kind) {
        if (kind != 1) {
            throw new IllegalArgumentException("kind " + kind);
        }
        this.uploader = uploader;
        this.destination = destination;
        this.attempt = attempt;
    }

    @Override
    public Object execute() {
        uploader.scheduler.scheduleRetry(destination, attempt, false);
        // Returns null whatever the scheduler does, so callers get no result from this work.
        return null;
    }
}
