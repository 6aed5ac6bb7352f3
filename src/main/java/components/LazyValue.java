/*
 * Uses double-checked locking: value is volatile, so a thread that sees it set also sees the
 * object fully built.
 */
package components;

import java.util.function.Supplier;

/** Creates its value on the first get and returns that same value afterwards. */
public class LazyValue {
    private Supplier<?> supplier;
    private volatile Object value;

    public LazyValue(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = supplier.get();
                    // The supplier is dropped once it has run, so whatever it captured can be
                    // garbage-collected.
                    supplier = null;
                }
            }
        }
        return value;
    }
}
