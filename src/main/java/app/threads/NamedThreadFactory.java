/*
 * Creates threads from the platform default factory. Each thread runs its task inside a
 * ThreadWrapper and is renamed to the one fixed name, so all threads from this factory share that
 * name.
 */
package app.threads;

import execution.ThreadWrapper;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        ThreadWrapper wrapper = new ThreadWrapper(runnable, 1);
        Thread thread = defaultFactory.newThread(wrapper);
        thread.setName(name);
        return thread;
    }
}
