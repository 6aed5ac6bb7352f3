package storage;

/** The metrics reset's payload: the store i whose dropped-event counts it clears. */
public final class MetricsReset {
    public final storage.ClientMetricsStore store;

    public MetricsReset(storage.ClientMetricsStore store) {
        this.store = store;
    }
}
