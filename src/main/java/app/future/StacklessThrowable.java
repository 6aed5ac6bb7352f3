/*
 * Throwable that skips stack capture: fillInStackTrace returns itself for every kind, so
 * construction is cheap and the trace stays empty. The kind value does not change that result.
 */
package app.future;

public final class StacklessThrowable extends Throwable {
    public final int kind;

    public StacklessThrowable(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    // No stack trace is recorded.
    @Override
    public final Throwable fillInStackTrace() {
        synchronized (this) {
            switch (kind) {
                case 0:
                    return this;
                case 1:
                    return this;
                default:
                    break;
            }
        }
        return this;
    }
}
