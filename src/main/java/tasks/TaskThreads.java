/*
 * Executor posting each Runnable to the main Looper via a new Handler.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskThreads {
    public static final Executor mainThread = r -> new Handler(Looper.getMainLooper()).post(r);
}
