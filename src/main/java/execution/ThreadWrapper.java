/*
 * Wraps a task so that a thread factory can hand one Runnable to each new thread; kind is taken
 * but not stored.
 */
package execution;

/**
 * Runs a thread factory's task on the new thread, which keeps the factory's settings. Callers pass
 * kind 1, the plain run; no other kind is used.
 */
public final class ThreadWrapper implements Runnable {
    public final Runnable task;

    public ThreadWrapper(Runnable task, int kind) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
