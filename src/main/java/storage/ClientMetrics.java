/*
 * An immutable snapshot of client metrics. It copies the four builder fields at construction, and
 * ClientMetricsReader creates it after filling the builder.
 */
package storage;

/**
 * Client metrics read from the store: window, dropped-event counts per log source
 * logSourceMetrics, global state globalMetrics, app namespace appNamespace.
 */
public final class ClientMetrics {
    /** Version of this metrics format. */
    public static final int FORMAT_VERSION = 1;

    public final Object window;
    public final Object logSourceMetrics;
    public final Object globalMetrics;
    public final Object appNamespace;

    /**
     * Later reassignments on the builder do not reach this object, but the referenced objects are
     * shared, so changes made inside them remain visible.
     */
    public ClientMetrics(MetricsBuilder builder) {
        this.window = builder.window;
        this.logSourceMetrics = builder.logSourceMetrics;
        this.globalMetrics = builder.globalMetrics;
        this.appNamespace = builder.appNamespace;
    }
}
