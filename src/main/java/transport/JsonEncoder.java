/*
 * Holds its configuration only; this class has no encoding methods of its own.
 */
package transport;

/** A JSON encoder; config is its JsonEncoderConfig configuration. */
public final class JsonEncoder {
    public final Object config;

    public JsonEncoder(Object config) {
        this.config = config;
    }
}
