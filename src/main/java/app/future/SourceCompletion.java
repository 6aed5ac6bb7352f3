/*
 * Completes a future from another task once that task finishes, but only while the future's value
 * still holds this object as its pending marker.
 */
package app.future;

import tasks.ListenableTask;

public final class SourceCompletion implements Runnable {
    public final CompletionNode future;
    public final ListenableTask source;

    public SourceCompletion(CompletionNode future, ListenableTask source) {
        this.future = future;
        this.source = source;
    }

    @Override
    public final void run() {
        // Only completes if the future is still waiting on this source.
        if (this.future.value == this) {
            Object result = AsyncUtil.getFutureValue(this.source);
            // The compare-and-set lets only one writer replace the marker; if the value changed in
            // the meantime, completion is skipped.
            if (AsyncUtil.ATOMIC_HELPER.compareAndSetValue(this.future, this, result)) {
                AsyncUtil.complete(this.future);
            }
        }
    }
}
