/*
 * Adds chaining to the settable future. setFuture stores either the source's final outcome or a
 * SourceCompletion that the source runs as a listener, so this future finishes when the source
 * does.
 */
package app.future;

import tasks.ListenableTask;

/**
 * A future whose value may be a SourceCompletion while it waits for another future's result.
 */
public class CompletionNode extends AsyncUtil {
    // Completes this future with the source's outcome: at once when the source is done, else through
    // a SourceCompletion run by the source. False, with nothing changed, when this is done or waiting.
    public boolean setFuture(ListenableTask source) {
        boolean done = source.isDone();
        Object v = done ? AsyncUtil.getFutureValue(source) : new SourceCompletion(this, source);
        // Fails when value is no longer null, meaning already set, cancelled or chained. The
        // source's outcome may already have been read by then.
        if (!AsyncUtil.ATOMIC_HELPER.compareAndSetValue(this, null, v)) {
            return false;
        }
        if (done) {
            AsyncUtil.complete(this);
        } else {
            // Runnable::run runs the completion on whichever thread completes the source.
            source.addListener((Runnable) v, Runnable::run);
        }
        return true;
    }
}
