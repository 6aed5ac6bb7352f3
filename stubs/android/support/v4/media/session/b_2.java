// Stands in for the outside base class b_2: the atomic operations of app.future.AsyncUtil.
package android.support.v4.media.session;

import app.future.AsyncUtil;
import app.future.ListenerNode;
import app.future.Waiter;

/**
 * c/d/e compare-and-set a future's listeners, value and waiters; p/q store a waiter's next and
 * thread. The base forwards to the helper AsyncUtil chose, which overrides all five.
 */
public class b_2 {
    public boolean c(AsyncUtil obj, ListenerNode expect, ListenerNode update) {
        return AsyncUtil.ATOMIC_HELPER.c(obj, expect, update);
    }

    public boolean d(AsyncUtil obj, Object expect, Object update) {
        return AsyncUtil.ATOMIC_HELPER.d(obj, expect, update);
    }

    public boolean e(AsyncUtil obj, Waiter expect, Waiter update) {
        return AsyncUtil.ATOMIC_HELPER.e(obj, expect, update);
    }

    public void p(Waiter obj, Waiter value) {
        AsyncUtil.ATOMIC_HELPER.p(obj, value);
    }

    public void q(Waiter obj, Thread value) {
        AsyncUtil.ATOMIC_HELPER.q(obj, value);
    }
}
