/*
 * Holds a one-shot outcome: trySet records value or error once and then runs every callback queued
 * before completion; addSuccessListener queues its callback or, if already done, runs it at once.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// A task's outcome, set once; success listeners run on their executor when it succeeds.
public class TaskResult {
    private boolean done;
    private Object result;
    private Exception error;
    private final List<Runnable> waiting = new ArrayList<>();

    public boolean trySet(Object value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            result = value;
            error = e;
            // Copied and cleared under the monitor, so callbacks run outside it and never run
            // twice.
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
        return true;
    }

    public void setException(Exception e) {
        if (!trySet(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public TaskResult addSuccessListener(Executor executor, SuccessListener listener) {
        Runnable r = () -> {
            // A failed outcome (error set) never reaches the listener.
            if (error == null) {
                executor.execute(() -> listener.onSuccess(result));
            }
        };
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return this;
            }
        }
        // Already done: checked on the caller's thread, but onSuccess still runs through executor.
        r.run();
        return this;
    }
}
