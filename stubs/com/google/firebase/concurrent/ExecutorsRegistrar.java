// Stand-in for the Firebase executors component registrar (shared background, lite and blocking pools).
package com.google.firebase.concurrent;

import components.LazyValue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorsRegistrar {
    public static final LazyValue backgroundExecutor = new LazyValue(() -> pool("bg", Math.max(2, Runtime.getRuntime().availableProcessors())));
    public static final LazyValue liteExecutor = new LazyValue(() -> pool("lite", Runtime.getRuntime().availableProcessors()));
    /**
     * This stub uses four fixed threads here; the library's blocking pool is a cached, unbounded
     * one.
     */
    public static final LazyValue blockingExecutor = new LazyValue(() -> pool("blocking", 4));

    private static ScheduledExecutorService pool(String name, int threads) {
        return Executors.newScheduledThreadPool(threads, r -> {
            Thread t = new Thread(r, "Firebase " + name);
            t.setDaemon(true);
            return t;
        });
    }
}
