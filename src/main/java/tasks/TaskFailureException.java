/*
 * Unchecked wrapper that keeps the original exception as its cause.
 */
package tasks;

/** A task's failure rethrown unchecked to whoever reads its result. */
public final class TaskFailureException extends RuntimeException {
    public TaskFailureException(Exception cause) {
        super(cause);
    }
}
