package events;

/** A value handed to events.PlayerChangeListener.N. */
public class PlayerEventPayload {
}
