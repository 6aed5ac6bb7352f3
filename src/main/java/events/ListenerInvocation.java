/*
 * Calls one listener method on the untyped listener it is given.
 */
package events;

public interface ListenerInvocation {
    void invoke(Object o);
}
