/*
 * Holds a ClientMetricsStore reference that is fixed at construction.
 */
package storage;

/** The metrics reset's payload: the store whose dropped-event counts it clears. */
public final class MetricsReset {
    public final ClientMetricsStore store;

    public MetricsReset(ClientMetricsStore store) {
        this.store = store;
    }
}
