/*
 * Notified with each StateChange the player produces.
 */
package events;

public interface StateListener {
    void onStateChanged(StateChange change);
}
