/*
 * Performs the atomic updates a future needs through five reflective field updaters supplied by
 * the caller. These cover compare-and-set on a future's listeners, value and waiters, and ordered
 * writes to a Waiter's thread and next fields. Each compare-and-set method returns true on
 * success, and returns false only once the field holds something other than the expected
 * reference.
 */
package app.future;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReflectionAtomicHelper extends AtomicHelper {
    public final AtomicReferenceFieldUpdater waiterThreadUpdater;
    public final AtomicReferenceFieldUpdater waiterNextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public ReflectionAtomicHelper(AtomicReferenceFieldUpdater waiterThreadUpdater, AtomicReferenceFieldUpdater waiterNextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.waiterThreadUpdater = waiterThreadUpdater;
        this.waiterNextUpdater = waiterNextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final boolean compareAndSetListeners(AsyncUtil obj, ListenerNode expect, ListenerNode update) {
        AtomicReferenceFieldUpdater updater;
        // Retries while the field still holds expect, so a false result always means another value
        // was seen; the comparison is by reference.
        do {
            updater = this.listenersUpdater;
            if (updater.compareAndSet(obj, expect, update)) {
                return true;
            }
        } while (updater.get(obj) == expect);
        return false;
    }

    @Override
    public final boolean compareAndSetValue(AsyncUtil obj, Object expect, Object update) {
        AtomicReferenceFieldUpdater updater;
        // Uses the same retry loop as compareAndSetListeners, applied to the future's result slot.
        do {
            updater = this.valueUpdater;
            if (updater.compareAndSet(obj, expect, update)) {
                return true;
            }
        } while (updater.get(obj) == expect);
        return false;
    }

    @Override
    public final boolean compareAndSetWaiters(AsyncUtil obj, Waiter expect, Waiter update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.waitersUpdater;
            if (updater.compareAndSet(obj, expect, update)) {
                return true;
            }
        } while (updater.get(obj) == expect);
        return false;
    }

    @Override
    public final void setWaiterNext(Waiter obj, Waiter value) {
        // lazySet is an ordered store that may become visible to other threads later than a
        // volatile write would.
        this.waiterNextUpdater.lazySet(obj, value);
    }

    @Override
    public final void setWaiterThread(Waiter obj, Thread value) {
        this.waiterThreadUpdater.lazySet(obj, value);
    }
}
