/*
 * An Executor that runs each task at once on the calling thread. A RuntimeException from the task
 * is logged and stored as the repository's lastError, replacing any earlier one. Errors still
 * propagate to the caller. Any kind other than 6 is refused at construction.
 */
package app.core;

import android.util.Log;

import data.Repository;

import java.util.concurrent.Executor;

/** Kind 6 (the only kind): runs a listener of a repository task; what it throws is kept as the repository's error. */
public final class TaskErrorHandler implements Executor {
    private final Repository repository;

    public TaskErrorHandler(int kind, Repository repository) {
        if (kind != 6) {
            throw new IllegalArgumentException("kind " + kind);
        }
        this.repository = repository;
    }

    @Override
    public void execute(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.w("Repository", "Task listener failed", e);
            repository.lastError = e;
        }
    }
}
