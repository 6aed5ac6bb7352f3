package transport;


/** The log upload backend: JSON encoder a, read timeout g (ms). */
public final class UploadBackend {
    public final JsonEncoder encoder;
    public final int readTimeoutMs;

    public UploadBackend(JsonEncoder encoder, int readTimeoutMs) {
        this.encoder = encoder;
        this.readTimeoutMs = readTimeoutMs;
    }
}
