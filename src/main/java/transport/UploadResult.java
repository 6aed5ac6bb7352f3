/*
 * Immutable outcome of one upload: Uploader resends to a non-null redirectUrl and waits
 * nextRequestWaitMs before its next attempt.
 */
package transport;

import java.net.URL;

/**
 * An upload's result: status code statusCode, redirect target redirectUrl (or null), server's wait
 * before the next request nextRequestWaitMs (ms).
 */
public final class UploadResult {
    public final int statusCode;
    public final URL redirectUrl;
    public final long nextRequestWaitMs;

    public UploadResult(int statusCode, URL redirectUrl, long nextRequestWaitMs) {
        this.statusCode = statusCode;
        this.redirectUrl = redirectUrl;
        this.nextRequestWaitMs = nextRequestWaitMs;
    }
}
