/*
 * Builds an AsyncUtil future already failed with the given throwable and returns it as a
 * ListenableTask.
 */
package futures;

import app.future.AsyncUtil;

import tasks.ListenableTask;

public final class FutureResults {
    public static ListenableTask failed(Throwable failure) {
        AsyncUtil future = new AsyncUtil();
        future.setException(failure);
        return future;
    }
}
