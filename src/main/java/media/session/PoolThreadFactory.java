package media.session;

import execution.ThreadWrapper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads of MediaExecutorHolder's pool, named "MediaPool-1", "MediaPool-2", ...
 */
public final class PoolThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new ThreadWrapper(runnable, 0), "MediaPool-" + count.incrementAndGet());
    }
}
