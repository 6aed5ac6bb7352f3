package events;

// One change of the player's state; listeners read the state from the player itself.
public class StateChange {
}
