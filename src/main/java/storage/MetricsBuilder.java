package storage;

/**
 * Fields whose meaning depends on the caller: a metrics result being built (g window, h list of
 * dropped counts, i global state, f app namespace) or a configuration store (g the store, h the
 * transport.UploadRequest receiving each configuration).
 */
public final class MetricsBuilder {
    public Object appNamespace;
    public Object window;
    public Object logSourceMetrics;
    public Object globalMetrics;
}
