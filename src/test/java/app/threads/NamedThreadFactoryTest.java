/*
 * Checks the name, priority and daemon flag of threads made by two factories, and how
 * MediaExecutorHolder nests a holder for kinds other than 1.
 */
package app.threads;

import static org.junit.Assert.*;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;
import media.session.MediaExecutorHolder;
import media.session.PoolThreadFactory;
import org.junit.Test;

public class NamedThreadFactoryTest {
    /**
     * Starts one thread from the factory, waits for it, and returns its name with its priority
     * appended, so "worker5" means name "worker" at priority 5.
     */
    static String run(ThreadFactory factory) throws InterruptedException {
        AtomicReference<String> seen = new AtomicReference<>();
        Thread t = factory.newThread(() -> seen.set(Thread.currentThread().getName() + Thread.currentThread().getPriority()));
        assertFalse(t.isDaemon());
        t.start();
        t.join();
        return seen.get();
    }

    // J41: the factory's threads carry its name at normal priority; the pool's are numbered.
    @Test
    public void namedThreadsAndMediaExecutorHolder() throws Exception {
        assertEquals("worker5", run(new NamedThreadFactory("worker")));
        PoolThreadFactory pool = new PoolThreadFactory();
        // The first pool thread is discarded so the second shows the counter: name "MediaPool-2"
        // followed by priority 5.
        run(pool);
        assertEquals("MediaPool-25", run(pool));

        // Any kind but 1 nests a kind-1 holder, which holds a plain lock.
        MediaExecutorHolder inner = (MediaExecutorHolder) new MediaExecutorHolder(0).object;
        assertEquals(Object.class, inner.object.getClass());
    }
}
