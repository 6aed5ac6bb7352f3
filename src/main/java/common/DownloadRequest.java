/*
 * A one-shot signal whose latch starts at one, so the first signal releases all waiters and later
 * calls change nothing.
 */
package common;

import java.util.concurrent.CountDownLatch;

public class DownloadRequest {
    public final CountDownLatch signalled = new CountDownLatch(1);

    /** Releases everyone waiting on the request. */
    public void signal() {
        signalled.countDown();
    }
}
