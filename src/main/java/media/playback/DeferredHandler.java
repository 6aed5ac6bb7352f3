/*
 * Receives a ValueProvider through which the awaited value can be read.
 */
package media.playback;

import inject.ValueProvider;

/** Waits in an OptionalSlot for the value the slot will be given. */
public interface DeferredHandler {
    void handle(ValueProvider provider);
}
