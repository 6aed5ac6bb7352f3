package events;

/** A value handed to PlayerChangeListener.onPlayerChangePayload. */
public class PlayerChangePayload {
}
