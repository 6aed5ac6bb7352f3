/*
 * Exercises a settable future: completion by set, setException, cancel and setFuture, the waking
 * of threads blocked in get, listener execution, and the stored result objects read back through
 * getFutureValue. The first test swaps the static ATOMIC_HELPER and restores it in finally, so
 * tests that run later in the same JVM keep the default helper.
 */
package app.future;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.concurrent.*;
import org.junit.Test;

public class AsyncUtilTest {
    // J39: a set from another thread wakes a blocked get and runs the listener, with either helper.
    @Test(timeout = 20000)
    public void setWakesGetAndRunsListenerWithBothHelpers() throws Exception {
        // Remembers the helper picked when the class loaded; the assertion expects the
        // reflection-based one to be the default in this environment.
        AtomicHelper chosen = AsyncUtil.ATOMIC_HELPER;
        assertTrue(chosen instanceof ReflectionAtomicHelper);
        try {
            // Runs the same scenario once per helper, so both compare-and-set implementations go
            // through the wake-up path.
            for (AtomicHelper helper : new AtomicHelper[] {chosen, new SynchronizedAtomicHelper()}) {
                AsyncUtil.ATOMIC_HELPER = helper;
                AsyncUtil future = new AsyncUtil();
                CountDownLatch ran = new CountDownLatch(1);
                // Runnable::run as the executor runs the listener on whichever thread completes
                // the future, so the latch is counted down by the setter thread.
                future.addListener(ran::countDown, Runnable::run);
                new Thread(() -> {
                    // The delay makes it likely that get is already blocked when set arrives, so
                    // the waking path is hit rather than the fast path; an interrupt is ignored
                    // because only the delay matters.
                    try { Thread.sleep(100); } catch (InterruptedException e) { }
                    future.set("v");
                }).start();
                assertEquals("v", future.get());
                assertTrue(ran.await(5, TimeUnit.SECONDS));
                // A second set on a completed future returns false and leaves "v" in place.
                assertFalse(future.set("w"));
            }
        } finally {
            AsyncUtil.ATOMIC_HELPER = chosen;
        }
    }

    // J39: setFuture completes a node from a source done later or already, once; cancelling cancels the source.
    @Test
    public void setFutureFromSource() throws Exception {
        AsyncUtil source = new AsyncUtil();
        CompletionNode target = new CompletionNode();
        // Only the first setFuture on a pending node is accepted; the second call returns false
        // even though its source differs.
        assertTrue(target.setFuture(source));
        assertFalse(target.setFuture(new AsyncUtil()));
        assertFalse(target.isDone());
        // A null value is a legal result: the node becomes done and get returns null.
        source.set(null);
        assertTrue(target.isDone());
        assertNull(target.get());
        // Once the node is done, setFuture is refused even with the same source.
        assertFalse(target.setFuture(source));

        AsyncUtil done = new AsyncUtil();
        done.setException(new IOException("done"));
        CompletionNode now = new CompletionNode();
        // A source that has already failed is copied at once, so get throws with the source's
        // cause.
        assertTrue(now.setFuture(done));
        assertEquals("done", assertThrows(ExecutionException.class, now::get).getCause().getMessage());

        AsyncUtil pending = new AsyncUtil();
        CompletionNode waiting = new CompletionNode();
        waiting.setFuture(pending);
        // Cancelling the node is passed on to the pending source it follows, and both then report
        // cancelled.
        assertTrue(waiting.cancel(false));
        assertTrue(pending.isCancelled());
        assertTrue(waiting.isCancelled());
    }

    @Test
    public void failureCancellationAndTimeout() throws Exception {
        AsyncUtil failed = new AsyncUtil();
        IOException boom = new IOException("boom");
        assertTrue(failed.setException(boom));
        ExecutionException e = assertThrows(ExecutionException.class, failed::get);
        assertSame(boom, e.getCause());
        // getFutureValue exposes the stored Failure, whose cause field is the exact exception
        // instance given to setException.
        assertSame(boom, ((Failure) AsyncUtil.getFutureValue(failed)).cause);
        assertThrows(NullPointerException.class, () -> new Failure(null));

        AsyncUtil cancelled = new AsyncUtil();
        // cancel(true) asks for interruption; any set after it is refused.
        assertTrue(cancelled.cancel(true));
        assertFalse(cancelled.set("late"));
        assertTrue(cancelled.isCancelled() && cancelled.isDone());
        assertThrows(CancellationException.class, cancelled::get);
        // The interrupt request stays with the cancelled future.
        assertFalse(((Cancellation) AsyncUtil.getFutureValue(cancelled)).cancelled);

        AsyncUtil never = new AsyncUtil();
        assertThrows(TimeoutException.class, () -> never.get(20, TimeUnit.MILLISECONDS));
        // After a timeout, the waiter node left at the head of waiters has its thread cleared.
        assertNull(never.waiters.thread); // the timed-out waiter gave up
    }
}
