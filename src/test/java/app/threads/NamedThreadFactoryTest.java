package app.threads;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicReference;
import media.session.MediaExecutorHolder;
import media.session.PoolThreadFactory;
import org.junit.Test;

public class NamedThreadFactoryTest {
    // J41: every thread from the factory carries its name and runs the task through ThreadWrapper.
    @Test
    public void namedThreadsAndMediaExecutorHolder() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        Thread t = new NamedThreadFactory("worker").newThread(() -> seen.set(Thread.currentThread().getName()
                + Thread.currentThread().getPriority()));
        assertFalse(t.isDaemon());
        t.start();
        t.join();
        assertEquals("worker" + Thread.NORM_PRIORITY, seen.get());

        Thread pooled = new PoolThreadFactory().newThread(() -> seen.set(Thread.currentThread().getName()
                + Thread.currentThread().getPriority()));
        pooled.start();
        pooled.join();
        assertEquals("MediaPool-1" + Thread.MIN_PRIORITY, seen.get());

        // Any kind but 1 nests a kind-1 holder, which holds a plain lock.
        MediaExecutorHolder inner = (MediaExecutorHolder) new MediaExecutorHolder(0).object;
        assertEquals(Object.class, inner.object.getClass());
    }
}
