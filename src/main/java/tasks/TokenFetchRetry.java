/*
 * Wraps a Callable so retry runs it synchronously on the calling thread and returns an already
 * completed SimpleTask holding its result or exception.
 */
package tasks;

import java.util.concurrent.Callable;

/** A token fetch for installation that can be run again (retry) after installation's cached ID file is cleared. */
public final class TokenFetchRetry {
    public final installations.FileBacked installation;
    private final Callable<Object> work;

    public TokenFetchRetry(installations.FileBacked installation, Callable<Object> work) {
        this.installation = installation;
        this.work = work;
    }

    /** Runs the fetch again; its result or failure completes the returned task. */
    public SimpleTask retry() {
        SimpleTask task = new SimpleTask();
        try {
            task.trySetResult(work.call());
        } catch (Exception e) {
            // Written directly under the task's lock because SimpleTask has no failure setter;
            // result stays null.
            synchronized (task.lock) {
                task.complete = true;
                task.exception = e;
            }
        }
        return task;
    }
}
