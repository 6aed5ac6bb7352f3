package transport;

/** A JSON encoder; g is its transport.JsonEncoderConfig configuration. */
public final class JsonEncoder {
    public final Object config;

    public JsonEncoder(Object config) {
        this.config = config;
    }
}
