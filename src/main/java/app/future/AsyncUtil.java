/*
 * A lock-free settable future. value moves once, by compare-and-set, from null (or a
 * SourceCompletion) to the outcome. The one caller that wins that swap runs complete, which closes
 * the waiter and listener stacks with sentinels, unparks the waiters and runs the listeners.
 * Waiters push onto a stack and park until done. Listeners added after completion run at once. All
 * atomic updates go through ATOMIC_HELPER, which uses field updaters when they can be created and
 * a synchronized fallback otherwise.
 */
package app.future;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

import tasks.ListenableTask;

/**
 * A settable future. value is null while pending (or a SourceCompletion while it waits on another
 * future), then the result (NULL for null), a Failure or a Cancellation.
 */
public class AsyncUtil implements ListenableTask {
    /**
     * Read once from a system property at class load. When true, each cancel creates a
     * CancellationException, so the trace shows where cancel was called, at the cost of an
     * allocation.
     */
    public static final boolean generateCancellationCauses = Boolean.getBoolean("app.future.generateCancellationCauses");
    // Chosen once; tests may swap it while no future is in use.
    public static AtomicHelper ATOMIC_HELPER;
    /**
     * Represents a null result, so a future completed with null differs from a pending one whose
     * value field is null.
     */
    static final Object NULL = new Object();

