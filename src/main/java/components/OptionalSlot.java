/*
 * Starts with the shared EMPTY provider, which yields null, and keeps the DeferredHandler it was
 * given.
 */
package components;

import inject.ValueProvider;
import media.playback.DeferredHandler;

/** A value provided at most once; EMPTY until then. */
public class OptionalSlot {
    public static final ValueProvider EMPTY = () -> null;
    public ValueProvider provider = EMPTY;
    public DeferredHandler handler;

    public OptionalSlot(DeferredHandler handler) {
        this.handler = handler;
    }
}
