/*
 * Wraps one manager call in a WorkerTask built from both the manager and this call.
 */
package api;

import app.shell.WorkerTask;

/** A call of a manager; task is its WorkerTask (mode 8), which throws when run. */
public class PendingCall {
    public final WorkerTask task;

    public PendingCall(ApiManager manager) {
        this.task = new WorkerTask(manager, this);
    }
}
