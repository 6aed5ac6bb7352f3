package execution;

/**
 * Runs task on a factory's thread; kind 1 keeps the thread's priority, any other kind first lowers
 * it to the minimum (background work).
 */
public final class ThreadWrapper implements Runnable {
    public final Runnable task;
    public final int kind;

    public ThreadWrapper(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        }
        task.run();
    }
}
