/*
 * Wraps the throwable a future failed with; FAILURE is a shared instance whose cause records no
 * stack trace.
 */
package app.future;

public final class Failure {
    public static final Failure FAILURE = new Failure(new StacklessThrowable("Failure occurred while trying to finish a future.", 0));
    public final Throwable cause;

    public Failure(Throwable cause) {
        boolean b = AsyncUtil.generateCancellationCauses;
        // Dereferences cause so that a null argument throws NullPointerException here.
        cause.getClass();
        this.cause = cause;
    }
}
