// The base class of the atomic helpers: the atomic operations of app.future.AsyncUtil.
package app.future;


/**
 * compareAndSetListeners/compareAndSetValue/compareAndSetWaiters compare-and-set a future's listeners, value and waiters;
 * setWaiterNext/setWaiterThread store a waiter's next and thread. The base forwards to the helper AsyncUtil chose, which overrides all five.
 */
public class AtomicHelper {
    public boolean compareAndSetListeners(AsyncUtil obj, ListenerNode expect, ListenerNode update) {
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
