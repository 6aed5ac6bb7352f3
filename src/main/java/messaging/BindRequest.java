/*
 * Gives each bind request its own SimpleTask to signal completion.
 */
package messaging;

/** A pending bind request; task completion completes when the request is done. */
public final class BindRequest {
    public final tasks.SimpleTask completion = new tasks.SimpleTask();
}
