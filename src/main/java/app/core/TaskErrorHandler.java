package app.core;

import android.util.Log;

import data.Repository;

import java.util.concurrent.Executor;

/** Kind 6: runs a listener of a repository task; what it throws is kept as the repository's error. */
public final class TaskErrorHandler implements Executor {
    public final int kind;
    public final Object target;

    public TaskErrorHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void execute(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.w("Repository", "Task listener failed", e);
            ((Repository) target).lastError = e;
        }
    }
}
