package app.future;

/**
 * Lock-based helper. Each CAS locks the future itself, so other code synchronizing on that object
 * contends with it.
 */
public final class SynchronizedAtomicHelper extends android.support.v4.media.session.b_2 {
    @Override
    public final boolean c(AsyncUtil obj, ListenerNode expect, ListenerNode update) {
        synchronized (obj) {
            if (obj.listeners != expect) {
                return false;
            }
            obj.listeners = update;
            return true;
        }
    }

    @Override
    public final boolean d(AsyncUtil obj, Object expect, Object update) {
        synchronized (obj) {
            if (obj.value != expect) {
                return false;
            }
            obj.value = update;
            return true;
        }
    }

    @Override
    public final boolean e(AsyncUtil obj, Waiter expect, Waiter update) {
        synchronized (obj) {
            if (obj.waiters != expect) {
                return false;
            }
            obj.waiters = update;
            return true;
        }
    }

    @Override
    public final void p(Waiter obj, Waiter value) {
        // A plain store to the volatile field, with no lock.
        obj.next = value;
    }

    @Override
    public final void q(Waiter obj, Thread value) {
        obj.thread = value;
    }
}
