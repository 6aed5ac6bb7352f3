/*
 * Defers one DispatchingCallback run: it keeps the kind and payload, and each execute builds a
 * fresh callback from them and returns that callback's result.
 */
package app.core;

/** Store work of one DispatchingCallback.execute kind (15: old events removed), as a guarded task. */
public final class DispatchTask implements storage.StoreWork {
    private final int kind;
    private final Object payload;

    public DispatchTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object execute() {
        return new DispatchingCallback(kind, payload).execute();
    }
}