    static {
        // The updaters need the named fields to exist with these types and be volatile. If
        // creating any of them throws a RuntimeException or Error, the synchronized helper is
        // used, and every future then uses that one scheme.
        try {
            ATOMIC_HELPER = new ReflectionAtomicHelper(
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(Waiter.class, Waiter.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(AsyncUtil.class, Waiter.class, "waiters"),
                    AtomicReferenceFieldUpdater.newUpdater(AsyncUtil.class, ListenerNode.class, "listeners"),
                    AtomicReferenceFieldUpdater.newUpdater(AsyncUtil.class, Object.class, "value"));
        } catch (RuntimeException | Error e) {
            ATOMIC_HELPER = new SynchronizedAtomicHelper();
        }
    }

    public volatile Object value;
    /**
     * Listener stack, newest first; it becomes ListenerNode.TOMBSTONE once complete has taken it.
     */
    public volatile ListenerNode listeners;
    /**
     * Stack of waiting threads, newest first; it becomes Waiter.SENTINEL once complete has taken
     * it.
     */
    public volatile Waiter waiters;

    public boolean set(Object result) {
        // Maps null to NULL because a null value means pending. Returns false when the future is
        // already done, cancelled or waiting on a source, since the swap expects null.
        return complete(this, result == null ? NULL : result);
    }

    public boolean setException(Throwable failure) {
        // Wrapping the failure lets report tell it from a normal result and rethrow it inside an
        // ExecutionException.
        return complete(this, new Failure(failure));
    }

    private static boolean complete(AsyncUtil future, Object result) {
        // Only the caller whose swap from null succeeds completes the future. Later set,
        // setException or setFuture calls return false and change nothing.
        if (ATOMIC_HELPER.compareAndSetValue(future, null, result)) {
            complete(future);
            return true;
        }
        return false;
    }

    private static boolean done(Object v) {
        // A SourceCompletion value still counts as pending, though the future can no longer be set
        // directly.
        return v != null && !(v instanceof SourceCompletion);
    }

    @Override
    public boolean isDone() {
        return done(value);
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    // Cancellation.cancelled records that cancel asked to interrupt.
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Object v = value;
        // Without causes, the shared Cancellation constants are reused, so cancelling allocates
        // nothing.
        Object c = generateCancellationCauses
                ? new Cancellation(new CancellationException("Future.cancel() was called."), mayInterruptIfRunning)
                : mayInterruptIfRunning ? Cancellation.CANCELLED : Cancellation.UNCANCELLED;
        // Retries while the value is null or a SourceCompletion. If another thread completes the
        // future between reads, the loop ends and cancel returns false.
        while (!done(v)) {
            if (ATOMIC_HELPER.compareAndSetValue(this, v, c)) {
                complete(this);
                // Also cancels the source being waited on, with the same interrupt flag.
                if (v instanceof SourceCompletion) {
                    ((SourceCompletion) v).source.cancel(mayInterruptIfRunning);
                }
                return true;
            }
            v = value;
        }
        return false;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        try {
            // An untimed await never throws TimeoutException; the wrap only satisfies the checked
            // signature.
            return await(false, 0);
        } catch (TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return await(true, unit.toNanos(timeout));
    }

    private Object await(boolean timed, long nanos) throws InterruptedException, ExecutionException, TimeoutException {
        // A pending interrupt is thrown first, even when the future is already done;
        // Thread.interrupted also clears the flag.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // The deadline matters only when timed. For get(), nanos is 0 and left is never used to
        // stop the wait.
        long end = System.nanoTime() + nanos;
        Object v = value;
        Waiter old = waiters;
        // A waiter that gives up only clears its thread; complete drops the whole stack.
        if (!done(v) && old != Waiter.SENTINEL) {
            Waiter node = new Waiter();
            do {
                // next is set before the node is published, so complete always walks a linked
                // stack.
                ATOMIC_HELPER.setWaiterNext(node, old);
                if (ATOMIC_HELPER.compareAndSetWaiters(this, old, node)) {
                    // The value is re-read after every wake-up, because park can return spuriously
                    // as well as after an unpark from complete.
                    while (!done(v = value)) {
                        long left = end - System.nanoTime();
                        // Example: get(5, MILLISECONDS) makes nanos 5000000; once that much time
                        // has passed, the node's thread is cleared and TimeoutException is thrown.
                        // Clearing it makes complete skip the node, which stays in the stack.
                        if (timed && left <= 0) {
                            ATOMIC_HELPER.setWaiterThread(node, null);
                            throw new TimeoutException("Waited " + nanos + " ns");
                        }
                        if (timed) {
                            LockSupport.parkNanos(this, left);
                        } else {
                            LockSupport.park(this);
                        }
                        if (Thread.interrupted()) {
                            ATOMIC_HELPER.setWaiterThread(node, null);
                            throw new InterruptedException();
                        }
                    }
                    return report(v);
                }
                // Lost the race for the stack head; retries with the new head unless complete has
                // already set SENTINEL, in which case the value is final.
                old = waiters;
            } while (old != Waiter.SENTINEL);
        }
        // Reached when the future was done on entry or its stack was closed meanwhile, so the
        // value is final here.
        return report(value);
    }

    private static Object report(Object v) throws ExecutionException {
        // A cancelled future throws CancellationException carrying the recorded cause, not
        // ExecutionException.
        if (v instanceof Cancellation) {
            CancellationException e = new CancellationException("Task was cancelled.");
            e.initCause(((Cancellation) v).cause);
            throw e;
        }
        if (v instanceof Failure) {
            throw new ExecutionException(((Failure) v).cause);
        }
        // NULL is turned back into the null result the caller set.
        return v == NULL ? null : v;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Nulls are refused here rather than failing later when complete runs the listener.
        if (listener == null || executor == null) {
            throw new NullPointerException();
        }
        ListenerNode old = listeners;
        if (old != ListenerNode.TOMBSTONE) {
            ListenerNode node = new ListenerNode(listener, executor);
            do {
                // Pushes onto the stack head and retries on contention until the push succeeds or
                // complete has closed the stack.
                node.next = old;
                if (ATOMIC_HELPER.compareAndSetListeners(this, old, node)) {
                    return;
                }
                old = listeners;
            } while (old != ListenerNode.TOMBSTONE);
        }
        // Reached when the future was already completed, either on entry or after losing the race
        // to complete; the listener then runs at once.
        execute(listener, executor);
    }

    // A done source's outcome as a value: result, Failure or Cancellation (not asking to interrupt).
    public static Object getFutureValue(ListenableTask source) {
        // Keeps calling get until it returns without an interrupt and restores the interrupt flag
        // afterwards, so reading a source does not swallow the caller's interrupt. On a source
        // that is not done, get blocks.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    Object v = source.get();
                    return v == null ? NULL : v;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException; when it has no cause, the exception itself is kept.
            return new Failure(e.getCause() != null ? e.getCause() : e);
        } catch (CancellationException e) {
            // A source's cancellation becomes a Cancellation that does not ask to interrupt.
            return new Cancellation(e, false);
        } catch (Throwable t) {
            // Any other throwable from get, errors included, is stored as a Failure instead of
            // being thrown.
            return new Failure(t);
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // Wakes every waiter, then runs the listeners in the order they were added.
    public static void complete(AsyncUtil future) {
        Waiter w;
        do {
            w = future.waiters;
        } while (!ATOMIC_HELPER.compareAndSetWaiters(future, w, Waiter.SENTINEL));
        for (; w != null; w = w.next) {
            Thread t = w.thread;
            // Skips waiters that already gave up, whose thread was cleared on timeout or
            // interrupt.
            if (t != null) {
                ATOMIC_HELPER.setWaiterThread(w, null);
                LockSupport.unpark(t);
            }
        }
        ListenerNode l;
        do {
            l = future.listeners;
        } while (!ATOMIC_HELPER.compareAndSetListeners(future, l, ListenerNode.TOMBSTONE));
        // The stack is newest first, so reversing it gives insertion order: adding A then B yields
        // B then A, which reversed runs A first.
        ListenerNode reversed = null;
        while (l != null) {
            ListenerNode next = l.next;
            l.next = reversed;
            reversed = l;
            l = next;
        }
        for (; reversed != null; reversed = reversed.next) {
            execute(reversed.task, reversed.executor);
        }
    }

    // A failing executor must not stop the other listeners.
    private static void execute(Runnable task, Executor executor) {
        try {
            executor.execute(task);
        } catch (RuntimeException e) {
            Logger.getLogger("AsyncUtil").log(Level.SEVERE, "Listener failed: " + task, e);
        }
    }
}
