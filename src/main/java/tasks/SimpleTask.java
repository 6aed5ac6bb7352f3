/*
 * Task state guarded by lock: trySetResult completes it once, isSuccessful and getException read
 * it, and callers may set the public fields directly while holding lock, as TokenFetchRetry does
 * for failures.
 */
package tasks;

/** A task: complete, canceled, result or failure (exception), all read and written under lock. */
public class SimpleTask {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    /** Completed successfully: complete, not canceled, no failure. */
    public boolean isSuccessful() {
        synchronized (lock) {
            // A canceled or failed task counts as unsuccessful even though complete is true.
            return complete && !canceled && exception == null;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Completes with result r unless already complete; true when this call completed it. */
    public boolean trySetResult(Object r) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = r;
            return true;
        }
    }
}
