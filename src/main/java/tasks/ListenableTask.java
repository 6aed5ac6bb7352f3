/*
 * Extends the raw Future with addListener, pairing each Runnable with the Executor that runs it.
 */
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A future that runs listeners on their executors once it is done.
 */
public interface ListenableTask extends Future {
    void addListener(Runnable listener, Executor executor);
}
