/*
 * A single shared Executor that hands every command to TaskThreads.mainThread.
 */
package concurrency;

import java.util.concurrent.Executor;

import tasks.TaskThreads;

public enum MainThreadExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        TaskThreads.mainThread.execute(command);
    }
}
