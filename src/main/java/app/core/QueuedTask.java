package app.core;

import routing.Destination;
import transport.Uploader;

/** Guarded upload work: kind 1 queues the attempt for later (no network), other kinds upload now. */
public final class QueuedTask implements r2.b_2 {
    public final Uploader uploader;
    public final Destination destination;
    public final int attempt;
    public final int kind;

    public QueuedTask(Uploader uploader, Destination destination, int attempt, int kind) {
        this.uploader = uploader;
        this.destination = destination;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public Object c() {
        if (kind == 1) {
            uploader.scheduler.scheduleRetry(destination, attempt, false);
        } else {
            uploader.upload(destination, attempt);
        }
        return null;
    }
}
