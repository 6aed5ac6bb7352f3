/*
 * Provides the same atomic operations as the reflective helper by locking on the future itself.
 * Each compare-and-set checks the field by reference and writes it inside one synchronized block,
 * and returns false without writing on a mismatch.
 */
package app.future;

public final class SynchronizedAtomicHelper extends AtomicHelper {
    @Override
    public final boolean compareAndSetListeners(AsyncUtil obj, ListenerNode expect, ListenerNode update) {
        synchronized (obj) {
            if (obj.listeners != expect) {
                return false;
            }
            obj.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetValue(AsyncUtil obj, Object expect, Object update) {
        synchronized (obj) {
            if (obj.value != expect) {
                return false;
            }
            obj.value = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetWaiters(AsyncUtil obj, Waiter expect, Waiter update) {
        synchronized (obj) {
            if (obj.waiters != expect) {
                return false;
            }
            obj.waiters = update;
            return true;
        }
    }

    @Override
    public final void setWaiterNext(Waiter obj, Waiter value) {
        // Plain writes to Waiter fields; those fields are declared volatile, so each store is
        // still visible to other threads.
        obj.next = value;
    }

    @Override
    public final void setWaiterThread(Waiter obj, Thread value) {
        obj.thread = value;
    }
}
