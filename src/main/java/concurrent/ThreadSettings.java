/*
 * Holds the priority and the optional StrictMode policy that a new thread is set up with, fixed at
 * construction.
 */
package concurrent;

import android.os.StrictMode;

public class ThreadSettings {
    public final int priority;
    /** null keeps the thread's policy. */
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadSettings(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
