/*
 * Every method only forwards to AsyncUtil.ATOMIC_HELPER, so the subclass picked in AsyncUtil's
 * static initializer decides whether updates go through field updaters or locks. Callers get its
 * return values unchanged.
 */
package app.future;

/**
 * The base of AsyncUtil's atomic helpers: compareAndSetListeners, compareAndSetValue and
 * compareAndSetWaiters compare-and-set a future's listeners, value and waiters; setWaiterNext and
 * setWaiterThread store a waiter's next and thread. The base forwards to the helper AsyncUtil
 * chose, which overrides all five.
 */
public class AtomicHelper {
    public boolean compareAndSetListeners(AsyncUtil obj, ListenerNode expect, ListenerNode update) {
        // True only when the field held expect and now holds update; AsyncUtil's callers retry or
        // give up on false.
        return AsyncUtil.ATOMIC_HELPER.compareAndSetListeners(obj, expect, update);
    }

    public boolean compareAndSetValue(AsyncUtil obj, Object expect, Object update) {
        return AsyncUtil.ATOMIC_HELPER.compareAndSetValue(obj, expect, update);
    }

    public boolean compareAndSetWaiters(AsyncUtil obj, Waiter expect, Waiter update) {
        return AsyncUtil.ATOMIC_HELPER.compareAndSetWaiters(obj, expect, update);
    }

    public void setWaiterNext(Waiter obj, Waiter value) {
        AsyncUtil.ATOMIC_HELPER.setWaiterNext(obj, value);
    }

    public void setWaiterThread(Waiter obj, Thread value) {
        AsyncUtil.ATOMIC_HELPER.setWaiterThread(obj, value);
    }
}
