package app.future;

public final class Waiter {
    /**
     * Shared marker waiter with no thread.
     */
    public static final Waiter SENTINEL = new Waiter(0);
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        // Records the constructing thread through the active helper.
        AsyncUtil.ATOMIC_HELPER.setWaiterThread(this, Thread.currentThread());
    }

    // Creates a waiter without an owning thread.
    public Waiter(int unused) {
    }
}
