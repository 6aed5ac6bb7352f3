/*
 * A callback with no arguments, run when its event happens.
 */
package events;

public interface EventHook {
    void onEvent();
}
