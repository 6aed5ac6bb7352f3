package media.playback;

/** Waits in an OptionalSlot for the value the slot will be given. */
public interface DeferredHandler {
}
