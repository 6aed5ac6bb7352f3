package storage;

/** The client-metrics side of the event store. */
public interface ClientMetricsStore {
    /** Adds count to the events of transportName dropped for reason. */
    void recordDropped(long count, DropReason reason, String transportName);
}
