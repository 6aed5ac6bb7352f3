/*
 * Serializes store work: runGuarded waits up to timeoutMs for the lock, runs the task while
 * holding it, and unlocks in finally even when the task throws.
 */
package sync;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import storage.GuardedStore;

/** One task at a time; a task that waits longer than the timeout for its turn fails. */
public final class Guard implements GuardedStore {
    /**
     * Reentrant, so nested runGuarded calls on one thread don't block.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final long timeoutMs;

    public Guard(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public Object runGuarded(storage.StoreWork task) {
        boolean taken;
        try {
            taken = lock.tryLock(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers; the task is then refused like a timeout.
            Thread.currentThread().interrupt();
            taken = false;
        }
        if (!taken) {
            throw new GuardException("Timed out waiting for the store guard");
        }
        try {
            return task.execute();
        } finally {
            lock.unlock();
        }
    }
}
