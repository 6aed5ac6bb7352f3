package events;

/** A value handed to events.PlayerChangeListener.f. */
public class PlayerChangePayload {
}
