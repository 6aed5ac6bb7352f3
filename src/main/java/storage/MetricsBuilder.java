/*
 * Four public mutable untyped slots that stay null until a caller sets them. ClientMetrics copies
 * all four when it is built.
 */
package storage;

/**
 * Fields whose meaning depends on the caller: a metrics result being built (window, logSourceMetrics list
 * of dropped counts, globalMetrics global state, appNamespace) or a configuration store (window the store,
 * logSourceMetrics the transport.UploadRequest receiving each configuration).
 */
public final class MetricsBuilder {
    public Object appNamespace;
    public Object window;
    public Object logSourceMetrics;
    public Object globalMetrics;
}
