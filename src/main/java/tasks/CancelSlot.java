/*
 * Pairs a mutable listener reference with the lock object its writers must hold.
 */
package tasks;

/** Holds the cancel listener (a CancelListener) of a task; changed only under lock. */
public class CancelSlot {
    public final Object lock = new Object();
    public Object listener;

    public CancelSlot(CancelListener listener) {
        this.listener = listener;
    }
}
