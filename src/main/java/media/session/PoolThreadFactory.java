/*
 * Names each new thread from an atomic counter, then delegates its creation to a new
 * NamedThreadFactory.
 */
package media.session;

import app.threads.NamedThreadFactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of MediaExecutorHolder's pool, named "MediaPool-1", "MediaPool-2", ...
 */
public final class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet makes the first name "MediaPool-1" and gives concurrent calls distinct
        // numbers.
        return new NamedThreadFactory("MediaPool-" + count.incrementAndGet()).newThread(runnable);
    }
}
