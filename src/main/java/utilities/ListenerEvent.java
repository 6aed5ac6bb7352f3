/*
 * Single-method event applied to a given target object.
 */
package utilities;

public interface ListenerEvent {
    void invoke(Object target);
}
