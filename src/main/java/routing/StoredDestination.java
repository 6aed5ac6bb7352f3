/*
 * A Destination subtype that LoadDestinationsQuery creates for each transport name found in the
 * events table.
 */
package routing;

/** A configuration persisted in the store: a transport with events waiting to be uploaded. */
public final class StoredDestination extends Destination {
    public StoredDestination(String name) {
        super(name);
    }
}
