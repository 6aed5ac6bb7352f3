/*
 * Tracks one operation with its owner, cancel handle and completion action. complete takes effect
 * at most once, because done latches on the first call.
 */
package screen;

import signal.CancelHandle;

/** An operation run for owner; action runs when it completes normally. */
public class Operation {
    public final Object owner;
    public CancelHandle handle;
    public Runnable action;
    public boolean done;

    public Operation(Object owner, CancelHandle handle, Runnable action) {
        this.owner = owner;
        this.handle = handle;
        this.action = action;
    }

    /** Completes once; a torn-down operation skips its action. */
    public void complete(boolean teardown) {
        if (done) {
            return;
        }
        // Set before the action runs, so a re-entrant call to complete from inside the action
        // returns at once.
        done = true;
        if (!teardown && action != null) {
            action.run();
        }
    }
}
