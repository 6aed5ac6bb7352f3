/*
 * Holds a cancellation outcome: a flag and an optional cause. When
 * AsyncUtil.generateCancellationCauses is set, the two shared instances stay null; otherwise both
 * are preallocated with no cause.
 */
package app.future;

public final class Cancellation {
    public static Cancellation UNCANCELLED;
    public static Cancellation CANCELLED;
    public final boolean cancelled;
    public final Throwable cause;

    static {
        if (AsyncUtil.generateCancellationCauses) {
            UNCANCELLED = null;
            CANCELLED = null;
        } else {
            UNCANCELLED = new Cancellation(null, false);
            CANCELLED = new Cancellation(null, true);
        }
    }

    public Cancellation(Throwable cause, boolean cancelled) {
        this.cancelled = cancelled;
        this.cause = cause;
    }
}
