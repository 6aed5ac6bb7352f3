package events;

/** A value handed to PlayerChangeListener.onPlayerEventPayload. */
public class PlayerEventPayload {
}
