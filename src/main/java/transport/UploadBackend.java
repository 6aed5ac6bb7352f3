/*
 * Immutable pair of JSON encoder and read timeout; Uploader passes it to every DispatchingCallback
 * it builds.
 */
package transport;

/** The log upload backend: JSON encoder, read timeout readTimeoutMs (ms). */
public final class UploadBackend {
    public final JsonEncoder encoder;
    public final int readTimeoutMs;

    public UploadBackend(JsonEncoder encoder, int readTimeoutMs) {
        this.encoder = encoder;
        this.readTimeoutMs = readTimeoutMs;
    }
}
