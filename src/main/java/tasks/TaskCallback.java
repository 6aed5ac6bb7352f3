/*
 * Bridges a ListenableTask to a DownloadContinuation: run waits on get, then calls onSuccess with
 * the value or onFailure with the error.
 */
package tasks;

import download.DownloadContinuation;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** Kind 0 (the only kind): hands the finished task's outcome to its continuation. */
public final class TaskCallback implements Runnable {
    private final ListenableTask task;
    private final DownloadContinuation continuation;

    public TaskCallback(int kind, ListenableTask task, DownloadContinuation continuation) {
        if (kind != 0) {
            throw new IllegalArgumentException("kind " + kind);
        }
        this.task = task;
        this.continuation = continuation;
    }

    @Override
    public void run() {
        Object result;
        try {
            // Blocks the running thread until the task is done if it is not yet.
            result = task.get();
        } catch (ExecutionException e) {
            // Unwraps ExecutionException so the continuation sees the task's own failure.
            continuation.onFailure(e.getCause());
            return;
        } catch (InterruptedException | CancellationException e) {
            continuation.onFailure(e);
            return;
        }
        continuation.onSuccess(result);
    }
}
