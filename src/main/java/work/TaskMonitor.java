/*
 * Counts begin() calls in an atomic counter readable from any thread.
 */
package work;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskMonitor {
    public final AtomicInteger started = new AtomicInteger();

    public void begin() {
        started.incrementAndGet();
    }
}
